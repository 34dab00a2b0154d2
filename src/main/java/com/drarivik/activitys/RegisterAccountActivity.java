/*
 * Registers an account by phone number, SMS code and password. The get-code button checks the
 * phone, disables itself and requests a code. On success a 60 second countdown run by mHandler
 * re-enables the button at zero; on failure it is re-enabled at once. register checks phone, code,
 * password and agreement in that order, stopping at the first failure with a toast. It then posts
 * the registration and closes the screen on code 0.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.AbsActivity;
import com.drarivik.R;
import com.drarivik.beans.TheRegisterBean;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.PLog;
import com.drarivik.utils.ParseJsonUtils;

import java.util.HashMap;

public class RegisterAccountActivity extends AbsActivity {


    /**
     * Message type for the countdown; arg1 carries the seconds left.
     */
    public static final int MSG_TIME = 1;

    @Bind(R.id.et_validate_code)
    EditText et_validate_code;

    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.tv_get_invalidate_code)
    TextView tv_get_invalidate_code;
    @Bind(R.id.et_password)
    TextView et_password;

    @Bind(R.id.cb_is_agree_protocal)
    CheckBox cb_is_agree_protocal;

    @OnClick(R.id.tv_user_protocal)
    void tv_user_protocal() {
        Intent intent = new Intent(this, WebActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_register)
    void register() {
        boolean isChecked = cb_is_agree_protocal.isChecked();
        String validate_code = et_validate_code.getText().toString();
        String password = et_password.getText().toString();
        String phone = et_phone.getText().toString();

        // The length test uses the trimmed text, while the untrimmed text goes into the request.
        if (TextUtils.isEmpty(phone) || phone.trim().length() != 11) {
            AvToast.makeText(this, "手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(validate_code)) {
            AvToast.makeText(this, "请输入验证码");
            return;
        }

        // At least 6 characters are needed after trimming, so five letters plus a space fails.
        if (TextUtils.isEmpty(password) || password.trim().length() < 6) {
            AvToast.makeText(this, "密码长度不够");
            return;
        }

        if (!isChecked) {
            AvToast.makeText(this, "请阅读并同意用户协议");
            return;
        }

        HashMap<String, String> input = new HashMap<>();
        input.put("phoneNumber", phone);
        input.put("password", password);
        input.put("identifyCode", validate_code);

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                try {
                    TheRegisterBean bean = ParseJsonUtils.parseByGson(response, TheRegisterBean.class);
                    // Only code 0 shows the success toast and closes the screen. Any other code
                    // leaves the form as filled in with no message, and onFailed below does
                    // nothing either.
                    if (bean.code == 0) {
                        AvToast.makeText(RegisterAccountActivity.this, "注册成功");
                        RegisterAccountActivity.this.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int errCode) {
            }
        };

        HttpUtils.post(this, Constants.V3_URL, input, "register", sucess, onFailed);
    }

    @OnClick(R.id.tv_get_invalidate_code)
    void tv_get_invalidate_code() {
        String phone = et_phone.getText().toString();

        if (TextUtils.isEmpty(phone) || phone.trim().length() != 11) {
            AvToast.makeText(this, "手机号码格式不正确");
            return;
        }
        // Disabling before the request blocks a second tap. The button comes back on failure
        // below, or when the countdown reaches 0.
        tv_get_invalidate_code.setClickable(false);
        tv_get_invalidate_code.setBackgroundResource(R.drawable.get_validate_code_uneable);

        HashMap<String, String> input = new HashMap<>();
        input.put("phoneNumber", phone);

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                Message msg = new Message();
                msg.what = MSG_TIME;
                // The success path does not inspect the response before starting the countdown at
                // 60. Each tick lowers it by one, so the button stays disabled for about a minute.
                msg.arg1 = 60;
                mHandler.sendMessage(msg);
                PLog.e("response:" + response);
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int errCode) {
                tv_get_invalidate_code.setClickable(true);
                tv_get_invalidate_code.setBackgroundResource(R.drawable.get_validate_code);
            }
        };

        HttpUtils.post(this, Constants.V3_URL, input, "getidentifycode", sucess, onFailed);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_account_layout);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued countdown ticks so none runs against the views of a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each MSG_TIME message shows its seconds and, after 1000 ms, sends a new message with one
     * less. Starting at 60 it shows 60s, 59s and so on down to 1s. The message carrying 0 then
     * restores the button's text, background and clickability.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_TIME:
                    int time = msg.arg1;
                    if (time > 0) {
                        tv_get_invalidate_code.setText(time + "s");
                        Message message = new Message();
                        message.what = msg.what;
                        message.arg1 = --time;
                        this.sendMessageDelayed(message, 1000);
                    } else {
                        tv_get_invalidate_code.setClickable(true);
                        tv_get_invalidate_code.setBackgroundResource(R.drawable.get_validate_code);
                        tv_get_invalidate_code.setText("获取验证码");
                    }
                    break;


            }
        }
    };

}
