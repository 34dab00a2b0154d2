/*
 * Tests the profile screen. It covers editing the nickname through the child edit screen and its
 * returned result, choosing an address in the three-column province, city and district picker, and
 * submitting both to the server. Helpers walk the picker dialog's view tree to find its ListView
 * columns and its confirm text, and tap a row by matching its adapter item. One test sweeps every
 * province and city for districts. Another injects gapped JSON through reflection, rebuilds the
 * option lists with initDatas, and checks that the columns and the address text stay aligned.
 */
package com.drarivik.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivik.Backend;
import com.drarivik.ManagerApplication;
import com.drarivik.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import electric.ElectricServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /**
     * Collects matching views depth-first in pre-order, so results come in layout order. A null
     * text matches any view of the type; otherwise the view is cast to TextView, so a text may
     * only be given with TextView or a subclass as the type.
     */
    static void find(View v, List<View> into, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) into.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), into, type, text);
    }

    /** Taps the row showing this text in a column of the city picker. */
    static void pick(ListView column, String text) {
        // Matches with equals on the adapter item, so items must be the displayed strings;
        // position and id are both passed as i.
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            if (text.equals(column.getAdapter().getItem(i))) {
                column.performItemClick(null, i, i);
                return;
            }
        }
        // Failing here names the missing entry instead of leaving a later assert to fail for an
        // unclear reason.
        throw new AssertionError(text + " not offered");
    }

    @Test
    public void editProfilePickCityAndSubmit() {
        ElectricServer.User u = Backend.login(RuntimeEnvironment.getApplication(), "13900000011");
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals(u.nickname, a.nickname.getText().toString());

        a.findViewById(R.id.rl_nickname).performClick();
        // The nickname row starts the edit screen for a result. The test builds that screen from
        // the same intent and hands its result back to the profile screen itself.
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        ModifyMyProfileActivity m = Robolectric.buildActivity(ModifyMyProfileActivity.class, edit.intent).setup().get();
        assertEquals(u.nickname, m.editView1.getText().toString());
        // An empty nickname gives the empty-field toast and leaves the edit screen open.
        m.editView1.setText("");
        m.findViewById(R.id.right_text_menu).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        m.editView1.setText("小明");
        m.findViewById(R.id.right_text_menu).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals("小明", a.nickname.getText().toString());

        a.findViewById(R.id.rl_address).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> columns = new ArrayList<>();
        find(picker.getWindow().getDecorView(), columns, ListView.class, null);
        // Columns come in layout order: province, city, then district. Each pick refills the
        // columns to its right, so picks go left to right.
        pick((ListView) columns.get(0), "广东省");
        pick((ListView) columns.get(1), "广州市");
        pick((ListView) columns.get(2), "天河区");
        List<View> sure = new ArrayList<>();
        find(picker.getWindow().getDecorView(), sure, TextView.class, "确定");
        sure.get(0).performClick();
        // The address is the three names joined with no separator.
        assertEquals("广东省广州市天河区", a.address.getText().toString());

        a.findViewById(R.id.right_text_menu).performClick();
        // Submitting finishes the screen. Afterwards the server user and the stored account both
        // carry the new values.
        Backend.await(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", u.nickname);
        assertEquals("广东省广州市天河区", u.address);
        assertEquals("小明", ManagerApplication.getAccounts(a).nickname);
    }

    @Test
    public void cityPickerOffersEveryProvinceWithCitiesAndDistricts() {
        Backend.login(RuntimeEnvironment.getApplication(), "13900000012");
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        a.findViewById(R.id.rl_address).performClick();
        List<View> columns = new ArrayList<>();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), columns, ListView.class, null);
        ListView provinces = (ListView) columns.get(0), cities = (ListView) columns.get(1), districts = (ListView) columns.get(2);
        // Expects 34 provinces, and for each one every city must offer at least one district; the
        // error names the province and city pair that has none.
        assertEquals(34, provinces.getAdapter().getCount());
        for (int p = 0; p < 34; p++) {
            provinces.performItemClick(null, p, p);
            for (int c = 0; c < cities.getAdapter().getCount(); c++) {
                cities.performItemClick(null, c, c);
                if (districts.getAdapter().getCount() == 0) throw new AssertionError(provinces.getAdapter().getItem(p) + "" + cities.getAdapter().getItem(c));
            }
        }
        // The last picks cover a case where province and city share the same name.
        pick(provinces, "北京市");
        pick(cities, "北京市");
        pick(districts, "海淀区");
    }

    /** City data with gaps: a province without cities, a city without districts, a province none of whose cities has any. */
    @Test
    public void cityPickerKeepsCitiesAndDistrictsInLineWhereTheDataHasNoList() throws Exception {
        Backend.login(RuntimeEnvironment.getApplication(), "13900000013");
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // 甲省 has no city list, 一市 has no district list, and neither city of 丙省 has districts;
        // org.json accepts the single quotes.
        ReflectionHelpers.setField(a, "mJsonObj", new JSONObject("{'citylist':[{'p':'甲省'},"
                + "{'p':'乙省','c':[{'n':'一市'},{'n':'二市','a':[{'s':'东区'}]}]},{'p':'丙省','c':[{'n':'三市'},{'n':'四市'}]}]}"));
        // The three option lists are swapped for empty ones so initDatas builds them from the
        // injected JSON alone.
        ReflectionHelpers.setField(a, "options1Items", new ArrayList<>());
        ReflectionHelpers.setField(a, "options2Items", new ArrayList<>());
        ReflectionHelpers.setField(a, "options3Items", new ArrayList<>());
        ReflectionHelpers.callInstanceMethod(a, "initDatas");
        // Each row is a province, city and district path. 无 is the entry the picker must offer for
        // a city without districts, and it is left out of the address.
        String[][] picks = {{"乙省", "二市", "东区"}, {"丙省", "四市", "无"}};
        for (String[] p : picks) {
            a.findViewById(R.id.rl_address).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            List<View> columns = new ArrayList<>();
            find(picker.getWindow().getDecorView(), columns, ListView.class, null);
            // Only two provinces are offered, so 甲省, which has no cities, is dropped.
            assertEquals(2, ((ListView) columns.get(0)).getAdapter().getCount());
            for (int i = 0; i < 3; i++) pick((ListView) columns.get(i), p[i]);
            List<View> sure = new ArrayList<>();
            find(picker.getWindow().getDecorView(), sure, TextView.class, "确定");
            sure.get(0).performClick();
            // 乙省, 二市, 东区 gives 乙省二市东区, while 丙省, 四市, 无 gives 丙省四市.
            assertEquals(p[0] + p[1] + ("无".equals(p[2]) ? "" : p[2]), a.address.getText().toString());
        }
    }
}
