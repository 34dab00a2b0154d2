/*
 * Collects the server address and login mode, stores them in public static fields that
 * CustomActivity reads in initData, and then starts CustomActivity. The radio group chooses
 * between account login (rbm1, with user and password fields) and anonymous login (rbm2, which
 * hides the fields and clears the static credentials). The address is saved in this activity's
 * private preferences. It refills the field on the next launch and is used by checkUpdateSDK on
 * each resume.
 */
package com.fenvifen.evcall.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvifen.SDK;
import com.drarivik.R;

public class VideoMainActivity extends Activity {

	static final String TAG = "MainActivity";
	Button btnEnter;
	EditText editTextIp, editTextUser, editTextPwd;
	RadioGroup radioGroup;
	/**
	 * Shared with CustomActivity, so these must be set before it is started.
	 */
	public static String ip;
	public static String userId;
	public static String pwd;
	/**
	 * Not assigned anywhere in this activity; CustomActivity passes them to the SDK as they are.
	 */
	public static boolean isMuc = true;
	public static boolean isTcp = false;
	TextView tvVersion;
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other checked id leaves the form unchanged.
			switch (checkedId) {
			case R.id.rbm1:			
				btnEnter.setText(R.string.enter2);
				editTextUser.setVisibility(View.VISIBLE);
				editTextPwd.setVisibility(View.VISIBLE);
				break;
			case R.id.rbm2:		
				btnEnter.setText(R.string.enter1);
				editTextUser.setVisibility(View.GONE);
				editTextPwd.setVisibility(View.GONE);
				userId = null;
				pwd = null;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_main);
		initUI();
	}

	private void initUI() {
		btnEnter = (Button) findViewById(R.id.btn_enter);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		editTextIp = (EditText) findViewById(R.id.editTextIp);
		editTextIp.setText(getIp());
		editTextUser = (EditText) findViewById(R.id.editTextUser);
		editTextPwd = (EditText) findViewById(R.id.editTextPwd);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		try {
			PackageManager manager = VideoMainActivity.this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(VideoMainActivity.this.getPackageName(), 0);
			String version = info.versionName;
			tvVersion.setText("版本号:MOB." + version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void saveIp(String ip) {
		SharedPreferences spf = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("ip", ip);
		editor.commit();		
	}
	
	private String getIp() {
		SharedPreferences spf = getPreferences(MODE_PRIVATE);
		// Fallback address used when nothing has been saved yet.
		return spf.getString("ip", "192.168.0.226");
	}

	public void onStartSdk(View view) {
		VideoMainActivity.ip = editTextIp.getText().toString();
		// getText().toString() yields a string, so the real test is that the address has at least
		// one non-blank character.
		if (VideoMainActivity.ip != null && VideoMainActivity.ip.trim().length() >= 1) {
			saveIp(VideoMainActivity.ip);
			int selectId = radioGroup.getCheckedRadioButtonId();
			// If no radio button is checked, the id matches neither branch, so only the address is
			// saved.
			if (selectId == R.id.rbm1) {
				VideoMainActivity.userId = editTextUser.getText().toString();
				VideoMainActivity.pwd = editTextPwd.getText().toString();
				// The user id is checked before the password, so at most one field error appears
				// per tap.
				if (VideoMainActivity.userId != null
						&& VideoMainActivity.userId.trim().length() >= 1) {
					if (VideoMainActivity.pwd != null
							&& VideoMainActivity.pwd.trim().length() >= 1) {
						Intent intent = new Intent(VideoMainActivity.this,
								CustomActivity.class);
						startActivity(intent);
					} else {
						editTextPwd.setError(getResources().getString(
								R.string.validate));
					}
				} else {
					editTextUser.setError(getResources().getString(
							R.string.validate));
				}
			} else if (selectId == R.id.rbm2) {
				VideoMainActivity.userId = null;
				VideoMainActivity.pwd = null;
				Intent intent = new Intent(VideoMainActivity.this,
						CustomActivity.class);
				startActivity(intent);	
			}
		} else {
			editTextIp.setError(getResources().getString(R.string.validate));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.checkUpdateSDK();
	}

	/**
	 * Runs on every resume with the saved IP, not the field. It uses its own length check (more
	 * than 4 characters), where onStartSdk only needs a non-blank address.
	 */
	private void checkUpdateSDK() {
		String ip = this.getIp();
		if (ip != null && ip.trim().length() > 4) {
			SDK.initSDK(Log.VERBOSE, true, false);
			SDK.setDepartId("hjl");
			SDK.setHostAddr(ip);
		}
	}

}
