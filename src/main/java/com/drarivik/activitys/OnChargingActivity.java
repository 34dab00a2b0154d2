/*
 * Shows the live state of a charging session and lets the user end it. While the activity is
 * resumed, a Handler loop runs a poll at once and then every 5 seconds, asking the server for pile
 * info with the stored user id, token and last pile id. Each reply fills the energy, cost and time
 * labels, animates the progress ring, keeps the pile data in pileInfo and passes userState to
 * IntentUtils.handleUserState. Tapping end charging sends a chargecontrol request built from
 * pileInfo; on success polling stops, LinkedPileActivity opens with type "end", and this activity
 * finishes. onResume starts the loop and onStop cancels it.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.drarivik.AbsActivity;
import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.beans.ThePileRealInfo;
import com.drarivik.type.ChargeControlType;
import com.drarivik.type.ChargeEndType;
import com.drarivik.type.ChargeType;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.IntentUtils;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.vo.PileRealInfoVo;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.HashMap;

public class OnChargingActivity extends AbsActivity {
    @Bind(R.id.donut_progress)DonutProgress donutProgress;
    @Bind(R.id.tv_charginged) TextView tv_charginged;
    @Bind(R.id.tv_time) TextView tv_time;
    @Bind(R.id.tv_cost) TextView tv_cost;
    @Bind(R.id.end_charging) TextView end_charging;
    /**
     * Pile data from the latest successful poll; it stays null until a reply parses, and
     * stopCharging sends nothing while it is null.
     */
    PileRealInfoVo pileInfo;


    @OnClick(R.id.end_charging)void endCharging(){
        // The button is disabled only when a request will really be sent, because the request
        // callbacks are the only place it is re-enabled.
        if(pileInfo != null) end_charging.setClickable(false);
        stopCharging();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.on_charging);
        // Binding must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        setTitle("正在充电");
        hideBackButton();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both are removed because a pending CHARGING_CODE message would post the poll again and
        // reschedule itself; clearing only one would leave the loop or one extra poll running
        // after stop.
        mHandler.removeMessages(CHARGING_CODE);
        mHandler.removeCallbacks(runnable);
    }

    /**
     * The back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps a single loop; without it, a second resume would start another
        // chain and the server would be polled twice every 5 seconds.
        mHandler.removeMessages(CHARGING_CODE);
        mHandler.sendEmptyMessage(CHARGING_CODE);
    }

    /**
     * Message code of the self-rescheduling poll loop.
     */
    public final static int CHARGING_CODE = 1;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getUserState();
        }
    };
    /**
     * Each message posts one poll and schedules the next one 5000 ms later, so the first message
     * sent in onResume gives polls at 0, 5, 10 seconds and so on.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The poll is queued on this handler's looper rather than run directly inside
            // handleMessage.
            post(runnable);
            sendEmptyMessageDelayed(CHARGING_CODE, 5*1000);
        }
    };


    /**
     * 获取充电中的信息
     */
    void getUserState(){

        HashMap<String, String> input = new HashMap<>();
        String userId = ManagerApplication.getUserId(this);
        String token = PreferenceUtil.getInstance(this).getString("token", null);
        input.put("userId", userId);
        input.put("token", token);
        // The pile id comes from the "last_pileid" preference; if it is missing, a null value is
        // put in the request.
        String pileId = PreferenceUtil.getInstance(this).getString("last_pileid", null);
        input.put("pileId", pileId);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try{
                    // Any parse or view error is caught below, and the labels keep the previous
                    // poll's values.
                    ThePileRealInfo bean = ParseJsonUtils.parseByGson(response, ThePileRealInfo.class);

                    pileInfo = bean.data;
                    tv_charginged.setText(bean.data.curChargeQuantity+"Kw.h");
                    tv_cost.setText(bean.data.costMoney+"元");
                    tv_time.setText(bean.data.cumulativeTime+"min");
                    // electricityState serves both as the percentage text and as the ring's target
                    // value.
                    final int progress = bean.data.electricityState;
                    donutProgress.setText(progress + "%");
                    // Each poll redraws the ring from 0 to the current value over 400 ms; with a
                    // state of 60 the ring sweeps 0 to 60 every 5 seconds.
                    ValueAnimator animator = ValueAnimator.ofInt(0, progress);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(400);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // ofInt produces boxed integers, so the animated value is cast back to
                            // int.
                            int value = (int) animation.getAnimatedValue();
                            donutProgress.setProgress(value);
                        }
                    });
                    animator.start();
                    // Every successful poll hands the server's userState to
                    // IntentUtils.handleUserState, with this activity as the context and false as
                    // the flag.
                    IntentUtils.handleUserState(bean.data.userState, OnChargingActivity.this, false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
            }
        };

        HttpUtils.post(this, Constants.V3_URL_USER, input, "pilerealinfo", sucess, onFailed);

    }

    /**
     * 停止充电
     */
    void stopCharging(){
        // Nothing is sent until at least one poll has filled pileInfo.
        if(pileInfo != null){
            HashMap<String, String> input = new HashMap<>();
            String token = PreferenceUtil.getInstance(this).getString("token",null);
            String userid = ManagerApplication.getUserId(this);
            input.put("token",token);
            input.put("userId",userid);
            input.put("pileId", pileInfo.pileId);

            // Charge type and control type are fixed codes; only the pile id, gun id and end value
            // come from the latest poll.
            input.put("chargeType", ChargeType.FAST_CHARGE.getCode()+"");                     //快充
            input.put("chargeControlType", ChargeControlType.END_CHARGE.getCode()+"");          //停止充电
            input.put("gunId", pileInfo.getGunId()+"");
            input.put("chargeEndType", ChargeEndType.MONEY.getCode() + "");
            // The end value is the costMoney from the most recent poll, paired with the MONEY end
            // type.
            input.put("chargeEndValue", pileInfo.costMoney);

            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String response) {
                    end_charging.setClickable(true);
                    // Polling is cancelled before navigating away so no poll runs against a
                    // finishing activity.
                    mHandler.removeCallbacks(runnable);
                    mHandler.removeMessages(CHARGING_CODE);
                    Intent intent = new Intent(OnChargingActivity.this, LinkedPileActivity.class);
                    intent.putExtra("type", "end");
                    startActivity(intent);
                    finish();
                }
            };
            HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int status) {
                    // Re-enabling lets the user tap again to retry the stop request.
                    end_charging.setClickable(true);
                }
            };
            HttpUtils.post(this, Constants.V3_URL_USER, input, "chargecontrol", sucess, onFailed);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
