package com.drarivik.utils;

import android.content.Context;

import com.drarivik.ManagerApplication;
import com.drarivik.beans.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @Test
    public void urlJoinsEncodedParamsAfterTheFirstQuestionMark() {
        HashMap<String, String> input = new LinkedHashMap<>();
        input.put("a", "1 2");
        input.put("b", "");
        assertEquals("http://h/x?a=1+2&b=", HttpUtils.url("http://h/x", input));
        assertEquals("http://h/x?k=v&a=1+2&b=", HttpUtils.url("http://h/x?k=v", input));
    }

    @Test
    public void accountFileIsWrittenReadBackAndDeletedOnLogout() {
        Context context = RuntimeEnvironment.getApplication();
        ManagerApplication.mLogins = null;
        assertFalse(AccountUtils.isLogin(context));
        UserBean bean = new UserBean();
        bean.userId = "42";
        bean.nickname = "充电";
        bean.balance = 12.5f;
        AccountUtils.writeAccount(bean, context);
        ManagerApplication.mLogins = null;
        assertEquals("充电", ManagerApplication.getAccounts(context).nickname);
        assertEquals("42", ManagerApplication.getUserId(context));
        assertTrue(AccountUtils.isLogin(context));
        AccountUtils.logout(context);
        assertNull(ManagerApplication.getAccounts(context));
        assertEquals("", ManagerApplication.getUserId(context));
    }

    @Test
    public void presetLabelsGiveTheirNumberAndTimesGiveMinutes() {
        assertEquals(10, Integer.parseInt(StringUtils.filterNumber("10度")));
        assertEquals("30", StringUtils.filterNumber("30元"));
        assertEquals(90, StringUtils.twoTimeDifficult(1000 + 5400, 1000));
        assertEquals("0.50", StringUtils.float2last2(0.5f));
    }
}
