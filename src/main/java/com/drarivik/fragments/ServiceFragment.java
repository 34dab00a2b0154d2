/*
 * Runs a video-service screen inside a fragment. onCreateView inflates the layout and binds the
 * views, then initData configures the SDK, registers the login and business callbacks and starts a
 * named or anonymous login. Each SDK login event goes through updateHolder, which stores the state
 * on core and posts a HandlerType ordinal to the handler. The handler turns each ordinal into
 * status text and shows or hides the main container. showBusinessOrVideoView swaps the single
 * active layoutHolder between the business list and a video call, the loopback button tears it
 * down for a local video test, and onDestroyView releases callbacks, queued messages, layout, core
 * and the headset receiver in that order.
 */
package com.drarivik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenvifen.evcall.activity.VideoMainActivity;
import com.fenvifen.evcall.callback.ActivityCallback;
import com.fenvifen.evcall.holder.LayoutHolder;
import com.fenvifen.evcall.holder.MainBusiness;
import com.fenvifen.evcall.holder.MainVideoCall;
import com.fenvifen.evcall.recevier.HeadsetPlugReceiver;
import com.fenvifen.listeners.OrientationChangeListener;
import com.fenvifen.utils.AvcLog;
import com.drarivik.R;

import java.util.List;

public class ServiceFragment extends Fragment {



    /**
     * The one layout currently filled into relLayoutMain; it is null before the first layout is
     * built and while the loopback test runs, and every swap removes the old holder before a new
     * one is filled.
     */
    private LayoutHolder layoutHolder;

    /**
     * The business layout is built once and reused each time the business view returns, so
     * OnGetAllBySort can refresh it even while a call layout is showing.
     */
    private MainBusiness mainBusiness;



    /**
     * Shared session state that the callbacks read and write: login state, centre-server flag,
     * call flag, headset flag and business categories. It is created in initData and set to null
     * in onDestroyView.
     */
    private MyCore core;

    private TextView tvState;

    private ProgressBar progressBar;

    /**
     * OnLoginFail sets this before it posts LOGIN_FAIL, so the handler can build the failure text
     * for that code.
     */
    private int failErrCode;

    private OrientationChangeListener orientationChangeListener;

    private HeadsetPlugReceiver headsetPlugReceiver;

    private RelativeLayout relLayoutMain;
    private TextView tvLoopback;
    private LinearLayout lineLoopback;
    /**
     * True while the loopback video test runs; each click on tvLoopback flips it.
     */
    private boolean isLoopback;
    private FrameLayout frameLocalLoopback, frameRemoteLoopback;



    final String TAG = "CustomActivity";
    private String userId = null, pwd = null;
    private long exitTime = 0;

    /**
     * Passed to every layout holder so that the holder can ask the fragment to switch between the
     * business and call views or to change orientation.
     */
    private ActivityCallback activityCallback = new ActivityCallback() {
        @Override
        public void onChangeMainLayoutHolder(boolean isBusinessView) {
            showBusinessOrVideoView(isBusinessView);
        }

        @Override
        public void onUpdateLoginState(boolean isConnectOk) {
        }

        @Override
        public void onOrientationDirection(boolean isOrientation) {
            onOrientationChanged(isOrientation);
        }

        @Override
        public void onShowEvaluation() {
            LoginState loginState = core.getLoginState();
            if (loginState != LoginState.LOGIN_SUCCESS) {
                if (loginState != LoginState.RECONNECT) {
                    return;
                }
            }
        }

        @Override
        public void onShowSettingView(boolean isShow) {
        }

        @Override
        public void onChangeAdvertViewSize(int left, int top, int right,
                                           int bottom) {
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment. msg.what carries a
     * HandlerType ordinal, and a negative value only hides the status text.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if(what<0){
                tvState.setVisibility(View.GONE);
            } else {
                // Ordinals map back through values(), so senders must post HandlerType ordinals;
                // for example, sendEmptyMessage(LOGIN_SUCCESS.ordinal()) selects the LOGIN_SUCCESS
                // case.
                HandlerType key = HandlerType.values()[what];
                // Keeps the status text drawn above whatever layout fills relLayoutMain.
                tvState.bringToFront();
                Bundle bundle;
                switch (key) {
                    case TOAST_SHORT:
                        bundle = msg.getData();
                        String str = bundle.getString("str");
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
                        // -1 takes the hide branch of updateShowState, which also restores the
                        // main view, and the text is then set on the status view.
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
                        // If the centre server was reported closed, a CENTER_SERVER_CLOSE message
                        // is queued so that the stopped-service text follows the success state.
                        boolean isOpen = core.isOpenCenterState();
                        if (!isOpen) {
                            handler.sendEmptyMessage(HandlerType.CENTER_SERVER_CLOSE.ordinal());
                        }
                        break;
                    case LOGIN_FAIL:
                        // Joins the fixed failure text with core's text for the code that
                        // OnLoginFail saved.
                        String loginFailMsg = getString(R.string.login_state_fail) + ":" + core.getLoginFailMsg(failErrCode);
                        updateShowState(loginFailMsg);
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
                    default:
                        // Any other type, CENTER_SERVER_OPEN included, hides the status and shows
                        // the main view; the cast selects the String overload.
                        updateShowState((String)null);
                        break;
                }
            }
        }

        // An id of zero or less hides the status and the progress bar and restores the main view.
        // A real string resource shows its text and hides the main view.
        private void updateShowState(int resId){
            if(resId <= 0) {
                tvState.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                showMainView();
            } else {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(resId);
                hideMainView();
            }
        }

        // Works like the int form but takes ready-made text, with null meaning hide.
        private void updateShowState(String resStr){
            if(resStr == null) {
                tvState.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                showMainView();
            } else {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(resStr);
                hideMainView();
            }
        }

        private void hideMainView(){
            // The container is hidden only when the business layout is the active holder, so a
            // call layout stays on screen under a status message.
            if(!(layoutHolder == null || !(layoutHolder instanceof MainBusiness))){
                relLayoutMain.setVisibility(View.GONE);
            }
        }

        // With no layout present, which includes the loopback test, the business view is built
        // first. The container is then made visible if it isn't already.
        private void showMainView(){
            if(layoutHolder == null){
                showBusinessOrVideoView(true);
            }
            if(layoutHolder != null) {
                if(!(relLayoutMain.getVisibility() == View.VISIBLE)){
                    relLayoutMain.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    /**
     * Connection events become LoginState values in updateHolder and reach the views only through
     * the handler.
     */
    private CallbackLogin callBackLogin = new CallbackLogin() {

        @Override
        public void OnReceiveMsg(String fromId,String fromName,String msg) {
            // The text is built as id[name]:msg and shown as a short toast through the handler.
            showToast(fromId+"["+fromName+"]:"+msg);
        }

        @Override
        public void OnServerReconnected() {
            updateHolder(LoginState.RECONNECT);
        }

        @Override
        public void OnServerFailed() {
            updateHolder(LoginState.CONNECT_FAIL);
        }

        @Override
        public void OnServerDisconnected() {
            updateHolder(LoginState.DISCONNECT);
        }

        @Override
        public void OnServerConnecting() {
            updateHolder(LoginState.CONNECTING);
        }

        @Override
        public void OnServerConnected() {
            updateHolder(LoginState.CONNECTED);
        }

        @Override
        public void OnServerBusy() {
            updateHolder(LoginState.CONNECT_BUSY);
        }

        @Override
        public void OnServerBackCall(Business b, String iRenterID,String iSubject) {
        }

        @Override
        public void OnGetWebPort(final int port) {
        }

        @Override
        public void OnLoginSuccess(String userNumber, String selfPhone) {
            // The success state is posted before the user number and phone are stored on core.
            updateHolder(LoginState.LOGIN_SUCCESS);
            core.setLoginUserIdForDomain(userNumber, selfPhone);
        }

        @Override
        public void OnLoginOut(String logoutData) {
            updateHolder(LoginState.LOGIN_OUT);
        }

        @Override
        public void OnLoginFail(int reason) {
            // Stored before updateHolder runs so that the handler finds the code when it builds
            // the failure text.
            failErrCode = reason;
            updateHolder(LoginState.LOGIN_FAIL);
        }

        @Override
        public void OnMcuTime(String abs_time) {
        }

        @Override
        public void OnCenterServerState(boolean isCenterServerAlive) {
            // The flag stays on core for the LOGIN_SUCCESS case to read later. OPEN falls to the
            // handler's default case and hides the status, while CLOSE shows the stopped-service
            // text.
            core.setOpenCenterState(isCenterServerAlive);
            HandlerType handlerType = isCenterServerAlive ? HandlerType.CENTER_SERVER_OPEN : HandlerType.CENTER_SERVER_CLOSE;
            handler.sendEmptyMessage(handlerType.ordinal());
        }

        @Override
        public void OnCallRequest(UserInfo userInfo) {
        }

        @Override
        public void OnCallHangup(int hangupReason) {
        }

        @Override
        public void OnGetCustomList(List<UserInfo> callList) {
        }


        @Override
        public void OnUpdateCustom(UserInfo customInfo) {
        }

        // Wraps the text in a Bundle under the key "str", which the TOAST_SHORT case reads back.
        private void showToast(String msg){
            Bundle bundle = new Bundle();
            bundle.putString("str", msg);
            Message msgHandler = handler.obtainMessage();
            msgHandler.what = HandlerType.TOAST_SHORT.ordinal();
            msgHandler.setData(bundle);
            handler.sendMessage(msgHandler);
        }
    };

    /**
     * Keeps core's business categories in step with the SDK: they are cleared when an update
     * starts and replaced by the sorted list when it arrives.
     */
    private CallbackBusiness callbackBusiness = new CallbackBusiness() {
        @Override
        public void OnUpdateing() {
            core.setBusinessCategoriys(null);
        }

        @Override
        public void OnGetItemEnd() {
        }

        @Override
        public void OnGetItem(BusinessCategoriy bc) {
        }

        @Override
        public void OnGetAllBySort(List<BusinessCategoriy> data) {
            core.setBusinessCategoriys(data);
            // mainBusiness is null until the business view has been built once; until then the
            // list is only stored on core.
            if(mainBusiness != null) {
                mainBusiness.onUpdateBusinessDate();
            }
        }

        @Override
        public void OnFail(int reason) {
            AvcLog.printE(TAG, "callbackBusiness", "OnFail errCode:" + reason);
        }
    };

    View rootView;
    Activity mParentActivity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent because the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.activity_custom,null);
        mParentActivity = getActivity();
        // initView runs before initData, so the views exist before the login it starts can post
        // messages that use them.
        initView();
        initData();
        return rootView;
    }
    private void initView() {
        relLayoutMain = (RelativeLayout)rootView.findViewById(R.id.relLayoutMain);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        tvState = (TextView) rootView.findViewById(R.id.tvState);
        tvLoopback = (TextView) rootView.findViewById(R.id.tvLoopback);
        lineLoopback = (LinearLayout) rootView.findViewById(R.id.lineLoopback);
        frameLocalLoopback = (FrameLayout) rootView.findViewById(R.id.frameLocalLoopback);
        frameRemoteLoopback = (FrameLayout) rootView.findViewById(R.id.frameRemoteLoopback);
        tvLoopback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Starting the test tears down the current layout, runs the test video at 480 by
                // 640 into the two frames and disables the button for 3000 ms, so a quick second
                // click can't stop the test at once.
                if(!isLoopback) {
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
                    }, 3000);
                } else {
                    // Stopping the test ends the video, hides the loopback frames and rebuilds the
                    // business view.
                    SDK.onStopTestVideo();
                    tvLoopback.setText(R.string.loopback_start);
                    lineLoopback.setVisibility(View.GONE);
                    showBusinessOrVideoView(true);
                }
                isLoopback = !isLoopback;
            }
        });
    }

    /**
     * Callbacks and transport settings are set before onLogin, so the first login events reach
     * callBackLogin and callbackBusiness.
     */
    private void initData() {
        core = new MyCore(mParentActivity);
        SDK.initSDK(Log.VERBOSE, true, false);
        SDK.setDepartId("hjl");
        // The "data" extra of the host activity's intent is handed to core as its XML string.
        // getStringExtra returns null when the extra is absent.
        String str=getActivity().getIntent().getStringExtra("data");
        core.setXmlStr(str);
        // The system property video.server, when set, replaces the default host.
        SDK.setHostAddr(System.getProperty("video.server", "203.0.113.43"));
        SDK.setVideoRate(15,512);
        SDK.setCallbackLogin(callBackLogin);
        SDK.setCallbackBusiness(callbackBusiness);
        // The MCU and transport choices come from static fields on VideoMainActivity, along with
        // the credentials read next.
        SDK.setUserMcu(VideoMainActivity.isMuc);
        SDK.setTcpOrUdp(VideoMainActivity.isTcp,VideoMainActivity.isTcp);
        userId = VideoMainActivity.userId;
        pwd = VideoMainActivity.pwd;
        // A null userId selects anonymous login; otherwise the stored id and password are sent.
        if (userId == null) {
            SDK.onLoginForAnonymity();
        } else {
            SDK.onLogin(userId, pwd, false);
        }
        orientationChangeListener = new OrientationChangeListener(mParentActivity);
        registerHeadsetPlugReceiver();
    }

    /**
     * The receiver reports headset insertion and removal to listener. It is registered on the
     * parent activity, so it must be unregistered from that same activity, as onDestroyView does.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        mParentActivity.registerReceiver(headsetPlugReceiver, filter);
    }

    private void unregisterReceiver(){
        mParentActivity.unregisterReceiver(headsetPlugReceiver);
    }

    // **************************** 视频 ****************************//

    private void showBusinessOrVideoView(Boolean isBusinessView){
        // There are three cases: null clears the layout, a video request while core reports a call
        // only shows a toast, and any other request replaces the current holder and fills the new
        // one into relLayoutMain.
        AvcLog.printI(TAG, "showBusinessOrVideoView", "isBusinessView:" + isBusinessView+",isCall:" + core.isCall());
        // Null tears down the current layout, if one is showing, for the loopback test and builds
        // nothing.
        if (isBusinessView == null	) {
            if (layoutHolder != null) {
                layoutHolder.removeViewHolder();
            }
            layoutHolder = null;
        }else if(core.isCall() && !isBusinessView){
            showToastLong(R.string.str_calling);
        }else{
            if (layoutHolder != null) {
                layoutHolder.removeViewHolder();
                layoutHolder = null;
            }
            // The business layout is reused from mainBusiness, clears the call flag and routes the
            // volume keys to the music stream. A video layout is built fresh, sets the call flag
            // and routes the volume keys to the voice-call stream.
            if(isBusinessView){
                tvLoopback.setVisibility(View.VISIBLE);
                if (mainBusiness == null) {
                    mainBusiness = new MainBusiness(mParentActivity, core, activityCallback);
                }
                layoutHolder = mainBusiness;
                onOrientationChanged(false);
                core.setCall(false);
                mParentActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            } else {
                tvLoopback.setVisibility(View.GONE);
                layoutHolder = new MainVideoCall(mParentActivity, core, activityCallback);
                core.setCall(true);
                mParentActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            }
            if (layoutHolder != null) {
                layoutHolder.fillViewHolder(relLayoutMain);
            }
        }
    }


    public void onOrientationChanged(boolean isEnable) {
    }

    /**
     * Headset events update core's flag. During a call they also switch the call layout's audio
     * mode, to false on removal and to true on insertion.
     */
    private HeadsetPlugReceiver.HeadsetPlugListener listener = new HeadsetPlugReceiver.HeadsetPlugListener() {
        @Override
        public void onPullout() {
            System.out.println("===>onPullout");
            core.setHasHeadset(false);
            if (layoutHolder instanceof MainVideoCall) {
                ((MainVideoCall) layoutHolder).changeAudioMode(false);
            }
        }

        @Override
        public void onCutin() {
            System.out.println("===>onCutin");
            core.setHasHeadset(true);
            if (layoutHolder instanceof MainVideoCall) {
                ((MainVideoCall) layoutHolder).changeAudioMode(true);
            }
        }
    };

    private void closeEvaluationDialog(boolean isEvaluation){
    }

    //************************************* holder ***************************************//

    private void updateHolder(LoginState loginState){
        // The state is saved on core first, then core picks the matching HandlerType. A state with
        // no match is logged and nothing is posted.
        core.setLoginState(loginState);
        HandlerType handlerType = core.getHandlerType(loginState);
        if(handlerType == null) {
            AvcLog.printW(TAG, "callBackLogin", "handlerType error loginState:" + loginState);
            return;
        }
        handler.sendEmptyMessage(handlerType.ordinal());
    }


    private void showToastShort(String msg){
        Toast.makeText(mParentActivity, msg, Toast.LENGTH_SHORT).show();
    }
    private void showToastLong(int resId){
        Toast.makeText(mParentActivity, resId, Toast.LENGTH_LONG).show();
    }



    /**
     * 关闭按钮
     */
    public void onClose(View srcView) {
    }

    @Override
    public void onDestroyView() {
        // The SDK callbacks and queued messages go first, then the layout is detached before core
        // is destroyed; core and the holders are null from here on, so a new view builds its own.
        SDK.setCallbackLogin(null);
        SDK.setCallbackBusiness(null);
        handler.removeCallbacksAndMessages(null);
        if (layoutHolder != null) {
            layoutHolder.removeViewHolder();
        }
        layoutHolder = null;
        mainBusiness = null;
        core.onDestroy();
        core = null;
        // The receiver was registered on the parent activity in initData, so it is removed from
        // there before the superclass call.
        unregisterReceiver();
        super.onDestroyView();
    }
}
