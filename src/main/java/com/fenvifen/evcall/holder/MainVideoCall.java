/*
 * Runs the video-call screen, from waiting in a queue through the live talk to hang-up and exit.
 * fillViewHolder inflates the layout, then initData starts the call with the SDK and hands it the
 * CallbackTalk. SDK events arrive through that callback, or through the P2P callback for answered
 * or outgoing calls. Each event is turned into a HandlerType message and posted to handle, which
 * changes views, toasts and dialogs on the handler's thread. The callbacks write the pause and
 * audio-only flags before posting, and the handler reads them when it redraws the overlay.
 */
package com.fenvifen.evcall.holder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.SDK;
import com.fenvifen.bean.Business;
import com.fenvifen.bean.UserInfo;
import com.fenvifen.callback.CallbackP2PTalk;
import com.fenvifen.callback.CallbackTalk;
import com.fenvifen.constant.CodeType;
import com.fenvifen.constant.HandlerType;
import com.fenvifen.constant.NetState;
import com.fenvifen.evcall.MyCore;
import com.fenvifen.evcall.callback.ActivityCallback;
import com.fenvifen.utils.AvcLog;
import com.drarivik.R;

public class MainVideoCall extends LayoutHolder {
	final String TAG = "MainVideoCall";

	/**
	 * An incoming IM message with this command type is answered by sending core's XML string back
	 * under the same command.
	 */
	final String CMD_XML = "XFJ_GETMAIL";
	/**
	 * Together with HTML_RED_TAIL, this wraps a value so Html.fromHtml renders it bold and red
	 * inside the status text.
	 */
	final String HTML_RED_HEAD = "<font color='red'><b>";
	final String HTML_RED_TAIL = "</b></font>";
	private RelativeLayout relLine;
	private RelativeLayout relTalking;
	private ImageView ivHandfree;
	private ImageView ivCamera;
	private ImageView ivAgree;
	private ImageView ivHandup;
	private TextView tvLine;
	private RelativeLayout rellayout_msg;
	private Button btn_msg;
	private EditText editText_msg;

	private LinearLayout linLayoutBtn;

	private FrameLayout flConfRemote;
	private FrameLayout flConfLocal;
	private FrameLayout frameLayoutLineCamera;

	private Business business;
	/**
	 * Both flags are set in the SDK callbacks and read in changePaseOrAudioUi; the pause flag wins
	 * when both are true.
	 */
	private boolean isServerPause;
	private boolean isAudioOnly;

	private TextView tvPauseShow;
	private ImageView ivPauseShow;
	private LinearLayout linearLPause;

	/**
	 * This size is used for the talk video once TALK_ENTER arrives; the preview before the talk
	 * uses 1280x720 instead.
	 */
	private int cameraWidth = 480;
	private int cameraHeight = 640;
	private Dialog dialog;
	/**
	 * Holds the argument that the next hands-free tap passes to changeAudioMode. With true, the
	 * speaker turns off and the field becomes false, so the next tap turns the speaker back on.
	 */
	private boolean audioModeHandsfree = true;
	/**
	 * Only tracks which camera icon is shown; changeCameraMode toggles the SDK camera on every tap
	 * whatever its value.
	 */
	private boolean cameraModeFroce = true;

	public MainVideoCall(Context context, MyCore core, ActivityCallback activityCallback) {
		super(context, core, activityCallback);
	}

	@Override
	public void fillViewHolder(ViewGroup viewGroup) {
		mainViewGroup = viewGroup;
		ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The view is inflated without a parent and then added with MATCH_PARENT params, so the
		// layout fills mainViewGroup.
		viewHolder = layoutInflaterHolder.inflate(R.layout.main_video_call, null);
		mainViewGroup.addView(viewHolder, viewParams);

		// initView must run first: initData sets listeners on these views and starts the call,
		// whose events end up touching them.
		initView();
		initData();
	}

	private void initView() {
		relLine = (RelativeLayout) viewHolder.findViewById(R.id.relLine);
		relTalking = (RelativeLayout) viewHolder.findViewById(R.id.relTalking);
		rellayout_msg = (RelativeLayout) viewHolder.findViewById(R.id.rellayout_msg);
		frameLayoutLineCamera = (FrameLayout) viewHolder.findViewById(R.id.frameLayoutLineCamera);
		ivHandfree = (ImageView) viewHolder.findViewById(R.id.ivHandfree);
		ivAgree = (ImageView) viewHolder.findViewById(R.id.ivAgree);
		ivHandup = (ImageView) viewHolder.findViewById(R.id.ivHandup);
		ivCamera = (ImageView) viewHolder.findViewById(R.id.ivCamera);

		tvLine = (TextView) viewHolder.findViewById(R.id.tvLine);
		flConfRemote = (FrameLayout) viewHolder.findViewById(R.id.flConfRemote);
		flConfLocal = (FrameLayout) viewHolder.findViewById(R.id.flConfLocal);
		tvPauseShow = (TextView) viewHolder.findViewById(R.id.tvPauseShow);
		ivPauseShow = (ImageView) viewHolder.findViewById(R.id.ivPauseShow);
		linearLPause = (LinearLayout) viewHolder.findViewById(R.id.linearLPause);
		linLayoutBtn = (LinearLayout) viewHolder.findViewById(R.id.linLayoutBtn);

		btn_msg = (Button) viewHolder.findViewById(R.id.btn_msg);
		editText_msg = (EditText) viewHolder.findViewById(R.id.editText_msg);
	}

	private void initData() {
		// Read once here; the index status methods skip their text update when it is null.
		business = core.getCallBusiness();
		SDK.onStartCall(business, callback);
		// Before the talk starts, only the line-camera frame is given and no remote container;
		// TALK_ENTER later moves video into the talk frames.
		SDK.setVideoView(1280, 720, frameLayoutLineCamera, null, -1);
		// The message bar stays hidden until TALK_ENTER makes it visible.
		rellayout_msg.setVisibility(View.GONE);

		ivHandfree.setOnClickListener(clickListener);
		ivHandup.setOnClickListener(clickListener);
		ivCamera.setOnClickListener(clickListener);
		ivAgree.setOnClickListener(clickListener);
		btn_msg.setOnClickListener(clickListener);

		// Sets the first audio route: with a headset the speaker is off, without one it is on.
		changeAudioMode(core.isHasHeadset());
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.ivHandfree:
				changeAudioMode(audioModeHandsfree);
				break;
			case R.id.ivAgree:
				// Accepts an incoming call; what follows is reported through callbackP2PTalk.
				SDK.onCallResponse(callbackP2PTalk);
				break;
			case R.id.ivHandup:
				SDK.onStopCall();
				break;
			case R.id.ivCamera:
				changeCameraMode();
				break;
			case R.id.btn_msg:
				// Sending needs the call user that OnLineup stores, and empty text is not sent.
				UserInfo user = core.getCallUser();
				if (user != null) {
					String msg = editText_msg.getText().toString();
					if (msg.length() > 0) {
						SDK.onSendP2PMsg(user, msg);
					}
				}
				break;
			default:
				break;
			}

		}
	};

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// msg.what carries the ordinal set by sendMessage, and values()[what] maps it back.
			// Any message posted here must therefore use a HandlerType ordinal, or the array
			// lookup throws.
			HandlerType handleType = HandlerType.values()[what];
			Bundle data = msg.getData();
			AvcLog.printW(TAG, "handle", "handleType:" + handleType + ",data:" + data);

			switch (handleType) {
			case INDEX_CONNECTING:
				indexConnecting();
				break;
			case INDEX_UPDATE:
				int index = data.getInt("code");
				indexUpdateNum(index);
				break;
			case INDEX_CALLING:
				String serverName = data.getString("str");
				indexCalling(serverName);
				break;
			case INDEX_ANSWER:
				serverName = data.getString("str");
				indexWaitAnswer(serverName);
				break;
			case SERVER_ENTER:
				// Hang-up stays disabled from the agent's acceptance until TALK_ENTER turns it
				// back on.
				ivHandup.setEnabled(false);
				break;
			case TALK_ENTER:
				// When the talk starts, video switches to the local and remote frames at
				// cameraWidth x cameraHeight. The queue panel is then swapped for the talk panel
				// and message bar, and the agree button is hidden.
				SDK.onDropLocalViewByTalking(true);
				SDK.setVideoView(cameraWidth, cameraHeight, flConfLocal, flConfRemote, Gravity.CENTER);
				relLine.setVisibility(View.GONE);
				relTalking.setVisibility(View.VISIBLE);
				rellayout_msg.setVisibility(View.VISIBLE);
				ivHandup.setEnabled(true);
				ivAgree.setVisibility(View.GONE);
				activityCallback.onOrientationDirection(true);
				break;
			// Both cases fall through to one redraw, because the overlay depends on the pause and
			// audio-only flags together.
			case TALK_PAUSE_REVER:
			case TALK_AUDIO_VIDEO:
				changePaseOrAudioUi();
				break;
			case TALK_EXIT_WAITING:
				// Three waiting codes only show a toast. Every other code shows the non-cancelable
				// loading dialog, which stays until TALK_EXIT_SUCCESS or removeViewHolder
				// dismisses it.
				int code = data.getInt("code", 0);
				if (code == CodeType.CALL_WAITING_NO_SERVER) {
					showToastLong(R.string.str_no_server_online);
				} else if (code == CodeType.CALL_LINE_CENTER_STOP) {
					showToastLong(R.string.exit_callcenter_stop);
				} else if (code == CodeType.CALL_LINE_UPDATE_BUSINESS) {
					showToastLong(R.string.exit_line_update_business);
				} else {
					showDialogExiting(true);
					if (code == CodeType.EXIT_CALL_SERVER_OFFLINE) {
						showToastLong(R.string.str_call_server_offline);
					} else if (code == CodeType.EXIT_HANGUP_OTHER) {
						showToastLong(R.string.str_call_stop);
					}
				}
				// Runs for every exit code, but showEvaluation acts only on the two hang-up codes.
				showEvaluation(code);
				break;
			case TALK_EXIT_SUCCESS:
				// The dialog is dismissed before the main layout is swapped in.
				showDialogExiting(false);
				if (activityCallback != null) {
					activityCallback.onChangeMainLayoutHolder(true);
				}
				break;
			case TALK_EXCEPTIONE:
				int errCode = data.getInt("code", 0);
				// NORMAL and EX_CALL_NULL_TALKBEAN_ show nothing; any other code gets the prefix
				// plus a reason. An unlisted code appends its number, so 42 gives the prefix
				// followed by 42. All listed codes except EX_NO_ROOM also return to the main
				// layout.
				if (errCode != CodeType.NORMAL) {
					if (CodeType.EX_CALL_NULL_TALKBEAN_ != errCode) {
						String toastStr = "异常:";
						switch (errCode) {
						case CodeType.EX_CALL_REQUEST_ERROR:
							toastStr = toastStr + "接听超时,通话已结束";
							if (activityCallback != null) {
								activityCallback.onChangeMainLayoutHolder(true);
							}
							break;
						case CodeType.EX_NO_ROOM:
							toastStr = toastStr + "未获取到房间信息";
							break;
						case CodeType.EX_REPEAT_CALL:
							toastStr = toastStr + "重复呼叫,上一通未结束";
							if (activityCallback != null) {
								activityCallback.onChangeMainLayoutHolder(true);
							}
							break;
						case CodeType.EX_STATE_LOGIN:
							toastStr = toastStr + "登录异常";
							if (activityCallback != null) {
								activityCallback.onChangeMainLayoutHolder(true);
							}
							break;
						case CodeType.EX_STATE_MCU:
							toastStr = toastStr + "连接服务器异常";
							if (activityCallback != null) {
								activityCallback.onChangeMainLayoutHolder(true);
							}
							break;
						case CodeType.EX_NO_NETWORK:
							toastStr = toastStr + "无网络";
							if (activityCallback != null) {
								activityCallback.onChangeMainLayoutHolder(true);
							}
							break;
						default:
							toastStr = toastStr + errCode;
							break;
						}
						showToastShort(toastStr);
					}
				}
				break;
			case TOAST_SHORT:
				String str = data.getString("str", "");
				showToastShort(str);
				break;
			case TOAST_LONG:
				str = data.getString("str", "");
				// TOAST_LONG shows the raw string, while showToastLong takes a string resource id.
				Toast.makeText(context, str, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

		private void showToastShort(String msg) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}

		private void showToastLong(int resId) {
			Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Most methods only post a HandlerType to handle and leave UI work to the handler. OnLineup
	 * also stores the call user, and the pause and audio methods store their flag before posting.
	 */
	private CallbackTalk callback = new CallbackTalk() {

		@Override
		public void OnException(int errCode, boolean isMcuCode) {
			sendMessage(HandlerType.TALK_EXCEPTIONE, errCode);
		}

		@Override
		public void OnConnecting() {
			sendMessage(HandlerType.INDEX_CONNECTING);
		}

		@Override
		public void OnIndex(int index) {
			sendMessage(HandlerType.INDEX_UPDATE, index);
		}

		@Override
		public void OnLineup(String serviceUserID, String serviceUserName, String serviceNodeID, boolean errLineup) {
			// A failed lineup only toasts the error text with the agent id appended; no state
			// changes.
			if (errLineup) {// 排队失败
				String msg = context.getResources().getString(R.string.error_server_lineup) + serviceUserID;
				showToast(msg);
			} else {
				// The agent becomes the call user that the message button sends to; the business
				// id is turned into a string by concatenation.
				core.setCallUser(new UserInfo(serviceNodeID, serviceUserID, serviceUserName, business.getId() + "", business.getName()));
				sendMessage(HandlerType.INDEX_CALLING, serviceUserName);
			}
		}

		@Override
		public void OnLineupResponse(String serviceUserID, String serviceUserName, String headUrl) {
			sendMessage(HandlerType.INDEX_ANSWER, serviceUserName);
		}

		@Override
		public void OnServerAnswer(String serviceUserID, boolean isAgree, int errCode) {
			// An agent hang-up error is toasted. Otherwise only an agreeing answer posts
			// SERVER_ENTER, and a refusal without that error code does nothing.
			if (errCode == CodeType.ERROR_CALL_SERVER_HANGUP) {

				String msg = context.getResources().getString(R.string.error_server_answer) + serviceUserID;
				showToast(msg);
			} else {
				if (isAgree) {
					sendMessage(HandlerType.SERVER_ENTER);
				}
			}
		}

		@Override
		public void OnP2P() {
			sendMessage(HandlerType.TALK_ENTER);
		}

		@Override
		public void OnBusinessListener(Boolean isOffline) {

		}

		@Override
		public void OnExitWaiting(int code) {
			sendMessage(HandlerType.TALK_EXIT_WAITING, code);
		}

		@Override
		public void OnExitSuccess() {
			sendMessage(HandlerType.TALK_EXIT_SUCCESS);
		}

		@Override
		public void OnPauseOrRever(boolean isPause) {
			// The flag is written before posting so that the handler reads the new value when it
			// redraws.
			isServerPause = isPause;
			sendMessage(HandlerType.TALK_PAUSE_REVER);
		}

		@Override
		public void OnAudioOrVideo(boolean isAudio) {
			isAudioOnly = isAudio;
			sendMessage(HandlerType.TALK_AUDIO_VIDEO);
		}

		@Override
		public void OnGetSignFile(String filePath) {
		}

		@Override
		public void OnShowSign(String userData) {
		}

		@Override
		public void OnCloseSign() {
		}

		@Override
		public void OnImReceiveMessage(String cmdType, String userData) {
			System.out.println("[onUserData] OnImReceiveMessage:" + cmdType);
			// Only the XML command gets a reply; other command types are printed and ignored.
			if (cmdType != null && cmdType.equals(CMD_XML)) {
				String msg = core.getXmlStr();
				SDK.onSendCallMsg(CMD_XML, msg);
			}
		}

	};

	/**
	 * Used for answering a call and for serverCallOut. It posts the same HandlerType values as
	 * callback, so both kinds of call share one set of UI transitions.
	 */
	private CallbackP2PTalk callbackP2PTalk = new CallbackP2PTalk() {

		@Override
		public void OnP2P() {
			sendMessage(HandlerType.TALK_ENTER);
		}

		@Override
		public void OnExitWaiting(int exitCode) {
			sendMessage(HandlerType.TALK_EXIT_WAITING, exitCode);
		}

		@Override
		public void OnExitSuccess() {
			sendMessage(HandlerType.TALK_EXIT_SUCCESS);
		}

		@Override
		public void OnException(int errCode, boolean isMcuCode) {
			sendMessage(HandlerType.TALK_EXCEPTIONE, errCode);
		}

		@Override
		public void OnAnswer(String userId, boolean isAnswer, int answerCode) {

		}

		@Override
		public void OnImReceiveMessage(String cmdType, String userData) {
			// Incoming talk messages are shown as a short toast through the handler.
			showToast("通话消息:" + userData);

		}

	};

	/**
	 * 通话中切换声音出口
	 * 
	 */

	public void changeAudioMode(boolean isHasHeadset) {
		// True means a headset or a hands-free toggle-off: the icon shows normal, the speaker is
		// off, and the next tap passes false.
		if (isHasHeadset) {
			audioModeHandsfree = false;
			ivHandfree.setBackgroundResource(R.drawable.img_handfree_normal);
			core.setSpeakerOff();
		} else {
			audioModeHandsfree = true;
			ivHandfree.setBackgroundResource(R.drawable.img_handfree_press);
			core.setSpeakerOn();

		}
	}

	// 切换摄像头
	private void changeCameraMode() {
		// Flips the icon state first; the SDK camera toggle below runs in both branches.
		if (cameraModeFroce) {
			cameraModeFroce = false;
			ivCamera.setBackgroundResource(R.drawable.img_camera_normal);
		} else {
			cameraModeFroce = true;
			ivCamera.setBackgroundResource(R.drawable.img_camera_press);
		}
		
		SDK.onToggleCamera();
	}

	@Override
	public void updateNetState(NetState netState) {
	}

	@Override
	public void removeViewHolder() {
		// The exit dialog is dismissed before teardown so it is not left showing. Then core is
		// cleared and all views are removed from the group.
		showDialogExiting(false);
		core = null;
		mainViewGroup.removeAllViews();
	}

	@Override
	public void updataViewHolder(Message msg) {

	}

	private void indexConnecting() {
		if (business != null) {
			// Html.fromHtml is used even without markup, so every status line is set as a Spanned
			// the same way.
			String strFormat = String.format("你呼叫的业务:%s，" + "正在连接...", business.getName());
			Spanned spanned = Html.fromHtml(strFormat);
			tvLine.setText(spanned);
		}
	}

	private void indexUpdateNum(int index) {

		if (business != null) {
			// For index 3, this gives the red bold markup around 3, which fills the second %s in
			// the queue message.
			String strHtml = HTML_RED_HEAD + index + HTML_RED_TAIL;
			String strFormat = String.format("你呼叫的业务:%s，当前排在第%s位  请等待...", business.getName(), strHtml);
			Spanned spanned = Html.fromHtml(strFormat);
			tvLine.setText(spanned);
		}
	}

	private void indexCalling(String serviceUserName) {
		if (business != null) {
			String strHtml = HTML_RED_HEAD + serviceUserName + HTML_RED_TAIL;
			String strFormat = String.format("你呼叫的业务:%s，正在呼叫%s坐席", business.getName(), strHtml);
			Spanned spanned = Html.fromHtml(strFormat);
			tvLine.setText(spanned);
		}

	}

	private void indexWaitAnswer(String serviceUserName) {
		if (business != null) {
			String strHtml = HTML_RED_HEAD + serviceUserName + HTML_RED_TAIL;
			String strFormat = String.format("你呼叫的业务:%s，正在等待%s接听", business.getName(), strHtml);
			Spanned spanned = Html.fromHtml(strFormat);
			tvLine.setText(spanned);
		}
	}

	/**
	 * Shows the button row and the calling text, then starts a call to core's call user with the
	 * P2P callback.
	 */
	private void serverCallOut(String userName) {
		linLayoutBtn.setVisibility(View.VISIBLE);
		String strHtml = HTML_RED_HEAD + userName + HTML_RED_TAIL;
		String strFormat = String.format("正在呼叫%s", strHtml);
		Spanned spanned = Html.fromHtml(strFormat);
		tvLine.setText(spanned);
		SDK.onStartCall(core.getCallUser(), callbackP2PTalk);
	}

	/**
	 * Shows the agree button so the user can accept through ivAgree, which calls
	 * SDK.onCallResponse.
	 */
	private void serverCallRequest(String userName) {
		linLayoutBtn.setVisibility(View.VISIBLE);
		ivAgree.setVisibility(View.VISIBLE);
		String strHtml = HTML_RED_HEAD + userName + HTML_RED_TAIL;
		String strFormat = String.format("您收到来自%s的呼叫", strHtml);
		Spanned spanned = Html.fromHtml(strFormat);
		tvLine.setText(spanned);
	}

	/**
	 * The dialog is created lazily and set to null on dismiss. A later show therefore builds a
	 * fresh dialog, while repeated shows reuse the current one.
	 */
	private void showDialogExiting(boolean isShow) {
		if (isShow) {
			if (dialog == null) {
				dialog = new Dialog(context, R.style.dialog);
				dialog.setContentView(R.layout.dialog_loading);
				dialog.setCancelable(false);
				dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			}
			dialog.show();
		} else {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	/**
	 * Only a hang-up by either side asks the activity to show the evaluation; nothing happens
	 * without an activityCallback.
	 */
	private void showEvaluation(int code) {
		if (activityCallback != null) {
			switch (code) {
			case CodeType.EXIT_HANGUP_OTHER:
			case CodeType.EXIT_HANGUP_MY:
				activityCallback.onShowEvaluation();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Pause takes precedence: if both flags are true, the pause text and icon are shown.
	 * Audio-only shows its text with the icon hidden, and neither flag hides the overlay.
	 */
	private void changePaseOrAudioUi() {
		if (isServerPause) {
			tvPauseShow.setText(R.string.service_pause);
			ivPauseShow.setVisibility(View.VISIBLE);
			linearLPause.setVisibility(View.VISIBLE);
		} else if (isAudioOnly) {
			tvPauseShow.setText(R.string.model_audio);
			ivPauseShow.setVisibility(View.GONE);
			linearLPause.setVisibility(View.VISIBLE);
		} else {
			linearLPause.setVisibility(View.GONE);
		}
	}

	/**
	 * The int goes under the "code" key, which the handler reads with getInt.
	 */
	private void sendMessage(HandlerType type, int code) {
		// All three overloads lock the same handler object while they build and post a message.
		synchronized (handle) {
			Message msg = Message.obtain();
			msg.what = type.ordinal();
			Bundle data = new Bundle();
			data.putInt("code", code);
			msg.setData(data);
			handle.sendMessage(msg);
		}
	}

	public void sendMessage(HandlerType type, String str) {
		synchronized (handle) {
			Message msg = Message.obtain();
			msg.what = type.ordinal();
			Bundle data = new Bundle();
			// The string goes under the "str" key, which the handler reads for names and toast
			// text.
			data.putString("str", str);
			msg.setData(data);
			handle.sendMessage(msg);
		}
	}

	public void sendMessage(HandlerType type) {
		synchronized (handle) {
			// No Bundle is attached; getData then returns an empty Bundle, so this form suits only
			// types whose case reads no data.
			handle.sendEmptyMessage(type.ordinal());
		}
	}

	public void showToast(String msg) {
		// Posting through the handler shows the toast on the handler's thread, whichever thread
		// calls showToast.
		sendMessage(HandlerType.TOAST_SHORT, msg);
	}

}
