/*
 * Home screen with a four-tab bottom bar that swaps fragments in the content container. Each tab
 * click sets currentPosition, then switchTabStyle recolours the icons and labels and
 * switchFragment hides every created fragment and adds or shows the chosen one, creating fragments
 * lazily. The image, label and resource arrays share one order (hood, charging, service, mine),
 * which is also the currentPosition order. The charging and mine tabs ask logged-out users to log
 * in, and onActivityResult falls back to the first tab when login or the personal screen ends
 * without an account. handleScanResult looks up a scanned pile on the server and opens the
 * charging preparation screen.
 */
package com.drarivik;

import com.drarivik.utils.Constants;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.activitys.PrepareChargringActivity;
import com.drarivik.fragments.CharingFragment;
import com.drarivik.fragments.FindHoodFragment;
import com.drarivik.fragments.MineFragment;
import com.drarivik.fragments.ServiceFragment;
import com.drarivik.utils.AccountUtils;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.IntentUtils;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.zxing.camera.CameraManager;

import java.util.HashMap;

public class MainActivity extends FragmentActivity {
    int currentPosition;

    /**
     * Indexed by currentPosition: 0 hood, 1 charging, 2 service, 3 mine.
     */
    int[] normalImageRes = {R.drawable.hood, R.drawable.charging, R.drawable.service, R.drawable.mine};
    int[] selectImageRes = {R.drawable.yellow_hood, R.drawable.yellow_charging, R.drawable.yellow_service, R.drawable.yellow_mine};
    @Bind(R.id.iv_hood)
    ImageView iv_hood;
    @Bind(R.id.iv_service)
    ImageView iv_service;
    @Bind(R.id.iv_mine)
    ImageView iv_mine;
    @Bind(R.id.iv_charging)
    ImageView iv_charging;

    /**
     * Filled in onCreate in the same order as the resource arrays, not in the order of the bound
     * fields.
     */
    ImageView[] imageViews = new ImageView[4];

    int[] tagIds = {R.id.tv_hood, R.id.tv_charging, R.id.tv_service, R.id.tv_mine};
    TextView[] tv_tags = new TextView[4];
    ServiceFragment mServiceFragment;
    MineFragment mMineFragment;
    FindHoodFragment mHoodFragment;
    CharingFragment mCharingFragment;

    @OnClick(R.id.ll_tag0)
    void ll_tag0() {
        currentPosition = 0;
        switchTabStyle();
        switchFragment();
    }

    @OnClick(R.id.ll_tag1)
    void ll_tag1() {
        currentPosition = 1;
        switchTabStyle();
        switchFragment();
    }

    /**
     * The method names do not match positions: ll_tag3 selects 2 (service) and ll_tag2 selects 3
     * (mine).
     */
    @OnClick(R.id.ll_tag3)
    void ll_tag3() {
        currentPosition = 2;
        switchTabStyle();
        switchFragment();
    }

    @OnClick(R.id.ll_tag2)
    void ll_tag2() {
        currentPosition = 3;
        switchTabStyle();
        switchFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Binding has to come before filling imageViews, since the icon fields are null until
        // ButterKnife assigns them.
        ButterKnife.bind(this);
        imageViews[0] = iv_hood;
        imageViews[1] = iv_charging;
        imageViews[3] = iv_mine;
        imageViews[2] = iv_service;

        for (int i = 0; i < 4; i++) {
            tv_tags[i] = (TextView) findViewById(tagIds[i]);
        }
        // The first tab is highlighted and its fragment added on launch.
        currentPosition = 0;
        switchTabStyle();
        CameraManager.init(this);
        switchFragment();
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit. The first shows the toast and stamps exitTime; a
        // second press 1500 ms later finishes and ends the process, while one 2500 ms later shows
        // the toast again. Returning true blocks the default back handling either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Null fragments are skipped, since they have not been added yet.
     */
    void hideAllFragment(FragmentTransaction ft) {
        if (mHoodFragment != null)
            ft.hide(mHoodFragment);
        if (mMineFragment != null)
            ft.hide(mMineFragment);
        if (mCharingFragment != null)
            ft.hide(mCharingFragment);
        if (mServiceFragment != null)
            ft.hide(mServiceFragment);
    }

    /**
     * Hides all tabs first, then adds or shows one, so exactly one tab fragment is visible after
     * the commit for positions 0 to 3.
     */
    void switchFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragment(ft);
        switch (currentPosition) {
            case 0:
                if (mHoodFragment == null) {
                    mHoodFragment = new FindHoodFragment();
                    ft.add(R.id.content, mHoodFragment);
                } else {
                    ft.show(mHoodFragment);
                }
                break;
            // Login is requested first, but the mine fragment is still added or shown whether or
            // not an account exists.
            case 3:
                if (ManagerApplication.getAccounts(this) == null)
                    IntentUtils.toLogin(this);
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    ft.add(R.id.content, mMineFragment);
                } else {
                    ft.show(mMineFragment);
                }
                break;
            case 1:
                if (mCharingFragment == null) {
                    mCharingFragment = new CharingFragment();
                    ft.add(R.id.content, mCharingFragment);
                } else {
                    ft.show(mCharingFragment);
                }
                if (ManagerApplication.getAccounts(this) == null)
                    IntentUtils.toLogin(this);
                break;
            case 2:
                if (mServiceFragment == null) {
                    mServiceFragment = new ServiceFragment();
                    ft.add(R.id.content, mServiceFragment);
                } else {
                    ft.show(mServiceFragment);
                }
                break;
        }
        // Allows the switch even after state has been saved, for example from onActivityResult, at
        // the cost of the change possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * A successful login refreshes the mine fragment. A cancelled login, or leaving the personal
     * screen while logged out, returns to tab 0 so a login-only tab is not left open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                if (mMineFragment != null)
                    mMineFragment.setLogin();
            } else {
                if (!AccountUtils.isLogin(this)) {
                    currentPosition = 0;
                    switchTabStyle();
                    switchFragment();
                }
            }
        } else if (requestCode == Constants.CODE_PERSONAL) {
            if (!AccountUtils.isLogin(this)) {
                currentPosition = 0;
                switchTabStyle();
                switchFragment();
            }
        }
    }

    public void handleScanResult(String pileId) {
        getPileInfo(pileId);
    }

    /**
     * Posts the user id and pile id to the getpileinfo action; with no stored account the user id
     * is an empty string.
     */
    void getPileInfo(final String pileId) {
        HashMap<String, String> input = new HashMap<>();
        String userid = ManagerApplication.getUserId(this);
        input.put("userId", userid);
        input.put("pileId", pileId);
        // On success the pile id is saved as last_pileid and passed to the preparation screen as
        // the id extra; the response body is not read.
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                Intent intent = new Intent(MainActivity.this, PrepareChargringActivity.class);
                intent.putExtra("id", pileId);
                PreferenceUtil.getInstance(MainActivity.this).saveString("last_pileid", pileId);
                startActivity(intent);
            }
        };
        // The failure callback is empty, so the user stays on the current screen.
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {

            }
        };
        HttpUtils.post(this, Constants.V3_URL, input, "getpileinfo", sucess, onFailed);
    }

    /**
     * Refreshes the mine fragment's login state each time this screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMineFragment != null) {
            mMineFragment.setLogin();
        }
    }

    /**
     * Resets all four tabs to the normal icon and title_color, then highlights the current one;
     * for example, position 2 shows yellow_service and theme_blue on tv_service. imageViews and
     * tv_tags must be filled first.
     */
    void switchTabStyle() {
        int position = currentPosition;
        Resources res = getResources();
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(normalImageRes[i]);
            tv_tags[i].setTextColor(res.getColor(R.color.title_color));
        }
        tv_tags[position].setTextColor(res.getColor(R.color.theme_blue));
        imageViews[position].setImageResource(selectImageRes[position]);

    }

}
