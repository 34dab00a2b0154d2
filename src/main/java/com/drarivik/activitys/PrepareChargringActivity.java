/*
 * Lets the user choose how a charge should end and starts it on a pile. onCreate reads the pile id
 * from the launching intent and requests the pile's details. The success callback fills the header
 * text, stores pileInfo and, 100 ms later, builds four pages (money, degree, time, until full) fed
 * with the pile's tariffs. Selecting a page calls its initMoney and shows or hides the price line.
 * The start button reads the current page's input, falls back to the displayed price, and posts a
 * start-charge request.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.AbsActivity;
import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.adapter.FragmentsAdapter;
import com.drarivik.beans.PileAppVo;
import com.drarivik.beans.TheChargringCotroll;
import com.drarivik.beans.TheGetPileInfo;
import com.drarivik.fragments.BasePrepareChargingFragment;
import com.drarivik.fragments.PrepareChargingByDegreeFragment;
import com.drarivik.fragments.PrepareChargingByMoneyFragment;
import com.drarivik.fragments.PrepareChargingByTimeFragment;
import com.drarivik.fragments.PrepareChargingUtilFullFragment;
import com.drarivik.type.ChargeControlType;
import com.drarivik.type.ChargeEndType;
import com.drarivik.type.ChargeType;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.IntentUtils;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.view.PagerSlidingTabStrip2;

import java.util.ArrayList;
import java.util.HashMap;

public class PrepareChargringActivity extends AbsActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.tv_charing_pile_idcard)
    TextView tv_charing_pile_idcard;

    @Bind(R.id.tv_charing_pile_type)
    TextView tv_charing_pile_type;

    @Bind(R.id.tv_charing_pile_state)
    TextView tv_charing_pile_state;

    @Bind(R.id.tv_price)
    TextView tv_price;

    @Bind(R.id.tv_start_charging)
    TextView tv_start_charging;

    @Bind(R.id.tv_tag)
    TextView tv_tag;

    /**
     * startCharging and onPageSelected index pages by position 0 to 3 in this order: money,
     * degree, time, until full. Changing the order in addFragments changes what both read.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    FragmentsAdapter mAdapter;


    @Bind(R.id.tabs)
    PagerSlidingTabStrip2 tabs;

    /**
     * Not bound with the other views; onCreate fills it with findViewById right after binding.
     */
    public ViewPager viewpager;
    /**
     * The four pages stay null until addFragments runs, which is why startCharging checks each one
     * before reading its input.
     */
    PrepareChargingByDegreeFragment byDegreeFragment;
    PrepareChargingByMoneyFragment byMoneyFragment;
    PrepareChargingByTimeFragment byTimeFragment;
    PrepareChargingUtilFullFragment utilFullFragment;


    @OnClick(R.id.tv_start_charging)
    void tv_start_charging() {
        startCharging();
    }


    /**
     * Null until getpileinfo succeeds; startCharging returns at once while it is null, so taps
     * before then do nothing.
     */
    PileAppVo pileInfo;
    /**
     * The pile id from the launching intent's id extra; it is sent with both the info request and
     * the start request.
     */
    String pileId;

    /**
     * Public so other code can set the displayed total; startCharging uses this text when the
     * current page gives no usable amount.
     */
    public void setPriceTotal(String price) {
        tv_price.setText(price);
    }

    void startCharging() {
        if (pileInfo == null) {
            return;
        }

        String money = "";

        // The position picks which page's edit text to read: 0 money, 1 degree, 2 time. Position 3
        // (until full) has no input and sets money to 0, so the price text is used instead.
        int currentPosition = viewpager.getCurrentItem();
        if (currentPosition == 0 && byMoneyFragment != null) {
            money = byMoneyFragment.getEditText().getText().toString();
        } else if (currentPosition == 1 && byDegreeFragment != null) {
            money = byDegreeFragment.getEditText().getText().toString();
        } else if (currentPosition == 2 && byTimeFragment != null) {
            money = byTimeFragment.getEditText().getText().toString();
        } else if (currentPosition == 3) {
            money = "0";
        }

        String price;
        // An empty entry, or one exactly equal to 0, falls back to the displayed price. For
        // example, page 0 with 50 typed sends 50, while page 0 left blank sends whatever tv_price
        // shows, such as 30 set through setPriceTotal.
        if (!TextUtils.isEmpty(money) && !"0".equals(money)) {
            price = money;
        } else {
            price = tv_price.getText().toString();
        }


        // Only a non-empty value other than 0 is sent. Otherwise a toast asks the user to choose
        // an amount and no request is made.
        if (!TextUtils.isEmpty(price) && !"0".equals(price)) {

            HashMap<String, String> input = new HashMap<>();
            // The token is read from preferences with a null default and is put into the map as
            // is.
            String token = PreferenceUtil.getInstance(this).getString("token", null);
            String userid = ManagerApplication.getUserId(this);
            input.put("token", token);
            input.put("userId", userid);
            input.put("pileId", pileId);
            // This request always asks for a fast charge on gun 0. The end type follows the
            // current page position, and chargeEndValue carries the chosen amount.
            input.put("chargeType", ChargeType.FAST_CHARGE.getCode() + "");
            input.put("chargeControlType", ChargeControlType.START_CHARGE.getCode() + "");
            input.put("gunId", 0 + "");
            input.put("chargeEndType", ChargeEndType.getTypeByPosition(currentPosition).getCode() + "");
            input.put("chargeEndValue", price);

            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

                @Override
                public void onSucess(String response) {
                    try {
                        // Only code 0 closes this screen and opens the linked-pile screen with
                        // type start. Any other code, or an exception while parsing, keeps the
                        // user here with no message.
                        TheChargringCotroll bean = ParseJsonUtils.parseByGson(response, TheChargringCotroll.class);
                        if (bean.code == 0) {
                            finish();
                            Intent intent = new Intent(PrepareChargringActivity.this, LinkedPileActivity.class);
                            intent.putExtra("type", "start");
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

                @Override
                public void onFailed(int errCode) {
                    // A request failure shows a start-failed toast; errCode is not used.
                    AvToast.makeText(PrepareChargringActivity.this, "启动充电失败");
                }
            };

            HttpUtils.post(this, Constants.V3_URL_USER, input, "chargecontrol", sucess,
                    onFailed);
        } else {
            AvToast.makeText(this, "请选择要充的金额");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the ids exist. The pile request is sent
        // only after the views are bound because its callback writes to them.
        setContentView(R.layout.prepare_chargring);
        ButterKnife.bind(this);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        setTitle("充电订单");
        pileId = getIntent().getStringExtra("id");
        getPileInfo(pileId);
    }

    /**
     * Builds the pages from pileInfo, so it must run only after getPileInfo has stored it. Each
     * call appends to the shared fragments list.
     */
    private void addFragments() {

        String[] titles = new String[]{"按金额充", "按度数充", "按时间充", "自动充满"};
        byDegreeFragment = new PrepareChargingByDegreeFragment();
        byMoneyFragment = new PrepareChargingByMoneyFragment();
        byTimeFragment = new PrepareChargingByTimeFragment();

        // Each page gets only the tariffs it uses: money and time get service and parking charges,
        // and degree also gets the electric charge. Time and until-full each get a description
        // under the key string.
        Bundle byMoneyArgument = new Bundle();
        Bundle byTimeArgument = new Bundle();
        byMoneyArgument.putSerializable("serviceCharge", pileInfo.serviceCharge);
        byMoneyArgument.putSerializable("parkingCharge", pileInfo.parkingCharge);
        byMoneyFragment.setArguments(byMoneyArgument);

        utilFullFragment = new PrepareChargingUtilFullFragment();
        Bundle uitilFullArgument = new Bundle();
        uitilFullArgument.putString("string", pileInfo.chargeAutoDesc);
        utilFullFragment.setArguments(uitilFullArgument);
        fragments.add(byMoneyFragment);
        Bundle byDegreeArgument = new Bundle();
        byDegreeArgument.putSerializable("electricCharge", pileInfo.electricCharge);
        byDegreeArgument.putSerializable("serviceCharge", pileInfo.serviceCharge);
        byDegreeArgument.putSerializable("parkingCharge", pileInfo.parkingCharge);
        byTimeArgument.putSerializable("serviceCharge", pileInfo.serviceCharge);
        byTimeArgument.putSerializable("parkingCharge", pileInfo.parkingCharge);
        byTimeArgument.putString("string", pileInfo.chargeTimeDesc);
        byDegreeFragment.setArguments(byDegreeArgument);
        byTimeFragment.setArguments(byTimeArgument);
        fragments.add(byDegreeFragment);
        fragments.add(byTimeFragment);
        fragments.add(utilFullFragment);

        mAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(mAdapter);
        // A limit of 4 covers every other page for any selected page among the four, so no page's
        // views are torn down while swiping.
        viewpager.setOffscreenPageLimit(4);
        tabs.setViewPager(viewpager);
        // Page changes reach onPageSelected through the tab strip, where this listener is
        // registered.
        tabs.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Calls initMoney on the newly selected page. The total line is hidden on pages 2 and 3 (time
     * and until full) and shown on 0 and 1. Any exception, such as a page that is not a
     * BasePrepareChargingFragment, is only logged.
     */
    @Override
    public void onPageSelected(int pos) {
        viewpager.setCurrentItem(pos);

        try {
            BasePrepareChargingFragment fragment = (BasePrepareChargingFragment) fragments.get(pos);
            fragment.initMoney();
            if (pos == 2 || pos == 3) {
                tv_tag.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
            } else {
                tv_tag.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取充电桩信息
     *
     * @param pileId
     */
    void getPileInfo(String pileId) {

        // Unlike the start request, this sends only the user id and pile id, with no token, to the
        // base V3 endpoint.
        HashMap<String, String> input = new HashMap<>();
        String userid = ManagerApplication.getUserId(this);
        input.put("userId", userid);
        input.put("pileId", pileId);

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                try {
                    TheGetPileInfo bean = ParseJsonUtils.parseByGson(response, TheGetPileInfo.class);
                    // pileInfo is assigned before anything else reads it, since handleUserState
                    // below and the deferred addFragments both depend on it.
                    PrepareChargringActivity.this.pileInfo = bean.data;
                    PrepareChargringActivity.this.tv_charing_pile_state.setText("充电桩状态:" + bean.data.state);
                    PrepareChargringActivity.this.tv_charing_pile_type.setText("充电桩类型:" + PileAppVo.getPileType(bean.data.pileType) + "电桩");
                    IntentUtils.handleUserState(pileInfo.userState, PrepareChargringActivity.this, false);
                    PrepareChargringActivity.this.tv_charing_pile_idcard.setText(bean.data.pileId);
                    // addFragments runs 100 ms later through a Handler tied to the calling
                    // thread's looper, not inline.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            addFragments();
                        }
                    }, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int errCode) {
                AvToast.makeText(PrepareChargringActivity.this, "获取充电桩信息失败");
            }
        };

        HttpUtils.post(this, Constants.V3_URL, input, "getpileinfo", sucess, onFailed);
    }
}
