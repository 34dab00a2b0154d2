/*
 * Lets the user reset the account password by phone. The first button checks the phone entry and
 * asks the server for a verification code, then runs a 60-second countdown on itself through
 * mHandler. The confirm button checks phone, code and a password of at least six characters and
 * posts them with the stored user id and token. A server code of 0 clears the cached login, logs
 * out and closes the screen. Each button is unclickable while its request runs, and onDestroy
 * drops any pending countdown messages.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.AbsActivity;
import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.beans.TheRegisterBean;
import com.drarivik.utils.AccountUtils;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.PLog;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;

import java.util.HashMap;

public class ModifyPasswordActivity extends AbsActivity{
    @Bind(R.id.et_phone) EditText et_phone;
    @Bind(R.id.et_validate_code) EditText et_validate_code;
    @Bind(R.id.et_new_password) EditText et_new_password;
    @Bind(R.id.tv_get_invalidate_code) TextView tv_get_invalidate_code;
    @Bind(R.id.tv_sure) TextView tv_sure;
    /**
     * MSG_TIME messages carry in arg1 the seconds still to show.
     */
    public static final int MSG_TIME = 1;
    /**
     * Bound to tv_sure; it only delegates to modifyPassword.
     */
    @OnClick(R.id.tv_sure) void sure(){
        modifyPassword();
    }

    // Counts down the verification code button once per second
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_TIME:
                    // Trace: the success callback sends arg1 = 60, so the button shows 60s, 59s …
                    // 1s, one step per 1000 ms; the message carrying 0 restores the button.
                    int time = msg.arg1;
                    if(time > 0){
                        tv_get_invalidate_code.setText(time+"s");
                        Message message = new Message();
                        message.what = msg.what;
                        message.arg1 = time - 1;
                        // The handler posts to itself, so the chain stops only when time reaches 0
                        // or when onDestroy removes the queued message.
                        sendMessageDelayed(message , 1000);
                    }else{
                        // This is where the countdown ends and the button becomes usable again
                        // after it was disabled for the code request.
                        tv_get_invalidate_code.setClickable(true);
                        tv_get_invalidate_code.setBackgroundResource(R.drawable.get_validate_code);
                        tv_get_invalidate_code.setText("获取验证码");
                    }
                    break;
            }
        }
    };


    @OnClick(R.id.tv_get_invalidate_code) void tv_get_invalidate_code(){

        String phone = et_phone.getText().toString();

        // A null or empty entry, or one whose trimmed length is not 11, stops here with a toast
        // and leaves the button enabled.
        if(TextUtils.isEmpty(phone) ||(phone.trim().length() != 11)){
            AvToast.makeText(this , "手机号码格式不正确");
        }else{
            // Disabled before the request so repeated taps send no further codes; on success it
            // stays disabled through the countdown, and onFailed re-enables it.
            tv_get_invalidate_code.setClickable(false);
            tv_get_invalidate_code.setBackgroundResource(R.drawable.get_validate_code_uneable);
            HashMap<String,String> input = new HashMap<>();
            input.put("phoneNumber" , phone);
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String response) {
                    // The countdown starts only after the server answers; mHandler was created
                    // with the activity, so its messages are handled on that thread.
                    Message msg = new Message();
                    msg.what = MSG_TIME;
                    msg.arg1 = 60;
                    mHandler.sendMessage(msg);
                    PLog.e("response:"+response);
                }
            };

            HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int status) {
                    tv_get_invalidate_code.setClickable(true);
                    tv_get_invalidate_code.setBackgroundResource(R.drawable.get_validate_code);
                }
            };

            HttpUtils.post(this, Constants.V3_URL
                    , input, "getidentifycode" , sucess ,
                    onFailed);
        }
    }

    void modifyPassword(){
        String validate_code = et_validate_code.getText().toString();
        String password = et_new_password.getText().toString();
        String phone = et_phone.getText().toString();
        // Checks run in order (phone, code, password); the first failure shows its toast and
        // returns before any request, so tv_sure stays clickable.
        if(TextUtils.isEmpty(phone)||(phone.trim().length() != 11)){
            AvToast.makeText(this , "手机号码格式不正确");
            return;
        }
        else if(TextUtils.isEmpty(validate_code)){
            AvToast.makeText(this , "请输入验证码");
            return;
        }
        else if(TextUtils.isEmpty(password)||(password.trim().length()<6)){
            AvToast.makeText(this , "密码长度不够");
            return;
        }
        else{
            // Disabled while the request is in flight; both the success and the failure callbacks
            // make it clickable again.
            tv_sure.setClickable(false);
            String userid = ManagerApplication.getUserId(this);
            // The token is read with a null default, so when none is stored the map carries null
            // for it.
            String token = PreferenceUtil.getInstance(this).getString
                    ("token", null);
            HashMap<String,String> input = new HashMap<>();

            input.put("phoneNumber",phone);
            input.put("password",password);
            input.put("identifyCode",validate_code);
            input.put("userId",userid);
            input.put("token",token);
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String response) {
                    try{
                        TheRegisterBean bean = ParseJsonUtils.parseByGson(response, TheRegisterBean.class);
                        // Any other code leaves the screen open with no message; a parse failure
                        // goes to the catch below.
                        if(bean.code == 0){
                            AvToast.makeText(ModifyPasswordActivity.this ,"修改成功");
                            // The cached login is dropped and the account logged out before the
                            // activity finishes.
                            ManagerApplication.mLogins = null;
                            AccountUtils.logout(ModifyPasswordActivity.this);
                            ModifyPasswordActivity.this.finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        AvToast.makeText(ModifyPasswordActivity.this , "请求失败");
                    }
                    // Reached after both the success path and the catch.
                    tv_sure.setClickable(true);
                }
            };

            HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int status) {
                    tv_sure.setClickable(true);
                    AvToast.makeText(ModifyPasswordActivity.this , "请求失败");
                }
            };

            HttpUtils.post(this, Constants.V3_URL
                    , input, "findpassward" , sucess ,
                    onFailed);

        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password);
        // Must follow setContentView, because binding looks the ids up in that layout.
        ButterKnife.bind(this);
        // The title comes from the launching intent's "title" extra and is null when that extra is
        // absent.
        String title = getIntent().getStringExtra("title");
        setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued countdown messages so the handler stops updating the button of a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
