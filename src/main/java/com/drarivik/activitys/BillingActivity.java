/*
 * Shows the settlement for the pile id saved under "last_pileid". onCreate requests
 * "chargesttlement" and fills the text views; the title bar's text button, after a confirm dialog,
 * posts "chargefinished" and then returns to MainActivity. The back key does nothing here, so
 * confirming settlement is the only exit the code offers. Both requests send the same userId,
 * token and pileId, read fresh from preferences each time.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarivik.AbsActivity;
import com.drarivik.MainActivity;
import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.beans.PileAppVo;
import com.drarivik.beans.TheChargeSettlement;
import com.drarivik.utils.DateUtils;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.utils.StringUtils;

import java.util.HashMap;

public class BillingActivity extends AbsActivity {

    @Bind(R.id.tv_mycharing_card)
    TextView tv_mycharing_card;
    @Bind(R.id.tv_charing_pile_type)
    TextView tv_charing_pile_type;
    @Bind(R.id.tv_charging)
    TextView tv_charging;
    @Bind(R.id.tv_outpower)
    TextView tv_outpower;
    @Bind(R.id.tv_start_time)
    TextView tv_start_time;
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;
    @Bind(R.id.tv_charging_total_time)
    TextView tv_charging_total_time;
    @Bind(R.id.tv_cost)
    TextView tv_cost;

    /**
     * Holds the confirm button so the endCharging callbacks, which don't receive it, can re-enable
     * it.
     */
    View threeView;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charging_billing);
        ButterKnife.bind(this);
        billing();
        hideBackButton();
        setThreeText("完成结算");
        setTitle("结算订单");
    }

    @Override
    public void onThreeTextClick(final View v) {
        threeView = v;
        new AlertDialog.Builder(this).setTitle("订单结算").setMessage("请确认结算信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               // Disabling before the request keeps a second tap from sending another
               // chargefinished while one is in flight; both endCharging callbacks turn it back
               // on.
               v.setClickable(false);
               endCharging();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onBackPressed() {
    }
    void billing(){
        HashMap<String,String> input = new HashMap<>();
        String userId = ManagerApplication.getUserId(this);
        // A missing token or pile id is put in the map as a null value, which a HashMap accepts.
        String token = PreferenceUtil.getInstance(this).getString("token",null);
        String pileId = PreferenceUtil.getInstance(this).getString( "last_pileid", null);
        input.put("userId",userId);
        input.put("token",token);
        input.put("pileId",pileId);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try {
                    TheChargeSettlement bean = ParseJsonUtils.parseByGson(response, TheChargeSettlement.class);
                    tv_cost.setText(bean.data.chargeMoney+"元");
                    tv_mycharing_card.setText(bean.data.getPileId());
                    // Times arrive in seconds and are scaled to milliseconds; the long literal
                    // keeps the product from overflowing int, as 1,700,000,000 seconds times 1000
                    // would.
                    tv_start_time.setText(DateUtils.formatTime(bean.data.startTime*1000L));
                    tv_end_time.setText(DateUtils.formatTime(bean.data.endTime*1000L));
                    // Duration comes from twoTimeDifficult with the end time first and the start
                    // time second, and "min" is appended.
                    tv_charging_total_time.setText(String.valueOf(StringUtils.twoTimeDifficult(bean.data.endTime,bean.data.startTime)+"min"));
                    tv_outpower.setText(bean.data.outPower+"度");
                    tv_charing_pile_type.setText("充电桩类型:"+ PileAppVo.getPileType(bean.data.getPileType())+"电桩");
                }catch (Exception e){
                    // On a parse failure the views keep their layout text; only the stack trace is
                    // printed.
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int errorCode) {

            }
        };
        HttpUtils.post(this,Constants.V3_URL_USER, input, "chargesttlement",sucess,onFailed);
    }

    void endCharging(){
        HashMap<String,String> input = new HashMap<>();
        String userId = ManagerApplication.getUserId(this);
        String token = PreferenceUtil.getInstance(this).getString("token",null);
        String pileId = PreferenceUtil.getInstance(this).getString( "last_pileid", null);
        input.put("userId",userId);
        input.put("token",token);
        input.put("pileId",pileId);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                threeView.setClickable(true);
                // The activity finishes before MainActivity is started, so this screen is not left
                // on the back stack.
                finish();
                Intent intent = new Intent(BillingActivity.this,MainActivity.class);
                startActivity(intent);
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int errorCode) {
                // Re-enables the button so settlement can be retried after a failed request.
                threeView.setClickable(true);
            }
        };
        HttpUtils.post(this,Constants.V3_URL_USER, input, "chargefinished",sucess,onFailed);
    }
}
