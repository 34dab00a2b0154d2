/*
 * Logs the user in by phone number and password through two chained requests. login checks the
 * input, posts "pwdlogin" to Constants.V3_URL and, on success, saves the returned token in
 * preferences. getUserInfo then posts that token and the user id to "getuserinfo" at
 * Constants.V3_URL_USER, writes the returned account through AccountUtils and closes with
 * RESULT_OK. The top-right text opens registration, and the forgot-password link opens
 * ModifyPasswordActivity with a reset title.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarivik.AbsActivity;
import com.drarivik.R;
import com.drarivik.beans.TheLoginBean;
import com.drarivik.utils.AccountUtils;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.HttpUtils.OnFailed;
import com.drarivik.utils.HttpUtils.OnSucess;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;

import java.util.HashMap;

public class LoginActivity extends AbsActivity {
	@Bind(R.id.et_password)
	EditText et_password;
	@Bind(R.id.et_phone)
	EditText et_phone;

	@OnClick(R.id.tv_foget_pwd)
	void forgetpwd() {
		Intent intent = new Intent(this, ModifyPasswordActivity.class);
		intent.putExtra("title", "忘记密码");
		startActivity(intent);
	}

	@OnClick(R.id.login)
	public void login() {
		String phone = et_phone.getText().toString();
		String pwd = et_password.getText().toString();
		// The phone must be exactly 11 characters after trimming and the password at least 6;
		// either failure shows a toast and sends nothing.
		if (TextUtils.isEmpty(phone) || phone.trim().length() != 11) {
			AvToast.makeText(this, "手机号码格式不正确");
			return;
		}
		if (TextUtils.isEmpty(pwd) || pwd.trim().length() < 6) {
			AvToast.makeText(this, "密码长度不够");
			return;
		}

		HashMap<String, String> input = new HashMap<String, String>();
		input.put("phoneNumber", phone);
		input.put("password", pwd);

		OnSucess sucess = new OnSucess() {

			@Override
			public void onSucess(String response) {
				try {
					TheLoginBean bean = ParseJsonUtils.parseByGson(response,
							TheLoginBean.class);
					// The token must be saved before getUserInfo runs, because that method reads
					// it back from preferences instead of taking it as an argument.
					PreferenceUtil.getInstance(LoginActivity.this).saveString(
							"token", bean.data.token);
					getUserInfo(bean.data.userId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		OnFailed onFailed = new OnFailed() {

			@Override
			public void onFailed(int status) {
			}
		};
		HttpUtils.post(this, Constants.V3_URL, input, "pwdlogin",
				sucess, onFailed);

	}
	
	void getUserInfo(String userid){
		HashMap<String, String> input=new HashMap<String, String>();
		String token=PreferenceUtil.getInstance(this).getString("token", null);
		input.put("token", token);
		input.put("userId", userid);
		OnSucess sucess=new OnSucess() {
			
			@Override
			public void onSucess(String response) {
				try {
					TheLoginBean bean=ParseJsonUtils.parseByGson(response,TheLoginBean.class);
				    // RESULT_OK is set only after both requests have succeeded and the account was
				    // written without throwing; otherwise the screen stays open.
				    AccountUtils.writeAccount(bean.data,LoginActivity.this);
				    setResult(RESULT_OK);
				    finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		
		OnFailed onFailed=new OnFailed() {
			
			@Override
			public void onFailed(int status) {
				
			}
		};
		HttpUtils.post(this, Constants.V3_URL_USER, input, "getuserinfo", sucess, onFailed);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		ButterKnife.bind(this);
		setThreeText("注册");
		setTitle("登录");
	}

	@Override
	public void onThreeTextClick(View v) {
		// Registration opens on top of this screen, which stays below it.
		Intent intent = new Intent(this, RegisterAccountActivity.class);
		startActivity(intent);
	}

}
