/*
 * Runs a call session screen and drives it from SDK callbacks. On creation it configures the SDK
 * from VideoMainActivity's static settings, registers the login and business callbacks, and logs
 * in either with a user id and password or anonymously. The callbacks store state in the shared
 * MyCore and post HandlerType ordinals to handler. Handler then updates the status text and,
 * through showBusinessOrVideoView, switches relLayoutMain between the business holder and a
 * video-call holder. A loopback button toggles a local video test, and headset plug broadcasts
 * update MyCore and the audio mode of an active video call.
 */
package com.fenvifen.evcall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.SDK;
import com.fenvifen.bean.Business;
import com.fenvifen.bean.BusinessCategoriy;
import com.fenvifen.bean.UserInfo;
import com.fenvifen.callback.CallbackBusiness;
import com.fenvifen.callback.CallbackLogin;
import com.fenvifen.constant.HandlerType;
import com.fenvifen.constant.LoginState;
import com.fenvifen.evcall.MyCore;
import com.fenvifen.evcall.callback.ActivityCallback;
import com.fenvifen.evcall.holder.LayoutHolder;
import com.fenvifen.evcall.holder.MainBusiness;
import com.fenvifen.evcall.holder.MainVideoCall;
import com.fenvifen.evcall.recevier.HeadsetPlugReceiver;
import com.fenvifen.listeners.OrientationChangeListener;
import com.fenvifen.utils.AvcLog;
import com.drarivik.R;

import java.util.List;

public class CustomActivity extends Activity {
	final String TAG = "CustomActivity";
	private MyCore core;
	private FrameLayout frameLocalLoopback, frameRemoteLoopback;
	private OrientationChangeListener orientationChangeListener;
	private RelativeLayout relLayoutMain;
	private HeadsetPlugReceiver headsetPlugReceiver;
	private ProgressBar progressBar;
	private TextView tvState, tvLoopback;
	private LinearLayout lineLoopback;
	/**
	 * Set by OnLoginFail before LOGIN_FAIL is posted, so handler can read it when it builds the
	 * failure text.
	 */
	private int failErrCode;
	/**
	 * True while the loopback test runs; the click listener flips it after either branch.
	 */
	private boolean isLoopback;
	private MainBusiness mainBusiness;
	/**
	 * The holder currently filled into relLayoutMain: either mainBusiness or a fresh
	 * MainVideoCall. It is null while nothing is shown, as during loopback.
	 */
	private LayoutHolder layoutHolder;
	private String userId = null, pwd = null;

	/** 初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setContentView(R.layout.activity_custom);
		// Views are bound before initData starts the login, because the state messages that follow
		// write to tvState and relLayoutMain.
		this.initView();
		this.initData();
	}

	private void initView() {
		this.relLayoutMain = (RelativeLayout) this.findViewById(R.id.relLayoutMain);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		this.tvState = (TextView) this.findViewById(R.id.tvState);
		this.tvLoopback = (TextView) this.findViewById(R.id.tvLoopback);
		this.lineLoopback = (LinearLayout) this.findViewById(R.id.lineLoopback);
		this.frameLocalLoopback = (FrameLayout) this.findViewById(R.id.frameLocalLoopback);
		this.frameRemoteLoopback = (FrameLayout) this.findViewById(R.id.frameRemoteLoopback);
		this.tvLoopback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Starting the test hides the current holder by passing null, then sends 480x640
				// test video into the two loopback frames. The button stays disabled for 3000 ms
				// (1000 * 3), so an immediate second tap cannot stop the test.
				if (!isLoopback) {
					lineLoopback.setVisibility(View.VISIBLE);
					v.setEnabled(false);
					showBusinessOrVideoView(null);
					SDK.onStartTestVideo(480, 640, frameLocalLoopback, frameRemoteLoopback);
					tvLoopback.setText(R.string.loopback_stop);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							v.setEnabled(true);
						}
					}, 1000 * 3);
				} else {
					// Stopping the test hides the loopback frames and restores the business view.
					SDK.onStopTestVideo();
					tvLoopback.setText(R.string.loopback_start);
					lineLoopback.setVisibility(View.GONE);
					showBusinessOrVideoView(true);
				}
				isLoopback = !isLoopback;
			}
		});
	}

	private void initData() {
		// 初始化类
		this.core = new MyCore(this);
		SDK.initSDK(Log.VERBOSE, true, false);
		// 提交发起呼叫所需要的数据
		String data = this.getIntent().getStringExtra("data");
		this.core.setXmlStr(data);
		// 设置SDK参数
		SDK.setHostAddr(VideoMainActivity.ip);
		SDK.setVideoRate(15, 512);
		SDK.setCallbackLogin(this.callBackLogin);
		SDK.setCallbackBusiness(this.callbackBusiness);
		SDK.setUserMcu(VideoMainActivity.isMuc);
		// The same isTcp flag is passed for both transport arguments.
		SDK.setTcpOrUdp(VideoMainActivity.isTcp, VideoMainActivity.isTcp);

		this.userId = VideoMainActivity.userId;
		this.pwd = VideoMainActivity.pwd;
		// A null userId marks anonymous mode, which VideoMainActivity sets when rbm2 is chosen.
		if (this.userId == null) {
			SDK.onLoginForAnonymity();
		} else {
			SDK.onLogin(this.userId, this.pwd, false);
		}

		this.orientationChangeListener = new OrientationChangeListener(CustomActivity.this);
		// Paired with unregisterReceiver in onDestroy.
		this.registerHeadsetPlugReceiver();
	}

	private void registerHeadsetPlugReceiver() {
		this.headsetPlugReceiver = new HeadsetPlugReceiver(listener);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(this.headsetPlugReceiver, filter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(this.headsetPlugReceiver);
	}

	/**
	 * Both events record the headset state in core. Only when a video-call holder is showing do
	 * they also switch its audio mode; with the business view nothing else changes.
	 */
	private HeadsetPlugReceiver.HeadsetPlugListener listener = new HeadsetPlugReceiver.HeadsetPlugListener() {
		@Override
		public void onPullout() {
			System.out.println("===>onPullout");
			core.setHasHeadset(false);
			if (layoutHolder instanceof MainVideoCall) {
				MainVideoCall videoCall = (MainVideoCall) layoutHolder;
				videoCall.changeAudioMode(false);
			}
		}

		@Override
		public void onCutin() {
			System.out.println("===>onCutin");
			core.setHasHeadset(true);
			if (layoutHolder instanceof MainVideoCall) {
				MainVideoCall videoCall = (MainVideoCall) layoutHolder;
				videoCall.changeAudioMode(true);
			}
		}
	};

	/**
	 * Handles three cases. Null removes the current holder and shows nothing. True shows the
	 * reused mainBusiness and clears the call flag. False builds a new MainVideoCall and sets the
	 * call flag. It also switches the stream that volume keys control.
	 */
	private void showBusinessOrVideoView(Boolean isBusinessView) {
		AvcLog.printI(TAG, "showBusinessOrVideoView", "isBusinessView:" + isBusinessView + ",isCall:" + this.core.isCall());
		if (isBusinessView == null) {
			this.layoutHolder.removeViewHolder();
			this.layoutHolder = null;
			return;
		}
		// If a call is already active and the video view is requested again, a toast is shown and
		// the method returns before the current holder is removed.
		if (this.core.isCall() && !isBusinessView) {
			this.showToastLong(R.string.str_calling);
			return;
		}
		if (this.layoutHolder != null) {
			this.layoutHolder.removeViewHolder();
			this.layoutHolder = null;
		}
		if (isBusinessView) {// 业务界面
			this.tvLoopback.setVisibility(View.VISIBLE);
			// mainBusiness is created once and reused on later switches, whereas a new video
			// holder is built for every call.
			if (this.mainBusiness == null) {
				this.mainBusiness = new MainBusiness(CustomActivity.this, core, activityCallback);
			}
			this.layoutHolder = this.mainBusiness;
			this.onOrientationChanged(false);
			this.core.setCall(false);
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);// 媒体音量
		} else {// 视频界面
			this.tvLoopback.setVisibility(View.GONE);
			MainVideoCall mainVideoCall = new MainVideoCall(CustomActivity.this, this.core, activityCallback);
			this.layoutHolder = mainVideoCall;
			this.core.setCall(true);
			this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);// 通话音量
		}
		if (this.layoutHolder != null) {
			this.layoutHolder.fillViewHolder(this.relLayoutMain);
		}
	}

	public void onOrientationChanged(boolean enable) {
	}

	/**
	 * The holders use this to call back into the activity; only the layout-switch and orientation
	 * methods do anything.
	 */
	private ActivityCallback activityCallback = new ActivityCallback() {

		@Override
		public void onUpdateLoginState(boolean isRefreshView) {
		}

		@Override
		public void onChangeMainLayoutHolder(boolean isBusinessView) {
			showBusinessOrVideoView(isBusinessView);
		}

		@Override
		public void onShowEvaluation() {
			LoginState loginState = core.getLoginState();
			if (loginState == LoginState.LOGIN_SUCCESS) {
			} else if (loginState == LoginState.RECONNECT) {
			}
		}

		@Override
		public void onShowSettingView(boolean isLogOut) {
		}

		@Override
		public void onChangeAdvertViewSize(int rootWidth, int rootHeight, int rightMargin, int bottomMargin) {
		}

		@Override
		public void onOrientationDirection(boolean isDisable) {
			CustomActivity.this.onOrientationChanged(isDisable);
		}
	};

	private void closeEvaluationDialog(boolean isExit) {
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int code = msg.what;
			if (code < 0) {
				tvState.setVisibility(View.GONE);
				return;
			}
			// values() is indexed by msg.what, so only non-negative HandlerType ordinals may be
			// sent here. ordinal() and values() share declaration order, so the mapping
			// round-trips.
			HandlerType handlerType = HandlerType.values()[msg.what];
			tvState.bringToFront();
			switch (handlerType) {
				case TOAST_SHORT:
					String str = msg.getData().getString("str");
					showToastShort(str);
					break;
				case LOGIN_DISCONNECT:
					updateShowState(R.string.login_state_disconnect);
					break;
				case LOGIN_CONNECTING:
					updateShowState(R.string.login_state_connecting);
					break;
				case LOGIN_CONNECTED:
					updateShowState(R.string.login_state_connected);
					break;
				case LOGIN_RECONNECT:
					// -1 takes updateShowState's path that hides the status and shows the main
					// view.
					updateShowState(-1);
					tvState.setText(R.string.login_state_reconnected);
					break;
				case LOGIN_CONNECT_BUSY:
					updateShowState(R.string.login_state_connect_busy);
					break;
				case LOGIN_CONNECT_FAIL:
					updateShowState(R.string.login_state_connect_fail);
					break;
				case LOGIN_SUCCESS:
					updateShowState(-1);
					tvState.setText(R.string.login_state_success);
					
					// After a successful login, a center server already reported closed posts
					// CENTER_SERVER_CLOSE. That shows callcenter_service_stop over the business
					// view.
					boolean open = core.isOpenCenterState();
					if (!open) {
						handler.sendEmptyMessage(HandlerType.CENTER_SERVER_CLOSE.ordinal());
					}
					break;
				case LOGIN_FAIL:
					String failMsg = getString(R.string.login_state_fail) + ":" + core.getLoginFailMsg(failErrCode);
					updateShowState(failMsg);
					break;
				case LOGIN_OUT:
					updateShowState(R.string.login_state_out);
					break;
				case LOGIN_INIT:
					updateShowState(R.string.login_state_init);
					break;
				case CENTER_SERVER_CLOSE:
					updateShowState(R.string.callcenter_service_stop);
					break;

				// Types without a case, such as CENTER_SERVER_OPEN, clear the status and show the
				// main view.
				default:
					updateShowState((String) null);
					break;
			}
		}

		// A non-positive id works as a marker: it hides the status and progress bar and shows the
		// main view. A positive id shows that text and hides the business view.
		private void updateShowState(int resSatr) {
			if (resSatr <= 0) {
				tvState.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				showMainView();
			} else {
				tvState.setVisibility(View.VISIBLE);
				tvState.setText(resSatr);
				hideMainView();
			}
		}

		private void updateShowState(String text) {
			if (text == null) {
				tvState.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				showMainView();
			} else {
				tvState.setVisibility(View.VISIBLE);
				tvState.setText(text);
				hideMainView();
			}
		}

		// Only the business view is hidden, so status messages never cover a video call.
		private void hideMainView() {
			if (layoutHolder != null && layoutHolder instanceof MainBusiness) {
				relLayoutMain.setVisibility(View.GONE);
			}
		}

		// The first state that clears the status builds the business view if no holder exists; for
		// example, the first LOGIN_SUCCESS creates mainBusiness.
		private void showMainView() {
			if (layoutHolder == null) {
				showBusinessOrVideoView(true);
			}
			if (layoutHolder != null && relLayoutMain.getVisibility() != View.VISIBLE) {
				relLayoutMain.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 当前登录状态回调方法
	 */
	private CallbackLogin callBackLogin = new CallbackLogin() {
		@Override
		public void OnServerConnecting() {
			// Each server and login event goes through updateHolder, which records the state and
			// posts the matching message.
			updateHolder(LoginState.CONNECTING);
		}

		@Override
		public void OnServerConnected() {
			updateHolder(LoginState.CONNECTED);
		}

		@Override
		public void OnServerReconnected() {
			updateHolder(LoginState.RECONNECT);
		}

		@Override
		public void OnServerDisconnected() {
			updateHolder(LoginState.DISCONNECT);
		}

		@Override
		public void OnServerBusy() {
			updateHolder(LoginState.CONNECT_BUSY);
		}

		@Override
		public void OnServerFailed() {
			updateHolder(LoginState.CONNECT_FAIL);
		}

		@Override
		public void OnLoginSuccess(String userIdForDomain, String userName) {
			updateHolder(LoginState.LOGIN_SUCCESS);
			core.setLoginUserIdForDomain(userIdForDomain, userName);
		}

		@Override
		public void OnLoginFail(int errCode) {
			// Stored before posting, so the handler reads this call's code.
			failErrCode = errCode;
			updateHolder(LoginState.LOGIN_FAIL);
		}

		@Override
		public void OnLoginOut(String userIdForDomain) {
			updateHolder(LoginState.LOGIN_OUT);
		}

		@Override
		public void OnMcuTime(String time) {

		}

		// 客户回呼
		@Override
		public void OnCallRequest(UserInfo info) {}

		// 咨询回呼接口
		@Override
		public void OnServerBackCall(Business business, String serviceId, String serviceName) {

		}

		// 客户回呼
		@Override
		public void OnCallHangup(int errCode) {
			
		}

		@Override
		public void OnCenterServerState(boolean isOpen) {
			// Kept in core so that a later LOGIN_SUCCESS can check it.
			core.setOpenCenterState(isOpen);
			HandlerType handlerType = isOpen ? HandlerType.CENTER_SERVER_OPEN : HandlerType.CENTER_SERVER_CLOSE;
			handler.sendEmptyMessage(handlerType.ordinal());
		}

		@Override
		public void OnGetWebPort(int webPort) {

		}

		// 客户回呼
		@Override
		public void OnUpdateCustom(UserInfo info) {
			
		}

		// 客户回呼
		@Override
		public void OnGetCustomList(List<UserInfo> userInfoLst) {
			
		}

		@Override
		public void OnReceiveMsg(String fromDomainId, String fromUserName, String msg) {
			showToast(fromDomainId + "[" + fromUserName + "]:" + msg);
		}

		/** 在Activity显示Toast */
		private void showToast(String str) {
			// The text travels under key "str", which the TOAST_SHORT case reads, so the Toast is
			// shown on the handler's thread.
			Bundle bundle = new Bundle();
			bundle.putString("str", str);
			Message msg = handler.obtainMessage();
			msg.what = HandlerType.TOAST_SHORT.ordinal();
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	};

	private CallbackBusiness callbackBusiness = new CallbackBusiness() {

		@Override
		public void OnUpdateing() {
			// Business的分类
			core.setBusinessCategoriys(null);
		}

		@Override
		public void OnGetItemEnd() {

		}

		@Override
		public void OnGetItem(BusinessCategoriy businessCategoriy) {

		}
		/** 全量更新的消息回呼 */
		@Override
		public void OnGetAllBySort(List<BusinessCategoriy> businessCategoriyList) {
			core.setBusinessCategoriys(businessCategoriyList);
			if (mainBusiness != null) {
				mainBusiness.onUpdateBusinessDate();
			}
		}

		@Override
		public void OnFail(int errCode) {
			AvcLog.printE(TAG, "callbackBusiness", "OnFail errCode:" + errCode);
		}
	};



	/**
	 * Records the state in core, then asks core for the matching HandlerType. A null mapping is
	 * only logged as a warning and posts nothing.
	 */
	private void updateHolder(LoginState loginState) {
		core.setLoginState(loginState);
		HandlerType handlerType = core.getHandlerType(loginState);
		if (handlerType == null) {
			AvcLog.printW(TAG, "callBackLogin", "handlerType error loginState:" + loginState);
		} else {
			handler.sendEmptyMessage(handlerType.ordinal());
		}
	}

	private void showToastShort(String text) {
		Toast.makeText(CustomActivity.this, text, Toast.LENGTH_SHORT).show();
	}

	private void showToastLong(int text) {
		Toast.makeText(CustomActivity.this, text, Toast.LENGTH_LONG).show();
	}

	public void onClose(View view) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		if (this.layoutHolder != null) {
			this.layoutHolder.removeViewHolder();
		}
		this.core.onDestroy();
		this.core = null;
		// Matches the registration made in initData.
		this.unregisterReceiver();
		super.onDestroy();
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 until the first one.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is swallowed while a video call is shown.
			if (this.layoutHolder != null && this.layoutHolder instanceof MainVideoCall) {
				return true;
			}
			// A second press within 2000 ms of the toast falls through to super, which closes the
			// activity. For example, presses at t=0 and t=1500 ms show the toast and then exit,
			// while a press at t=2500 ms shows the toast again.
			if (System.currentTimeMillis() - exitTime > 2 * 1000) {
				Toast.makeText(getApplicationContext(), R.string.exit_login, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
