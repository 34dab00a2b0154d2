/*
 * Central singleton that ties the app to the AvcComm media library: it connects to an MCU server,
 * logs in, keeps the logged-in user object, and manages local camera capture and the remote video
 * window. Connection runs as a chain: doLogin or doLoginForAnonymity calls connectMCU, setMcuState
 * reacts to the reported state by calling mcuUserLogin, and on success setLoginState builds a
 * CustomUser or ServerUser in loginSuccess. With multi-level MCU selection, the master's slave
 * list is collected under mcuLock, sorted by level and tried in turn under 30-second timers, and
 * the chosen master/slave pair is saved in SharedPreferences for the next login. Most incoming
 * event methods hop onto one single-thread executor and forward to the current user or to
 * registered callbacks, while view teardown and remote resizing go through a Handler. isInitJni
 * and a legal mcuIp must both be set before any login.
 */
package com.fenvifen.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenvifen.bean.AdvertBean;
import com.fenvifen.bean.Business;
import com.fenvifen.bean.BusinessCategoriy;
import com.fenvifen.bean.CardItem;
import com.fenvifen.bean.FtpBean;
import com.fenvifen.bean.GroupMember;
import com.fenvifen.bean.McuBean;
import com.fenvifen.bean.RoomGroup;
import com.fenvifen.bean.RoomInfor;
import com.fenvifen.bean.ShareImageBean;
import com.fenvifen.bean.UserInfo;
import com.fenvifen.bean.user.CustomUser;
import com.fenvifen.bean.user.ServerUser;
import com.fenvifen.bean.user.base.IUser;
import com.fenvifen.callback.CallbackAdvert;
import com.fenvifen.callback.CallbackBusiness;
import com.fenvifen.callback.CallbackDevice;
import com.fenvifen.callback.CallbackLogin;
import com.fenvifen.callback.CallbackP2PTalk;
import com.fenvifen.callback.CallbackShareResource;
import com.fenvifen.callback.CallbackTalk;
import com.fenvifen.constant.CodeType;
import com.fenvifen.constant.DeviceState;
import com.fenvifen.constant.McuState;
import com.fenvifen.constant.SatisfactionType;
import com.fenvifen.jni.AvcComm;
import com.fenvifen.jni.MD5;
import com.fenvifen.listeners.UpdateListener;
import com.fenvifen.utils.AvcLog;
import com.fenvifen.utils.CommonUtil;
import com.fenvifen.utils.ShareManageUtil;
import com.fenvifen.utils.UpgradeManager;
import com.zmodule.view.ZScreenLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.widget.video.ZRecCamera;
import org.widget.video.ZRender;
import org.widget.video.ZVideoCapture;
import org.widget.video.ZVideoCaptureDeviceInfo;

@SuppressLint("HandlerLeak")
public class AvcCore {

	/**
	 * Kind of the current user object as reported by uType(): NULL when no user exists, CUSTOM
	 * when the user reports isCustom(), SERVER otherwise.
	 */
	enum UserType {
		NULL, CUSTOM, SERVER;
	}

	static final String TAG = "AvcCore";
	/**
	 * Created lazily by the(); it keeps the Context of the first caller, and Context arguments of
	 * later calls are ignored.
	 */
	private static AvcCore instance;
	/**
	 * Port used by connectMCU for every address it connects to, whether master or slave.
	 */
	private static final int SERVER_PORT = 4222;
	/**
	 * Passed as the mark argument in every AvcComm.Login call made here.
	 */
	public static final String MARKNAME = "MOB";

	/** 用户工具管理 */
	private UpgradeManager upgradeManager;
	private ShareManageUtil shareManage;

	/** 用户监听事件 */
	private CallbackLogin callbackLogin;
	private CallbackDevice callbackDevice;
	private CallbackBusiness callbackBusiness;
	private CallbackAdvert callbackAdvert;
	private CallbackShareResource callbackShare;

	/**
	 * Single-thread executor: tasks from startThread run one at a time in submit order, so the
	 * event handlers queued through it do not interleave with each other. Public methods that do
	 * not use startThread run on the caller's thread instead.
	 */
	private ExecutorService threadPool = null;
	/**
	 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
	 * that built the singleton; message 1 tears the video views down and message 2 recomputes the
	 * remote layout.
	 */
	private Handler handler;
	/**
	 * Last state reported through setMcuState; null after disConnectMCU, which only calls
	 * AvcComm.Disconnect while this is non-null.
	 */
	private McuState mcuState;
	/**
	 * Current logged-in user; set only by loginSuccess and cleared by doLogout, so a null value
	 * means every user-bound event is dropped.
	 */
	private IUser user;
	private Context context;

	/** 录像对象 */
	private ZVideoCapture zVideoCaptureLocal;
	private ZVideoCaptureDeviceInfo zVideoCaptureDeviceInfoLocal;
	private SurfaceView localCameraPreview;
	private ZScreenLayout remoteScreenLayout;
	private FrameLayout localView;
	private FrameLayout remoteView;

	/** MCU服务器IP，用户登录ID，密码 */
	private String mcuIp;
	private String loginUserId;
	/**
	 * User id returned by the server on a successful login (setLoginState); it may differ from the
	 * id typed at doLogin.
	 */
	private String loginUserIdForDomain;
	private String loginUserName;
	private String pwd;
	private boolean isCheckUpdate = false;
	/**
	 * Time of the last accepted non-empty call-center node id, used to ignore repeats that arrive
	 * within 1000 ms.
	 */
	private long callcenterTime = 0;

	private int screenWidth;
	private int screenHeight;
	/**
	 * Raw screen coordinates of the previous touch event, used to turn each move into a delta.
	 */
	private int lastX, lastY;
	private int touchViewWidth;
	private int touchViewHeight;

	public String DEPART_ID = "";// 部门编号
	/** 屏幕旋转角度 */
	private static int ROTATION_DEFAULT = 0;
	public static int AUDIO_LEVEL = 0;
	/**
	 * Surface rotation constant set by setPreviewRotation; localRotation and remoteRotation record
	 * which value the local and remote layouts were last computed for.
	 */
	private int mobRotation = 0;
	/**
	 * Set to -1 to force changeLocalSize to recompute; equal to mobRotation means the local layout
	 * is current and changeLocalSize returns early.
	 */
	private int localRotation;
	private String callCenterNodeID;

	/**
	 * remoteGravity of -1 means no gravity; changeRemoteSize applies it only when it is above zero
	 * and the device is in a portrait rotation.
	 */
	private int remoteRotation, remoteGravity = -1;
	/**
	 * Size of the remote stream as reported by a VGA message or a feedback test; -1 by -1 means
	 * unknown and makes changeRemoteSize fall back to 720 by 480.
	 */
	private int width_remote = -1, height_remote = -1;
	/** 当前流是否旋转 */
	private boolean remoteNormal = true;
	/** 本地窗口是否允许拖动 */
	private boolean isDrop = false;
	/**
	 * Separator of the VGA payload "width_height_normal", for example "1280_720_false".
	 */
	public static final String VGA_SPLIT = "_";
	public static final String CMD_VGA = "VGA";

	public static final String STATE_ONLINE = "online";
	public static final String STATE_BUSY = "busy";
	public static final String STATE_MEETING = "meeting";
	public static final String STATE_OFFLINE = "offline";

	/** 本地视频宽度 */
	public static int WIDTH_CAMERA = 1280;
	/** 本地视频高度 */
	public static int HEIGHT_CAMERA = 720;
	/** 视频帧率 */
	public static int FRAME_RATE = 15;
	/** 码率参数 */
	public static int BIT_RATE = 512;
	/** WebService端口参数 */
	public static int WEB_PORT = 8080;
	/** 种类，存储当前Mob的类型是Tab还是Phone */
	private boolean isTab = true;
	/**
	 * Command used for peer text messages: doImSendMessage(UserInfo, ...) sends it and onUserData
	 * parses it back into name and text.
	 */
	private static final String CMD_P2P_MSG = "P2PMSG";
	/** 远程窗口是否全屏显示 */
	boolean isAllScreenRemote = true;
	/** 相机属性队列 */
	private List<Camera.Size> cameraPreviewSizes;
	/**
	 * Filled with cameraPreviewSizes on the first successful initCameraParams and never refreshed
	 * afterwards, even if a different camera is opened later.
	 */
	private List<Integer> cameraFrameRates;
	/** 是否支持MCU多级连接 */
	private boolean selectMcu = false;
	/** 单次等待MCU列表的时间 */
	private long mcuWaiting = 30 * 1000;
	/**
	 * Address passed to the last connectMCU, even when it was null; compared with candidate
	 * addresses to avoid reconnecting to the server already in use.
	 */
	private String currentMcuIp;
	/**
	 * Slave entries received through onGetMcuItem; replaced by a fresh list in mcuUserLogin before
	 * each GetMcuList request and guarded by mcuLock.
	 */
	private List<McuBean> mcuBeans;
	/**
	 * Guards mcuBeans, mcuLoginList, the two timers and the connect steps in startMcuLoginTimer.
	 */
	private Object mcuLock = new Object();
	/**
	 * Slave addresses sorted by ascending level; startMcuLoginTimer removes one from the head on
	 * each attempt.
	 */
	private List<String> mcuLoginList = new ArrayList<String>();
	/**
	 * True once the last slave list received had at least one entry; changes how
	 * startMcuLoginTimer behaves after the list runs out.
	 */
	private boolean hasMcuList = false;
	private Timer mcuListTimer;
	private Timer mcuLoginTimer;
	/**
	 * Set to loginUserId when the slave list ends; while it equals loginUserId, mcuUserLogin
	 * performs the real login instead of asking for a slave list again.
	 */
	private String mcuUser;
	/**
	 * Keys in the "MasterSlaveMCU" preferences holding the master address and the slave last
	 * logged into.
	 */
	private final String MCU_MASTER = "masterIp";
	private final String MCU_SLAVE = "slaveIp";
	/**
	 * Set while a slave connection attempt is pending; startMcuLoginTimer returns immediately
	 * while it is true, so a failure report does not skip ahead, and the login timer or
	 * mcuUserLogin clears it.
	 */
	private boolean loseConnctionFail = false;
	/** 记录JNI库是否成功初始化 */
	public boolean isInitJni = false;
	/** 是否下载服务器共享图片 */
	public boolean isDownloadShareFile = false;
	/** 是否为匿名登录 */
	public boolean isAnonymity = false;
	/** 是否为服务管理登录 */
	public boolean isServiceManager = false;
	/** 是否开启商务选择位 */
	public boolean isOpenBusinessCheck = false;
	/** 商务选择位等待时间 */
	public int businessCheckTime = 300000;

	/** 本地窗口拖动监听，将窗口限制在屏幕范围内 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		// Drags the local window with the finger and clamps it to the screen; the screen size
		// comes from setVideoViews, so that must run first.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (localView != null) {
				int sHeight = screenHeight;
				int sWidth = screenWidth;
				boolean isPortrait;
				// Rotations 90 and 270 count as landscape, so the stored portrait sizes are
				// swapped; a 720 by 1280 screen at ROTATION_90 gives sWidth 1280 and sHeight 720.
				if (mobRotation != Surface.ROTATION_0 && mobRotation != Surface.ROTATION_180) {
					isPortrait = false;
				} else {
					isPortrait = true;
				}
				if (!isPortrait) {
					sHeight = screenWidth;
					sWidth = screenHeight;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE: {
					int curX = (int) event.getRawX();
					int curY = (int) event.getRawY();
					int dx = curX - lastX;
					int dy = curY - lastY;
					// New edges are the old ones plus the finger delta: a view at left 100 moved
					// 30 px right lands at left 130.
					int top = v.getTop() + dy;
					int left = v.getLeft() + dx;
					touchViewWidth = v.getWidth();
					touchViewHeight = v.getHeight();
					if (top <= 0) {
						top = 0;
					}
					// Clamping: with sHeight 1280 and a 300 px tall view, top can go no lower than
					// 980; because this clamp runs after the zero clamp, a view taller than the
					// screen ends with a negative top.
					if (top >= sHeight - touchViewHeight) {
						top = sHeight - touchViewHeight;
					}
					if (left <= 0) {
						left = 0;
					}
					if (left >= sWidth - touchViewWidth) {
						left = sWidth - touchViewWidth;
					}
					v.layout(left, top, touchViewWidth + left,
							touchViewHeight + top);
					lastX = curX;
					lastY = curY;
					break;
				}
				default:
					break;
				}
			}
			// Returning false leaves the event unconsumed, so the long-click enabled in startVideo
			// still sees it.
			return false;
		}
	};

	/**
	 * Runs on the thread of the first the() call; the Handler built here needs that thread to have
	 * a Looper. It also reads version info for UpgradeManager, clears logs and decides whether the
	 * device is a tablet.
	 */
	private AvcCore(Context ctx) {
		context = ctx;
		initThreadPool();
		initHander();
		initVersionInfo();
		AvcLog.deleteLog();
		initMobType();
	}

	/**
	 * Returns the singleton, creating it with the given context on the first call only.
	 */
	public static AvcCore the(Context context) {
		if (instance == null) {
			instance = new AvcCore(context);
		}

		return instance;
	}

	/** 初始化多媒体库时，会获取版本信息 */
	private void initVersionInfo() {
		String appPackageName = context.getPackageName();
		PackageManager pckManager = context.getPackageManager();
		int version_code = 0;
		String version_name = "";

		// On failure the version stays 0 with an empty name, and UpgradeManager is still created
		// with those values.
		try {
			PackageInfo packageInfo = pckManager.getPackageInfo(
					appPackageName, 0);
			version_code = packageInfo.versionCode;
			version_name = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			AvcLog.printE(TAG, "init", "getPackageInfo Exception:" + e);
		}

		upgradeManager = new UpgradeManager(version_code, version_name);
	}

	/** 初始化主线程监听器 */
	private void initHander() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				int what = msg.what;
				// Message 1 comes from removeVideoViews: detach the preview and remote layout,
				// stop and free the capture, and drop the drag listener.
				if (what == 1) {
					if (localCameraPreview != null) {
						ViewGroup g = (ViewGroup) localCameraPreview
								.getParent();
						if (g != null) {
							// removeAllViews empties the whole parent, not only the preview
							// surface.
							g.removeAllViews();
						}

						localCameraPreview = null;
					}

					if (remoteScreenLayout != null) {
						ViewGroup g = (ViewGroup) remoteScreenLayout
								.getParent();
						if (g != null) {
							g.removeAllViews();
						}

						remoteScreenLayout = null;
					}

					if (zVideoCaptureLocal != null) {
						zVideoCaptureLocal.StopCapture();
						ZVideoCapture
								.DeleteVideoCaptureAndroid(zVideoCaptureLocal);
						zVideoCaptureLocal = null;
					}

					if (localView != null && isDrop) {
						localView.setOnTouchListener(null);
					}

					localView = null;
					remoteView = null;
				} else if (what == 2) {
					// Message 2 comes from a VGA message in onUserData, so the remote layout is
					// rebuilt on the handler's thread.
					changeRemoteSize();
				}
			}
		};
	}

	/** 初始化线程池 */
	private void initThreadPool() {
		// Creates the executor once; later calls keep the existing one.
		if (threadPool == null) {
			threadPool = Executors.newSingleThreadExecutor();
		}
	}

	/** 初始化来显示当前是Tab还是Phone */
	@SuppressLint("NewApi")
	private void initMobType() {
		// Tablet means the screen size bucket is LARGE or above; the flag is handed to the capture
		// through SetMobType.
		isTab = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** 获取数据存储对象 */
	private SharedPreferences getSharedPreferences() {
		// Private preferences file holding the master and slave addresses saved by loginSuccess.
		return context.getSharedPreferences("MasterSlaveMCU",
				Context.MODE_PRIVATE);
	}

	/** 进行数据存储 */
	private void putSpfValue(String key, String value) {
		SharedPreferences.Editor sp = getSharedPreferences().edit();
		sp.putString(key, value);
		// commit writes synchronously, so firstConnect on the next login reads the new values.
		sp.commit();
	}

	/** 获取数据存储对象的值 */
	private String getSpfValue(String key, String defValue) {
		SharedPreferences sp = getSharedPreferences();
		return sp.getString(key, defValue);
	}

	/** 获取当前登录用户是什么类型的 */
	private UserType uType() {
		// CUSTOM or SERVER is decided by the user object itself, so the casts in customUser() and
		// serverUser() are only valid after this check.
		return user == null ? UserType.NULL : user.isCustom() ? UserType.CUSTOM
				: UserType.SERVER;
	}

	/** 获取定制用户类型的实例对象 */
	private CustomUser customUser() {
		// Callers check uType() == CUSTOM before calling this; otherwise the cast would throw.
		return (CustomUser) user;
	}

	/** 获取构件用户类型的实例对象 */
	private ServerUser serverUser() {
		return (ServerUser) user;
	}

	/** 添加任务到线程池 */
	public void startThread(Runnable runnable) {
		// Queues the task on the single-thread executor; it returns at once and the task runs
		// later in submit order.
		threadPool.submit(runnable);
	}

	/** 是否允许拖动本地窗口 */
	public void doDropLocalView(boolean isDrop) {
		this.isDrop = isDrop;
	}

	/** 获取Mob当前旋转方向 */
	public int getMobRotation() {
		return mobRotation;
	}

	/** 设置设备管理的监听器 */
	public void setCallbackDevice(CallbackDevice callback) {
		AvcLog.printI(TAG, "setCallbackDevice", "callback:" + callback
				+ ",uType:" + uType());
		// Stored so that loginSuccess can hand it to the next user object, and also passed to the
		// current user if one exists.
		callbackDevice = callback;
		if (user != null) {
			user.setCallbackDevice(callbackDevice);
		}
	}

	/** 设置登录监听器 */
	public void setCallbackLogin(CallbackLogin callback) {
		AvcLog.printI(TAG, "setCallbackLogin", "callback:" + callback
				+ ",uType:" + uType());
		callbackLogin = callback;
		if (user != null) {
			user.setCallbackLogin(callback);
		}
	}

	/** 设置商务选择的监听器 */
	public void setCallbackBusiness(CallbackBusiness callback) {
		AvcLog.printI(TAG, "setCallbackBusiness", "callback:" + callback
				+ ",uType:" + uType());
		callbackBusiness = callback;
		// Only custom users take a business callback, and isOpenBusinessCheck is read at this
		// moment.
		if (uType() == UserType.CUSTOM) {
			customUser().setCallbackBusiness(isOpenBusinessCheck, callback);
		}
	}

	/** 设置广告工具的监听器 */
	public void setCallbackAdvert(CallbackAdvert callback) {
		AvcLog.printI(TAG, "setCallbackAdvert", "callback:" + callback
				+ ",uType:" + uType());
		callbackAdvert = callback;
		if (uType() == UserType.CUSTOM) {
			customUser().setCallbackAdvert(callback);
		}
	}

	/** 设置共享图片资源的监听器 */
	public void setCallbackShareResource(CallbackShareResource callback) {
		AvcLog.printI(TAG, "setCallbackShareResource", "callback:" + callback
				+ ",uType:" + uType());
		// Stored only; it reaches shareManage when an image is shown, and clearCallInfo clears it.
		callbackShare = callback;
	}

	/** 设置会议协议 */
	public void setTcpOrUdp(boolean videoTcp, boolean audioTcp) {
		// Ignored until the native library has been initialized.
		if (isInitJni) {
			AvcLog.printI(TAG, "setTcpOrUdp", "videoTcp:" + videoTcp
					+ ",audioTcp:" + audioTcp);
			AvcComm.SetVideoProtocol(videoTcp ? "TCP" : "UDP");
			AvcComm.SetAudioProtocol(audioTcp ? "TCP" : "UDP");
		}
	}

	/** 是否使用多级连接 */
	public void setUserMcu(boolean userMcu) {
		if (isInitJni) {
			AvcLog.printI(TAG, "setUserMcu", "userMcu:" + userMcu);
			AvcComm.SetUseMcu(userMcu);
		}
	}

	/** 是否多级连接登录 */
	public void setSelectMcu(boolean selectMcu) {
		this.selectMcu = selectMcu;
	}

	/** 设置MCU服务器地址 */
	public boolean setMcuIp(String mcuIp) {
		// An illegal address is rejected and the previous mcuIp stays in place.
		boolean isLegal = CommonUtil.isIpLegal(mcuIp);
		AvcLog.printI(TAG, "setMcuIp", "" + mcuIp + ":" + isLegal);
		if (isLegal) {
			this.mcuIp = mcuIp;
		}

		return isLegal;
	}

	/** 断开多媒体服务器连接，释放过程中，会调用 setMcuState */
	private void disConnectMCU() {
		// Disconnect is only issued while a state is known; mcuState is cleared right after so a
		// second call does nothing.
		if (mcuState != null) {
			AvcComm.Disconnect();
			mcuState = null;
		}
	}

	/** 连接多媒体服务器，连接过程中，会调用 setMcuState */
	private void connectMCU(String ip) {
		// Always drops the current connection first; with a null ip it only disconnects and
		// records null. The outcome of a connect arrives later through setMcuState.
		disConnectMCU();
		currentMcuIp = ip;
		if (ip != null) {
			AvcLog.printI(TAG, "connectMCU", "ip:" + ip);
			AvcComm.Connect(ip, SERVER_PORT);
		}
	}

	/**
	 * 设置服务器连接状态
	 * 
	 * @param state
	 *            连接状态值
	 */
	public void setMcuState(final McuState state) {
		// Work runs on the executor, so several state reports are handled strictly in arrival
		// order.
		startThread(new Runnable() {

			@Override
			public void run() {
				AvcLog.printI(TAG, "setMcuState", state + "," + currentMcuIp);
				mcuState = state;

				// A reconnect only marks the existing user connected; it does not log in again.
				if (state == McuState.MCU_SERVER_RECONNECTED) {
					if (user != null) {
						user.setConnect(true);
					}
					if (callbackLogin != null) {
						callbackLogin.OnServerReconnected();
					}
				} else if (state == McuState.MCU_SERVER_CONNECTED) {
					// A fresh connection triggers the login step chosen in mcuUserLogin.
					if (callbackLogin != null) {
						callbackLogin.OnServerConnected();
					}
					mcuUserLogin();
				} else {
					// All other states mark the user disconnected before the specific callback.
					if (user != null) {
						user.setConnect(false);
					}

					if (state == McuState.MCU_SERVER_DISCONNECTED) {
						if (callbackLogin != null) {
							callbackLogin.OnServerDisconnected();
						}
						if (user != null) {
							user.onExitCall(CodeType.EXIT_CALL_MCU_FAIL);
						}
					} else if (state == McuState.MCU_SERVER_CONNECTING) {
						if (callbackLogin != null) {
							callbackLogin.OnServerConnecting();
						}
					} else if (state == McuState.MCU_SERVER_BUSY) {
						if (callbackLogin != null) {
							callbackLogin.OnServerBusy();
						}
					} else if (state == McuState.MCU_SERVER_FAILED) {
						// On failure the current call is ended and the next MCU candidate is
						// tried; startMcuLoginTimer does nothing for anonymous or non-selecting
						// logins.
						if (callbackLogin != null) {
							callbackLogin.OnServerFailed();
						}
						if (user != null) {
							user.onExitCall(CodeType.EXIT_CALL_MCU_FAIL);
						}
						startMcuLoginTimer();
					}
				}
			}
		});
	}

	/** 用户登录 */
	private void mcuUserLogin() {
		AvcLog.printI(TAG, "mcuUserLogin", "isAnonymity:" + isAnonymity
				+ ",selectMcu:" + selectMcu + ",mcuUser:" + mcuUser);
		// Anonymous login sends empty id and password.
		if (isAnonymity) {// 匿名用户
			AvcComm.Login("", "", STATE_ONLINE, "", MARKNAME, true, false);
		} else if (selectMcu) {// 多级连接主动登录
			// Clearing the flag here lets a later failure report move on to the next candidate.
			loseConnctionFail = false;
			// Second pass: the slave list has been received and this is the chosen connection, so
			// the real login happens and the retry timer stops.
			if (mcuUser != null && mcuUser.equals(loginUserId)) {// Master是完成用户登录
				stopMcuLoginTimer();
				AvcComm.Login(loginUserId, MD5.getMD5(pwd), STATE_ONLINE, "",
						MARKNAME, false, isServiceManager);
				mcuUser = null;
			} else {// 获取Master下，Slave的MCU列表
				synchronized (mcuLock) {
					String domain = AvcComm.GetDomain();
					String userId = loginUserId;
					if (domain != null && domain.length() > 0) {
						userId = userId + "@" + domain;
					}

					mcuUser = null;
					if (mcuBeans != null) {
						mcuBeans.clear();
					}
					hasMcuList = false;
					// The list timer starts before the request, so if no entry arrives within
					// mcuWaiting (30 s) the user logs in on the current server instead.
					startMcuListTimer();
					mcuBeans = new ArrayList<McuBean>();
					AvcLog.printI(TAG, "mcuUserLogin", "GetMcuList:" + userId);
					AvcComm.GetMcuList(userId);
				}
			}
		} else {// 独立MCU直接登录
			// Without multi-level selection the user logs straight into the configured MCU.
			AvcComm.Login(loginUserId, MD5.getMD5(pwd), STATE_ONLINE, "",
					MARKNAME, false, isServiceManager);
		}
	}

	/** 控制多级连接时，接受MCU列表超时的控制 */
	private void startMcuListTimer() {
		// Any earlier list timer is stopped first so only one can be pending.
		AvcLog.printI(TAG, "startMcuListTimer", "loginUserId:" + loginUserId);
		stopMcuListTimer();
		synchronized (mcuLock) {
			mcuListTimer = new Timer();
			// Scheduled with a period, but the task stops the timer on its first run, so it fires
			// once.
			mcuListTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					stopMcuListTimer();
					// 进入Master的用户登录
					AvcComm.Login(loginUserId, MD5.getMD5(pwd), STATE_ONLINE,
							"", MARKNAME, false, isServiceManager);
				}
			}, mcuWaiting, mcuWaiting);
		}
	}

	/** 停止等待Slave的MCU列表的定时器 */
	private void stopMcuListTimer() {
		// Safe to call when no timer is pending; the field is nulled so the stopped timer is not
		// cancelled twice.
		synchronized (mcuLock) {
			if (mcuListTimer != null) {
				AvcLog.printI(TAG, "stopMcuListTimer", "");
				mcuListTimer.cancel();
				mcuListTimer = null;
			}
		}
	}

	/**
	 * 接受JNI的Slave列表返回值
	 * 
	 * @param strMcuID
	 *            Slave的在MCU的ID
	 * @param strIpAddr
	 *            Slave的Ip
	 * @param nLevel
	 *            Slave的等级，数值越小越优先连接
	 */
	public void onGetMcuItem(final String strMcuID, final String strIpAddr,
			final int nLevel) {
		// Each entry stops the list timer, so after the first entry the wait lasts until
		// onGetMcuItemEnd. mcuBeans must already exist, which mcuUserLogin ensures before
		// requesting the list.
		startThread(new Runnable() {

			@Override
			public void run() {
				synchronized (mcuLock) {
					AvcLog.printI(TAG, "onGetMcuItem", "strIpAddr:" + strIpAddr
							+ ",nLevel:" + nLevel);
					stopMcuListTimer();
					McuBean bean = new McuBean(strMcuID, strIpAddr, nLevel);
					mcuBeans.add(bean);
				}
			}
		});
	}

	/** 多级连接时的，Slave的列表获取完毕 */
	public void onGetMcuItemEnd() {
		// Ends list collection: marks the list as received for this user, sorts it and starts
		// trying the entries.
		startThread(new Runnable() {

			@Override
			public void run() {
				synchronized (mcuLock) {
					mcuUser = loginUserId;
					stopMcuListTimer();
					AvcLog.printI(TAG, "onGetMcuItemEnd", "");
					mcuLoginList.clear();
					if (mcuBeans.size() > 0) {
						// Ascending level order: levels 3, 1, 2 give the try order 1, 2, 3. An
						// empty list leaves hasMcuList false.
						Collections.sort(mcuBeans, new Comparator<McuBean>() {
							public int compare(McuBean o1, McuBean o2) {
								Integer one = o1.getLevel();
								Integer two = o2.getLevel();
								return one.compareTo(two);
							}
						});
						for (McuBean bean : mcuBeans) {
							mcuLoginList.add(bean.getIp());
						}

						hasMcuList = true;
					}
				}
				// Runs outside the lock because startMcuLoginTimer takes mcuLock itself.
				startMcuLoginTimer();
			}
		});
	}

	/** 控制多级连接时，连接MCU服务器超时控制 */
	private void startMcuLoginTimer() {
		// Picks and connects to the next MCU candidate; anonymous logins, non-selecting logins and
		// a pending slave attempt all return at once.
		if (isAnonymity || !selectMcu || loseConnctionFail) {
			return;
		}
		stopMcuLoginTimer();

		synchronized (mcuLock) {
			// The master address is the fallback when no slave is left to try.
			String loginIp = mcuIp;
			// Next slave from the head of the list; a repeating timer moves on to the following
			// slave if this one does not log in within mcuWaiting.
			if (mcuLoginList.size() > 0) {
				AvcLog.printI(TAG, "startMcuLoginTimer", "startTimer");
				loginIp = mcuLoginList.remove(0);
				mcuLoginTimer = new Timer();
				mcuLoginTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						// Clearing the flag first stops the recursive call from returning early.
						loseConnctionFail = false;
						startMcuLoginTimer();
					}
				}, mcuWaiting, mcuWaiting);

				// Already connected to this slave, so the real login runs without reconnecting.
				if (currentMcuIp != null && currentMcuIp.equals(loginIp)
						&& mcuState == McuState.MCU_SERVER_CONNECTED) {
					mcuUserLogin();
					return;
				}
				// Marks the pending attempt so that a failure report waits for the timer instead
				// of skipping ahead.
				loseConnctionFail = true;
			} else if (mcuUser != null) {
				// No slaves left but a list was collected for this user: the fallback target is
				// the master.
				AvcLog.printI(TAG, "startMcuLoginTimer", "notStartTimer -> hasMcuList:" + hasMcuList);
				// After trying all slaves while on the master, mcuUser is cleared, so mcuUserLogin
				// asks for the slave list again; when not on the master, the code falls through
				// and connects there, and mcuUser still set makes the login direct.
				if (hasMcuList) {
					if (currentMcuIp != null && currentMcuIp.equals(loginIp)) {
						mcuUser = null;
						if (mcuState == McuState.MCU_SERVER_CONNECTED) {
							mcuUserLogin();
						}
						return;
					}
				} else {
					// The master returned no slaves: if already connected to it, mcuUserLogin logs
					// in there directly because mcuUser is still set.
					if (currentMcuIp != null && currentMcuIp.equals(loginIp)) {
						if (mcuState == McuState.MCU_SERVER_CONNECTED) {
							mcuUserLogin();
						}
						return;
					}
				}
			}else{
				// No list was ever collected for this login, for example after a saved slave
				// failed, so the code falls through to connect to the master.
				AvcLog.printI(TAG, "startMcuLoginTimer", "notStartTimer -> mcuUser:" + mcuUser);
			}
			// Runs under mcuLock; the result arrives through setMcuState.
			connectMCU(loginIp);
		}
	}

	/** 停止等待连接Slave定时器 */
	private void stopMcuLoginTimer() {
		synchronized (mcuLock) {
			if (mcuLoginTimer != null) {
				AvcLog.printI(TAG, "stopMcuLoginTimer", "");
				mcuLoginTimer.cancel();
				mcuLoginTimer = null;
			}
		}
	}

	/**
	 * 登录定制服务用户
	 * 
	 * @param uId
	 *            用户ID
	 * @param password
	 *            密码
	 * @param isServiceManager
	 *            是否为服务管理员
	 */
	public void doLogin(String uId, String password, boolean isServiceManager) {
		// Logs in a named user: requires an initialized library and a legal mcuIp, otherwise
		// returns with nothing changed.
		AvcLog.printI(TAG, "onLogin", "isInitJni:" + isInitJni + ",mcuIp:"
				+ mcuIp + ",uId:" + uId + ",isServiceManager:"+isServiceManager);
		if (!isInitJni || mcuIp == null || !CommonUtil.isIpLegal(mcuIp)) {
			return;
		}
		isAnonymity = false;
		// Logout happens before the credentials are checked, so a call with an empty id or
		// password still ends the current session.
		doLogout();
		if (uId == null || uId.trim().equals("") || password == null
				|| password.trim().equals("")) {
			return;
		}
		loginUserId = uId;
		pwd = password;
		this.isServiceManager = isServiceManager;
		// Credentials are stored before connecting; mcuUserLogin and loginSuccess read them once
		// the connection is reported.
		firstConnect();
	}

	/** 首次连接MCU进入逻辑控制 */
	private void firstConnect() {
		// Chooses the first server to contact: with multi-level selection and the same master as
		// last time, the saved slave is tried directly.
		String lastMcuIp = getSpfValue(MCU_SLAVE, "");
		String masterIp = getSpfValue(MCU_MASTER, "");
		AvcLog.printI(TAG, "firstConnect", "masterMcuIp:" + mcuIp
				+ ",lastSaveMcuIp:" + lastMcuIp);
		mcuUser = null;
		// If the saved slave fails, setMcuState reports failure, and startMcuLoginTimer finds no
		// list and mcuUser null, so it connects to the master.
		if (selectMcu && masterIp.equals(mcuIp) && !lastMcuIp.equals("")) {
			// 直连上次连接的Slave，即使连不上，也不会进行Slave列表的获取，而是直接连接Master
			connectMCU(lastMcuIp);
		} else {
			connectMCU(mcuIp);
		}
	}

	/** 匿名登录 */
	public void doLoginForAnonymity() {
		AvcLog.printI(TAG, "onLoginForAnonymity", "isInitJni:" + isInitJni
				+ ",mcuIp:" + mcuIp);
		// Same precondition as doLogin.
		if (!isInitJni || mcuIp == null || !CommonUtil.isIpLegal(mcuIp)) {
			return;
		}
		// Logout runs before isAnonymity is set, so mcuUserLogin sees the anonymous flag when the
		// connection arrives.
		doLogout();
		isAnonymity = true;
		isServiceManager = false;
		loginUserId = "";
		pwd = "";
		connectMCU(mcuIp);
	}

	/** 注销 */
	public void doLogout() {
		// Clears credentials, destroys the user, stops both MCU timers and disconnects, in that
		// order.
		AvcLog.printI(TAG, "onLogout", "");
		loginUserId = null;
		loginUserIdForDomain = null;
		pwd = null;

		if (user != null) {
			user.onDestroy();
		}
		user = null;

		// Timers are stopped before disconnecting so a pending tick cannot start a new connection
		// afterwards.
		stopMcuListTimer();
		stopMcuLoginTimer();
		disConnectMCU();
	}

	/**
	 * 获取多媒体服务器返回的登录状态值
	 * 
	 * @param errCode
	 *            错误代码，0标示成功，反之失败
	 * @param userId
	 *            登录成功返回的用户ID
	 * @param userName
	 *            需要登录的用户名称
	 */
	public void setLoginState(final int errCode, final String userId,
			final String userName) {
		startThread(new Runnable() {

			@Override
			public void run() {
				AvcLog.printI(TAG, "setLoginState", "errCode:" + errCode
						+ ",userId:" + userId);
				// The node id is cleared on every login result and is set again only through
				// setCallCenterNodeID.
				callCenterNodeID = null;
				// An errCode of 0 means success; any other value is passed to OnLoginFail.
				if (errCode == 0) {
					loginUserIdForDomain = userId;
					// An empty or null name falls back to the returned user id.
					if (userName == null || userName.equals("")) {
						loginUserName = userId;
					} else {
						loginUserName = userName;
					}
					if (callbackLogin != null) {
						AvcLog.printD(TAG, "CallbackLogin", "OnLoginSuccess("
								+ loginUserIdForDomain + ")");
						callbackLogin.OnLoginSuccess(loginUserIdForDomain,loginUserName);
					}

					loginSuccess();
				} else {
					if (callbackLogin != null) {
						AvcLog.printD(TAG, "CallbackLogin", "OnLoginFail("
								+ errCode + ")");
						callbackLogin.OnLoginFail(errCode);
					}
				}
			}
		});
	}
	
	/** 登录成功之后，进行的相关操作处理 */
	private void loginSuccess() {
		AvcLog.printI(TAG, "loginSuccess", "");
		// Ends any call on the previous user with EXIT_CALL_LOGING before replacing it.
		if (user != null) {
			user.onExitCall(CodeType.EXIT_CALL_LOGING);
			user.onDestroy();
			user = null;
		}
		// The user class follows isServiceManager from doLogin; anonymous logins reset it to
		// false, so they always become CustomUser.
		if (isServiceManager) {// 服务管理登录
			user = new ServerUser(this, context, loginUserId,
					loginUserIdForDomain, loginUserName,pwd);
		} else { // 定制用户登录
			CustomUser customUser = new CustomUser(this, context, loginUserId,
					loginUserIdForDomain, loginUserName,pwd);
			customUser.setAnonymity(isAnonymity);
			customUser.setCallbackAdvert(callbackAdvert);
			customUser.setCallbackBusiness(isOpenBusinessCheck,
					callbackBusiness);
			user = customUser;
		}

		// The saved pair lets firstConnect go straight to this server on the next login with the
		// same master.
		if (!isAnonymity && selectMcu) {
			// 保存当前登录的MCU地址及Master地址，用于下次直连
			putSpfValue(MCU_SLAVE, currentMcuIp);
			putSpfValue(MCU_MASTER, mcuIp);
		}
		// Callbacks registered before login are handed to the new user here.
		user.setConnect(true);
		user.setCallbackLogin(callbackLogin);
		user.setCallbackDevice(callbackDevice);
		// Three queries are issued to the native library once the user exists.
		AvcComm.GetWebHttpPort();
		AvcComm.GetNodeID();
		AvcComm.GetTime();

		setSpeakerOn();
	}

	private AudioManager getAudioManager() {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** 设置Mob手机扬声器音效 */
	public void setSpeakerOn() {
		// Routes audio to the loudspeaker after each successful login.
		getAudioManager().setSpeakerphoneOn(true);
	}

	/** 当前是否登录，若有用户对象，表示已经登录了 */
	public boolean isLogin() {
		// True only when a user exists and it is marked connected; setMcuState turns that flag off
		// on disconnect or failure.
		return user != null ? user.isConnect() : false;
	}

	/**
	 * 获取多媒体服务器返回的时间，用于Mob端时间同步
	 * 
	 * @param time
	 *            服务器时间
	 */
	public void onMcuTime(final String time) {
		// Only forwards the server time to the login callback.
		startThread(new Runnable() {
			public void run() {
				AvcLog.printI(TAG, "onMcuTime", "time:" + time);
				if (callbackLogin != null) {
					callbackLogin.OnMcuTime(time);
				}
			}
		});
	}

	/** 设置Web端口参数 */
	public void setWebHttpPort(int port) {
		AvcLog.printI(TAG, "setWebHttpPort", "port:" + WEB_PORT);
		// The callback gets the new port even when it equals the stored value.
		if (callbackLogin != null) {
			callbackLogin.OnGetWebPort(port);
		}

		// The log line shows the previous WEB_PORT.
		if (port != WEB_PORT) {
			WEB_PORT = port;
		}
	}

	/** 进行版本检查 ，在需要的时候，再来调用当前函数 */
	public void doCheckUpdate(UpdateListener updateListener) {
		// Uses the current mcuIp and WEB_PORT, so a port reported by setWebHttpPort should arrive
		// first; otherwise the default 8080 is used.
		isCheckUpdate = true;
		AvcLog.printI(TAG, "onCheckUpdate", "mcuIp:" + mcuIp + ",webPort:"
				+ WEB_PORT);
		upgradeManager.onCheckUpdate(mcuIp, WEB_PORT, updateListener);
	}

	/** 进行应用的更新处理 */
	public void doStartUpdate() {
		upgradeManager.onStartUpdate();
	}

	/** 设置聊天头像路径 */
	public void setHeadUrl(String headUrl) {
		if (user != null) {
			user.setHeadUrl(headUrl);
		}
	}

	/** 定制服务中，设置房间信息，用于地址解析 */
	public void setRoomInfor(final RoomInfor room) {
		// Queued on the executor; only custom users take room information.
		startThread(new Runnable() {

			@Override
			public void run() {
				AvcLog.printI(TAG, "setRoomInfor", "uType:" + uType());
				if (uType() == UserType.CUSTOM) {
					customUser().setRoomInfor(room);
				}
			}
		});
	}

	/** 设置商务选择超时的时间参数 */
	public void setBusinessCheckTime(final String waitMinute) {
		startThread(new Runnable() {
			@Override
			public void run() {
				try {
					AvcLog.printI(TAG, "setBusinessCheckTime", "waitMinute:"
							+ waitMinute);
					// Minutes become milliseconds: "5" gives 300000. Zero or negative values keep
					// the previous time, and non-numeric text is only logged.
					int minute = Integer.parseInt(waitMinute);
					if (minute > 0) {
						businessCheckTime = minute * 60 * 1000;
					}
					AvcLog.printI(TAG, "setBusinessCheckTime",
							"businessCheckTime:" + businessCheckTime);
				} catch (Exception e) {
					AvcLog.printE(TAG, "setBusinessCheckTime", "" + waitMinute);
				}
			}
		});
	}

	/**
	 * 获取多媒体服务器，在定制服务中，获取的呼叫中心的服务器，通过呼叫中心来定制业务等等
	 * 
	 * @param nodeID
	 *            呼叫中心服务器ID(节点号)
	 */
	public void setCallCenterNodeID(final String nodeID) {
		startThread(new Runnable() {

			@Override
			public void run() {
				// The new id is stored on every call, but the side effects are throttled.
				long currentTime = System.currentTimeMillis();
				AvcLog.printI(TAG, "setCallCenterNodeID", nodeID + ","
						+ currentTime);
				callCenterNodeID = nodeID;
				// An empty id reports the call center as closed.
				if (callCenterNodeID == null
						|| callCenterNodeID.trim().equals("")) {
					setCallbackLoginCenter(false);
				} else {
					// Accepted at most once per 1000 ms: calls at t=0 and t=400 trigger the
					// callback once; the second only updates the stored id.
					if (currentTime - callcenterTime >= 1000) {
						callcenterTime = currentTime;
						setCallbackLoginCenter(true);
						// shareManage is created on the first accepted node id and kept for later
						// logins.
						if (shareManage == null) {
							shareManage = new ShareManageUtil(AvcCore.this);
						}
						if (user != null) {
							user.setCallCenterNodeID(callCenterNodeID);
						}
					}
				}
			}
		});
	}

	/** 获取当前用户配置的呼叫中心地址 */
	public String getCallCenterNodeID() {
		return callCenterNodeID;
	}

	/**
	 * 呼叫中心连接状态回调
	 * 
	 * @param isOpen
	 *            是连接成功或断开连接
	 */
	private void setCallbackLoginCenter(boolean isOpen) {
		// Reports the call-center state; nothing happens without a login callback.
		if (callbackLogin != null) {
			AvcLog.printI(TAG, "setCallbackLoginCenter", "isOpen:" + isOpen);
			callbackLogin.OnCenterServerState(isOpen);
		}
	}

	/** 定制服务，获取当前在线的客服 */
	public void onUpdateBusinessInfo() {
		startThread(new Runnable() {

			@Override
			public void run() {
				AvcLog.printI(TAG, "onUpdateBusinessInfo", "uType:" + uType());
				if (uType() == UserType.CUSTOM) {
					customUser().getBusinessInfo();
				}
			}
		});
	}

	/**
	 * 定制服务，添加当前在线客服类别
	 * 
	 * @param businessCategoriy
	 *            业务类型
	 * @param businessInfor
	 *            业务属性
	 */
	public void addBusinessItem(
			final BusinessCategoriy businessCategoriy,
			final Business businessInfor) {
		startThread(new Runnable() {

			@Override
			public void run() {
				// Each business entry goes only to custom users; addBusinessItemEnd closes the
				// batch.
				if (uType() == UserType.CUSTOM) {
					customUser().addBusinessItem(businessCategoriy,businessInfor);
				}
			}
		});
	}

	/** 定制服务，在线的客服类别添加完毕 */
	public void addBusinessItemEnd() {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (uType() == UserType.CUSTOM) {
					customUser().addBusinessItemEnd();
				}
			}
		});
	}

	/** 定制服务，更新广告 */
	public void onUpdateAdvertInfo() {
		startThread(new Runnable() {

			@Override
			public void run() {
				AvcLog.printI(TAG, "onUpdateAdvertInfo", "uType:" + uType());
				if (uType() == UserType.CUSTOM) {
					customUser().getAdvertInfo();
				}
			}
		});
	}

	/**
	 * 定制服务，添加广告数据
	 * 
	 * @param id 广告ID
	 * @param orderId 广告动画播放顺序
	 * @param type 广告类型
	 * @param md5 MD5
	 * @param totalTime 广告持续播放时间
	 * @param groupId 广告组ID
	 * @param loadingName 广告加载名称
	 */
	public void addAdvertInfo(final String id, final int orderId,
			final String type, final String md5, final long totalTime,
			final String groupId, final String loadingName) {
		startThread(new Runnable() {

			@Override
			public void run() {
				// The advert bean is only built for custom users; addAdvertInfoEnd then supplies
				// the FTP details for downloading it.
				if (uType() == UserType.CUSTOM) {
					AdvertBean adBean = new AdvertBean(id, orderId, type, md5,
							totalTime, groupId, loadingName);
					customUser().addAdvertInfo(adBean);
				}
			}
		});
	}

	/**
	 * 定制服务，添加FTP信息，用于广告资源的下载动作
	 * 
	 * @param address FTP地址
	 * @param port FTP端口
	 * @param dir 广告资源路径
	 * @param upUser FTP上传用户
	 * @param upPwd FTP上传密码
	 * @param downUser FTP下载用户
	 * @param downPwd FTP下载密码
	 * @param mode FTP工作模式
	 */
	public void addAdvertInfoEnd(final String address, final int port,
			final String dir, final String upUser, final String upPwd,
			final String downUser, final String downPwd, final String mode) {
		startThread(new Runnable() {

			@Override
			public void run() {
				// Copies every FTP field into one bean for the custom user.
				if (uType() == UserType.CUSTOM) {
					FtpBean ftpBean = new FtpBean();
					ftpBean.setHost(address);
					ftpBean.setPort(port);
					ftpBean.setDir(dir);
					ftpBean.setUploadUserName(upUser);
					ftpBean.setUploadPassWord(upPwd);
					ftpBean.setDownloadUserName(downUser);
					ftpBean.setDownloadPassWord(downPwd);
					ftpBean.setMode(mode);
					customUser().addAdvertInfoEnd(ftpBean);
				}
			}
		});
	}

	/**
	 * 作为前台客服，添加自定义项
	 * @param userInfo 自定义项目
	 */
	public void addCustomItem(final UserInfo userInfo) {
		startThread(new Runnable() {

			@Override
			public void run() {
				// Custom items only apply to service-manager users.
				if (uType() == UserType.SERVER) {
					serverUser().addCustomItem(userInfo);
				}
			}
		});
	}

	/**
	 * 自定义项添加完毕
	 */
	public void addCustomItemEnd() {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (uType() == UserType.SERVER) {
					serverUser().addCustomItemEnd();
				}
			}
		});
	}

	/**
	 * 定制服务呼叫中，根据业务，进行呼叫IM排队
	 * 
	 * @param business 业务
	 * @param callback 拨号状态回调
	 */
	public void doStartCall(Business business, CallbackTalk callback) {
		AvcLog.printI(TAG, "onStartCall", "uType:" + uType());
		// Business queue calls are only available to custom users; the call is made on the
		// caller's thread.
		if (uType() == UserType.CUSTOM) {
			customUser().onStartCall(business, callback);
		}
	}

	/**
	 * 客户界面界面，直接点呼客服
	 * @param userInfo 客服信息
	 * @param callback 需要定制的拨打状态回调
	 */
	public void doStartCall(UserInfo userInfo, CallbackP2PTalk callback) {
		AvcLog.printI(TAG, "onStartCall", "uType:" + uType());
		// Direct calls go to any logged-in user type.
		if (user != null) {
			user.onStartCall(userInfo, callback);
		}
	}
	/**
	 * 取消呼叫
	 */
	public void doStopCall() {
		AvcLog.printI(TAG, "onStopCall", "uType:" + uType());
		// Ends the call with EXIT_CALL on whichever user type is logged in.
		if (uType() != UserType.NULL) {
			user.onExitCall(CodeType.EXIT_CALL);
		}
	}

	/**
	 * 定制服务，客户或者前台客服，进行某客服或者客户的下线操作
	 * @param isOffline
	 * @param callId
	 */
	public void onBusinessOfLine(final String isOffline, final String callId) {
		startThread(new Runnable() {

			@Override
			public void run() {
				// Offline notices only apply to custom users.
				if (uType() == UserType.CUSTOM) {
					customUser().onBusinessOfline(isOffline, callId);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private boolean initCameraParams(int deviceId) {
		// Reads supported preview sizes and frame rates once, opening camera deviceId and
		// releasing it in finally; returns true when cached or when both lists are non-empty.
		boolean bRet = false;
		if (cameraPreviewSizes != null && cameraPreviewSizes.size() > 0) {
			bRet = true;
		} else {
			Camera camera = null;
			try {
				// On a device without camera 1, open throws and the catch retries with camera 0.
				camera = Camera.open(deviceId);
				Camera.Parameters parameters = camera.getParameters();
				cameraPreviewSizes = parameters.getSupportedPreviewSizes();
				cameraFrameRates = parameters.getSupportedPreviewFrameRates();
				AvcLog.printW(TAG, "initCameraParams", "cameraPreviewSizes:"
						+ cameraPreviewSizes + ",cameraFrameRates:"
						+ cameraFrameRates);
				if (cameraPreviewSizes != null
						&& cameraPreviewSizes.size() > 0
						&& cameraFrameRates != null
						&& cameraFrameRates.size() > 0) {
					bRet = true;
				}
			} catch (Exception e) {
				AvcLog.printE(TAG, "initCameraParams(" + deviceId + ")",
						"cameraPreviewSizes:" + cameraPreviewSizes
								+ ",cameraFrameRates:" + cameraFrameRates);
				// Released and nulled in the catch so the finally block does not release it again.
				if (camera != null) {
					camera.release();
					camera = null;
				}
				e.printStackTrace();
				// Only a non-zero id falls back, so the recursion stops at camera 0.
				if (deviceId > 0) {
					bRet = initCameraParams(0);
				}
			} finally {
				if (camera != null) {
					camera.release();
				}
			}
		}
		return bRet;
	}

	private Camera.Size validateCameraSize(int width, int height) {
		Camera.Size szMid = null;
		// Prefers camera 1 and falls back to camera 0 through initCameraParams.
		initCameraParams(1);
		if (cameraPreviewSizes == null || cameraFrameRates == null) {
			// Toast failures are swallowed, for example when this runs on a thread without a
			// Looper; the method then returns null and startVideo's use of it throws into its
			// catch.
			try {
				Toast.makeText(context, "start camera exception",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
		} else {
			boolean isFind = false;
			// A match is accepted in either orientation: asking for 1280 by 720 also accepts a 720
			// by 1280 entry.
			for (Camera.Size size : cameraPreviewSizes) {
				int w = size.width;
				int h = size.height;
				if (w == width && h == height) {
					isFind = true;
					szMid = size;
					break;
				} else if (w == height && h == width) {
					isFind = true;
					szMid = size;
					break;
				}
			}

			if (!isFind) {
				// Without a match the entry at a quarter of the list is used: 12 sizes give index
				// 3.
				int mid = cameraPreviewSizes.size() / 4;
				szMid = cameraPreviewSizes.get(mid);
				AvcLog.printW(TAG, "startVideo", "width(" + width + ")*height("
						+ height + ") error,reset width(" + szMid.width
						+ ")*height(" + szMid.height + ")");
			}
			boolean bFoundFramerate = false;
			// FRAME_RATE is kept only if the camera lists it.
			for (Integer item : cameraFrameRates) {
				if (FRAME_RATE == item) {
					bFoundFramerate = true;
				}
			}

			// Otherwise the middle rate is used and written to the shared static: rates [10, 20,
			// 30, 60] with FRAME_RATE 15 give index 2, so 30.
			if (!bFoundFramerate) {
				int mid = cameraFrameRates.size() / 2;
				int f = cameraFrameRates.get(mid);
				AvcLog.printW(TAG, "setVideoViews", "framerate(" + FRAME_RATE
						+ ") error,reset framerate(" + f + ")");
				FRAME_RATE = f;
			}
		}

		return szMid;
	}

	/**
	 * 设置本地播放和远端播放控制窗口 ,用户需要在后台，再来进行显示和不显示的控制
	 * @param width   配置图像宽度 1280
	 * @param height 配置图像高度 720
	 * @param local 本地FrameLayout窗口
	 * @param remote 远程FrameLayout窗口
	 * @param gravity 视频剧中
	 * @return true  成功  false 失败
	 */
	public boolean setVideoViews(int width, int height, FrameLayout local,
			FrameLayout remote, int gravity) {
		// Screen size is captured here and used later by the drag clamp and by the full-screen
		// remote layout.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		AvcLog.printI(TAG, "setVideoViews", "screenWidth:" + screenWidth
				+ ",screenHeight:" + screenHeight);
		// Gravity is applied to the remote stream only in portrait rotations and when above zero.
		remoteGravity = gravity;

		return startVideo(false, width, height, local, remote);
	}

	/**
	 * 开启视频控制逻辑
	 * @param feedBack   是否回显模式  true 回显  false 普通模式
	 * @param width            配置图像宽度 1280
	 * @param height          配置图像高度 720
	 * @param local             本地FrameLayout窗口
	 * @param remote        远程FrameLayout窗口
	 * @return     true  成功  false 失败
	 */
	private boolean startVideo(boolean feedBack, int width, int height,
			FrameLayout local, FrameLayout remote) {
		// The local result alone decides the return value; remote setup runs even if local capture
		// failed.
		final Camera.Size size = validateCameraSize(width, height);
		boolean localStarted = false;
		try {
			localView = local;
			// In feedback mode localRotation equals mobRotation, so changeLocalSize keeps the
			// layout until the rotation changes; -1 forces an immediate recompute.
			if (feedBack) {
				localRotation = mobRotation;
			} else {
				localRotation = -1;
			}
			localStarted = initLocalView(size.width, size.height);
		} catch (Exception e) {
			e.printStackTrace();
			AvcLog.printE(TAG, "startVideo", "error:" + e);
		}

		// localView must be non-null here when dragging is on; errors in this block are caught and
		// only logged.
		if (remote != null) {
			try {
				if (isDrop) {
					localView.setLongClickable(true);
					localView.setOnTouchListener(onTouchListener);
				}
				remoteView = remote;

				// The remote frame must already have layout params, otherwise this throws into the
				// catch.
				int rw = remote.getLayoutParams().width;
				int rh = remote.getLayoutParams().height;

				// The remote window counts as full screen unless both width and height are
				// explicit.
				if (rw != ViewGroup.LayoutParams.MATCH_PARENT && rh != ViewGroup.LayoutParams.MATCH_PARENT) {
					isAllScreenRemote = false;
				} else {
					isAllScreenRemote = true;
				}
				AvcLog.printI(TAG, "startVideo", "isAllScreenRemote:"
						+ isAllScreenRemote);

				initRemoteView();

				// Loopback sender and receiver start only when local capture started, and run on
				// the executor.
				if (feedBack && localStarted) {
					startThread(new Runnable() {

						@Override
						public void run() {
							AvcComm.FeedBackSender(ZRender.isHardCodec(),
									size.width, size.height, FRAME_RATE,
									BIT_RATE);// 测试回显
							AvcComm.FeedBackReciever();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				AvcLog.printE(TAG, "startVideo", "error:" + e);
			}
		}
		return localStarted;
	}

	private boolean initLocalView(int width, int height) {
		AvcLog.printI(TAG, "initLocalView", "width:" + width + ",height:"
				+ height);
		// The preview surface is created once and reused; on later calls it is detached from its
		// old parent first.
		if (localCameraPreview == null) {
			localCameraPreview = ZRender.CreateLocalRenderer(context);
			SurfaceHolder surfaceHolder = localCameraPreview.getHolder();
			surfaceHolder.setKeepScreenOn(true);
		} else {
			ViewGroup surfaceViewParent = (ViewGroup) localCameraPreview
					.getParent();
			if (surfaceViewParent != null) {
				surfaceViewParent.removeAllViews();
			}
		}
		// The chosen size becomes the shared camera size used by changeLocalSize and
		// doToggleCamera.
		WIDTH_CAMERA = width;
		HEIGHT_CAMERA = height;

		ZRender.HWCodecType type = ZRender.getHWCodecType();
		// With the HW_RkCodec type a ZRecCamera is created instead, and zVideoCaptureLocal is
		// neither created nor released.
		if (type == ZRender.HWCodecType.HW_RkCodec) {// 若使用瑞芯硬编码
			new ZRecCamera(context, BIT_RATE);
		} else {
			// Stops and frees the previous capture before allocating a new one.
			if (zVideoCaptureLocal != null) {
				// 再次设置视频窗口时，先释放上次的相机
				zVideoCaptureLocal.StopCapture();
				ZVideoCapture.DeleteVideoCaptureAndroid(zVideoCaptureLocal);
				zVideoCaptureLocal = null;
			}
			zVideoCaptureDeviceInfoLocal = ZVideoCaptureDeviceInfo
					.CreateVideoCaptureDeviceInfoAndroid(5, context);
			if (zVideoCaptureDeviceInfoLocal != null) {
				// Device name 1 is tried first, then 0.
				String deviceUniqueId = zVideoCaptureDeviceInfoLocal
						.GetDeviceUniqueName(1);
				if (deviceUniqueId == null) {
					deviceUniqueId = zVideoCaptureDeviceInfoLocal
							.GetDeviceUniqueName(0);
				}

				zVideoCaptureLocal = zVideoCaptureDeviceInfoLocal
						.AllocateCamera(5, 0, deviceUniqueId);
			}
			// No capture object means the camera could not be allocated, and the method reports
			// failure.
			if (zVideoCaptureLocal == null) {
				AvcLog.printE(TAG, "initLocalView", "camera error");
				return false;
			}

			zVideoCaptureLocal.setSupportMaxPrewFrameRate();
			zVideoCaptureLocal.setSupportMaxPrewSize();
			zVideoCaptureLocal.SetMobType(isTab);
			// Resets mobRotation to ROTATION_DEFAULT without restarting, before capture starts
			// with the chosen size, rate and bit rate.
			setPreviewRotation(ROTATION_DEFAULT, false);
			zVideoCaptureLocal.StartCapture(width, height, FRAME_RATE, BIT_RATE);
		}

		// localView was set by startVideo; its old children are removed before the preview is
		// added.
		localView.removeAllViews();
		changeLocalSize();
		FrameLayout.LayoutParams localParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		localView.addView(localCameraPreview, localParam);
		// changeLocalSize returns early unless the rotation changed, so running it on every layout
		// pass only does work after setPreviewRotation.
		localView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (localView != null) {
							changeLocalSize();
						}
					}
				});

		return true;
	}

	/**
	 * 作为移动平台，初始化相机的方向值
	 * @param rotation Mob自身传入的Rotation
	 * @param reStart 是否重启录像，主要是为了切换平台摄像头的录像方向
	 */
	public void setPreviewRotation(int rotation, boolean reStart) {
		// Stores the rotation and passes it to the capture; the layouts follow on the next layout
		// pass, when changeLocalSize and changeRemoteSize see a value different from their
		// recorded one.
		System.out.println("[SetPreviewRotation] rotation:" + rotation);
		mobRotation = rotation;
		if (zVideoCaptureLocal != null) {
			zVideoCaptureLocal.SetPreviewOrientation(mobRotation, reStart);
		}
	}

	/** 计算本地窗口宽高 */
	private void changeLocalSize() {
		// Fits the local window to the camera aspect for the current rotation and records that
		// rotation so repeated layout passes return early.
		System.out.println("[changeLocalSize]");
		if (localView == null) {
			return;
		}

		ViewGroup.LayoutParams localLayout = localView.getLayoutParams();
		int localViewWidth = localLayout.width;
		int localViewHeight = localLayout.height;
		// Nothing is done when the layout was already computed for this rotation.
		if (localRotation == mobRotation) {
			return;
		}

		localRotation = mobRotation;
		// Positive params are compared with the camera size with the shorter side as width.
		if (localViewWidth > 0 && localViewHeight > 0) {
			if (localViewWidth > localViewHeight) {
				int temp = localViewWidth;
				localViewWidth = localViewHeight;
				localViewHeight = temp;
			}
			// The scales compare the view sides with WIDTH_CAMERA and HEIGHT_CAMERA; each branch
			// below shrinks one side to match the camera aspect.
			float scaleLocalW = (float) localViewWidth / WIDTH_CAMERA;
			float scaleLocalH = (float) localViewHeight / HEIGHT_CAMERA;
			AvcLog.printI(TAG, "changeLocalSize",
					"localView--->scaleLocalW:" + scaleLocalW
							+ ",scaleLocalH:" + scaleLocalH
							+ ",localViewWidth:" + localViewWidth
							+ ",localViewHeight:" + localViewHeight);

			// Strict comparisons mean a scale of exactly 1.0 matches no branch and the size stays
			// as it is.
			if (scaleLocalW > 1.0f && scaleLocalH < 1.0f) {
				localViewWidth = (int) (WIDTH_CAMERA * scaleLocalH);
			} else if (scaleLocalW < 1.0f && scaleLocalH > 1.0f) {
				localViewHeight = (int) (HEIGHT_CAMERA * scaleLocalW);
			} else if (scaleLocalW > 1.0f && scaleLocalH > 1.0f) { // 前提是本地播放大
																	// 1.0
				localViewWidth = WIDTH_CAMERA;
				localViewHeight = HEIGHT_CAMERA;
			} else if (scaleLocalW < 1.0f && scaleLocalH < 1.0f) {
				// Worked case: params 320 by 240 become 240 by 320; with a 1280 by 720 camera the
				// scales are 0.1875 and 0.444, so height becomes 240 / 0.5625 = 426, giving 240 by
				// 426.
				float localScale = (float) HEIGHT_CAMERA / WIDTH_CAMERA;
				if (scaleLocalW > scaleLocalH) {
					localViewWidth = (int) (localViewHeight * localScale);
				} else if (scaleLocalW < scaleLocalH) {
					localViewHeight = (int) (localViewWidth / localScale);
				}
			}
		} else {
			localLayout.width = WIDTH_CAMERA;
			localLayout.height = HEIGHT_CAMERA;
		}

		// Portrait rotations keep width as the shorter side, landscape as the longer: 240 by 426
		// stays in ROTATION_0 and becomes 426 by 240 in ROTATION_90.
		if (mobRotation == Surface.ROTATION_0 || mobRotation == Surface.ROTATION_180) {
			if (localViewWidth > localViewHeight) {
				int temp = localViewWidth;
				localViewWidth = localViewHeight;
				localViewHeight = temp;
			}
		} else {
			if (localViewWidth < localViewHeight) {
				int temp = localViewWidth;
				localViewWidth = localViewHeight;
				localViewHeight = temp;
			}
		}

		// The user is told to send the remote view size before the new params are applied.
		sendRemoteViewSize();
		localLayout.width = localViewWidth;
		localLayout.height = localViewHeight;
		AvcLog.printI(TAG, "changeLocalSize", "localView--->w:"
				+ localViewWidth + ",h:" + localViewHeight);
		localView.setLayoutParams(localLayout);
	}

	/** 初始化远屏显示控制窗口 */
	private void initRemoteView() {

		AvcLog.printI(TAG, "initRemoteView", "");
		// -1 forces the next changeRemoteSize to recompute; the stream is assumed portrait until a
		// VGA message says otherwise.
		remoteRotation = -1;
		remoteNormal = true;
		// The remote layout is created once and reused, detached from any earlier parent.
		if (remoteScreenLayout == null) {
			remoteScreenLayout = new ZScreenLayout(context);
		} else {
			ViewGroup remoteGroup = (ViewGroup) remoteScreenLayout.getParent();
			if (remoteGroup != null) {
				remoteGroup.removeAllViews();
			}
		}
		remoteView.removeAllViews();
		FrameLayout.LayoutParams lpRemote = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		remoteView.addView(remoteScreenLayout, lpRemote);

		// changeRemoteSize skips work unless the rotation changed, so repeated layout passes are
		// cheap.
		remoteView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (remoteView != null) {
							changeRemoteSize();
						}
					}
				});
	}

	/** 计算远屏窗口控制宽高 */
	private void changeRemoteSize() {
		System.out.println("[changeRemoteSize]");
		// Skips when the layout already matches this rotation; a VGA message resets remoteRotation
		// to -1 to force a rebuild.
		if (remoteView == null || remoteRotation == mobRotation) {
			return;
		}
		// The layout is recreated here if the teardown message cleared it.
		if (remoteScreenLayout == null) {
			remoteScreenLayout = new ZScreenLayout(context);
		} else {
			ViewGroup remoteGroup = (ViewGroup) remoteScreenLayout.getParent();
			if (remoteGroup != null) {
				remoteGroup.removeAllViews();
			}
		}

		remoteRotation = mobRotation;
		// Starts from the stream size reported by the peer or by the feedback test.
		int childWidth = width_remote, childHeight = height_remote;

		// remoteNormal true forces a portrait stream (width not above height); false forces
		// landscape.
		if (remoteNormal) {
			if (childWidth > childHeight) {
				int temp = childWidth;
				childWidth = childHeight;
				childHeight = temp;
			}
		} else {
			if (childWidth < childHeight) {
				int temp = childWidth;
				childWidth = childHeight;
				childHeight = temp;
			}
		}

		// Unknown size falls back to 720 by 480 whatever remoteNormal says.
		if (childWidth == -1 && childHeight == -1) {
			childWidth = 720;
			childHeight = 480;
		}
		int remoteViewWidth = 0, remoteViewHeight = 0;

		// Full screen uses the screen size swapped for rotation; otherwise the measured frame,
		// which is 0 before the first measure.
		if (isAllScreenRemote) {
			if (mobRotation == Surface.ROTATION_0 || mobRotation == Surface.ROTATION_180) {
				remoteViewWidth = screenWidth;
				remoteViewHeight = screenHeight;
			} else {
				remoteViewWidth = screenHeight;
				remoteViewHeight = screenWidth;
			}
		} else {
			remoteViewWidth = remoteView.getMeasuredWidth();
			remoteViewHeight = remoteView.getMeasuredHeight();
		}

		// childScale keeps the stream aspect while one side is fitted to the view.
		float scaleW = (float) remoteViewWidth / childWidth;
		float scaleH = (float) remoteViewHeight / childHeight;
		float childScale = (float) childWidth / childHeight;

		AvcLog.printI(TAG, "changeRemoteSize",
				"remoteView--->scaleW:" + scaleW + ",scaleH:" + scaleH
						+ ",remoteWidth:" + childWidth + ",remoteHeight:"
						+ childHeight + ",remoteViewWidth:" + remoteViewWidth
						+ ",remoteViewHeight:" + remoteViewHeight);
		// Worked case for both scales above 1: a 720 by 480 stream on a 1080 by 1920 portrait
		// screen gives scales 1.5 and 4, so both sides are multiplied by 1.5, giving 1080 by 720.
		if (scaleW > 1.0f && scaleH < 1.0f) {
			childHeight = remoteViewHeight;
			childWidth = (int) (childHeight * childScale);
		} else if (scaleW < 1.0f && scaleH > 1.0f) {
			childWidth = remoteViewWidth;
			childHeight = (int) (childWidth / childScale);
		} else if (scaleW > 1.0f && scaleH > 1.0f) { // 前提是远程播放大
														// 1.0
			if (scaleW > scaleH) {
				childWidth = (int) (childWidth * scaleH);
				childHeight = (int) (childHeight * scaleH);
			} else {
				childWidth = (int) (childWidth * scaleW);
				childHeight = (int) (childHeight * scaleW);
			}
		} else if (scaleW < 1.0f && scaleH < 1.0f) {
			// Worked case for both scales below 1: a 1280 by 720 landscape stream in a 600 by 400
			// frame gives scales 0.469 and 0.556, so width becomes 600 and height 600 / 1.778 =
			// 337.
			if (scaleW > scaleH) {
				childHeight = remoteViewHeight;
				childWidth = (int) (childHeight * childScale);
			} else if (scaleW < scaleH) {
				childWidth = remoteViewWidth;
				childHeight = (int) (childWidth / childScale);
			} else {
				// Equal scales give MATCH_PARENT, so the stream fills the view.
				childWidth = ViewGroup.LayoutParams.MATCH_PARENT;
				childHeight = ViewGroup.LayoutParams.MATCH_PARENT;
			}
		}

		// The layout is re-added with the new params; a scale of exactly 1.0 on either side
		// matches no branch and keeps the stream size.
		remoteView.removeAllViews();
		FrameLayout.LayoutParams lpRemote = new FrameLayout.LayoutParams(
				childWidth, childHeight);

		// Gravity only applies in portrait rotations.
		if (remoteGravity > 0 && (mobRotation == Surface.ROTATION_0 || mobRotation == Surface.ROTATION_180)) {
			lpRemote.gravity = remoteGravity;
		}

		AvcLog.printI(TAG, "changeRemoteSize", "remoteView--->w:" + childWidth
				+ ",h:" + childHeight + ",gravity:" + remoteGravity);
		remoteView.addView(remoteScreenLayout, lpRemote);
	}

	/**发送远端的宽高，用来控制平台录像的相关参数*/
	private void sendRemoteViewSize() {
		// Only forwarded while a user is logged in.
		if (user != null) {
			user.sendRemoteViewSize();
		}
	}

	/**
	 *  测试回显
	 * @param width  配置图像宽度 1280
	 * @param height 配置图像高度 720
	 * @param local   本地FrameLayout窗口
	 * @param remote FrameLayout窗口
	 * @return
	 */
	public boolean doStartTestFeedBack(int width, int height,
			FrameLayout local, FrameLayout remote) {
		// In the loopback test the remote stream has the same size as the local one.
		width_remote = width;
		height_remote = height;

		return startVideo(true, width, height, local, remote);
	}

	/** 关闭回显 */
	public void doStopTestFeedBack() {
		// Clears the call state and posts view teardown first, then closes sender and receiver on
		// the executor.
		clearCallInfo();
		startThread(new Runnable() {

			@Override
			public void run() {
				AvcComm.CloseMediaSender();
				AvcComm.CloseMediaReciever(0);
			}
		});
	}

	/**
	 * 定制服务呼叫中心
	 * 
	 * @param isOffline
	 * @param lineIndex
	 * @param callId
	 */
	public void onReply(final boolean isOffline, final int lineIndex,
			final int callId) {
		startThread(new Runnable() {

			@Override
			public void run() {
				// Reply, index and lineup events only reach custom users.
				if (uType() == UserType.CUSTOM) {
					customUser().onReply(isOffline, lineIndex, callId);
				}
			}
		});
	}

	/**
	 * 定制服务呼叫中心排队
	 * 
	 * @param lineIndex
	 * @param callId
	 */
	public void onIndex(final int lineIndex, final int callId) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (uType() == UserType.CUSTOM) {
					customUser().onIndex(lineIndex, callId);
				}
			}
		});
	}

	/**
	 * 呼叫排队返回值
	 * 
	 * @param id
	 * @param nodeId
	 * @param name
	 * @param callId
	 */
	public void onLineup(final String id, final String nodeId,
			final String name, final int callId) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (uType() == UserType.CUSTOM) {
					customUser().onLineup(id, nodeId, name, callId);
				}
			}
		});
	}

	/**
	 * Sent back to the peer when onUserData receives GET_SERIAL_SERVER_IP.
	 */
	private String serialServerIP;

	/**
	 * 设置远程控制服务器的地址
	 * 
	 * @param serialServerIP
	 *            远程控制服务器IP
	 */
	public void setSerialServerIP(String serialServerIP) {
		this.serialServerIP = serialServerIP;
	}

	/**
	 * 处理来自于会议，用户自定义的数据
	 * 
	 * @param data
	 */
	public void onUserData(final String data) {
		startThread(new Runnable() {

			@Override
			public void run() {
				// Dispatches a user-data message by its USERCMD value; any command not listed
				// below goes to the user's IM handler.
				String userCmd = CommonUtil.getCmdValue(data, "USERCMD").trim();
				AvcLog.printI(TAG, "onUserData", "userCmd:" + userCmd
						+ ",data" + data);

				if (userCmd.equals("IM_CALL_SUCCESS")) { // 通知作为呼叫中心，我的转呼成功
					if (uType() == UserType.CUSTOM) {
						customUser().onLineupResponse();
					}
				} else if (userCmd.equals(CMD_VGA)) {// 告诉对端原始宽高差，用于对端按照宽高比例显示
					String userData = CommonUtil.getCmdValue(data,
							"IM_USER_DATA");

					if (userData != null) {
						// The payload needs text before its first separator; "1280_720_false" sets
						// 1280 by 720 with a landscape stream. Missing parts throw and are only
						// logged, and any third part other than "true" counts as false.
						int index = userData.indexOf(VGA_SPLIT);
						if (index > 0) {
							try {
								String[] wh = userData.split(VGA_SPLIT);
								width_remote = Integer.valueOf(wh[0].trim());
								height_remote = Integer.valueOf(wh[1].trim());
								remoteNormal = Boolean.valueOf(wh[2].trim());
								remoteRotation = -1;
								// Resizing goes through the handler so views are touched on its
								// thread.
								handler.sendEmptyMessage(2);
							} catch (Exception e) {
								AvcLog.printE(TAG, "onUserData", "VGA ERROR:"+e.toString());
							}
						}
					}
				} else if (userCmd.equals("GET_SERIAL_SERVER_IP")) {
					// Replies with the address stored by setSerialServerIP, which may still be
					// null.
					if (user != null) {
						user.sendSerialServerIP(serialServerIP);
					}
				} else if (userCmd.equals("CHANGE_AUDIO_VIDEO")) {
					String userData = CommonUtil.getCmdValue(data,
							"IM_USER_DATA");
					Boolean onlyAudio = null;
					// Only the two known values change the mode; any other value leaves onlyAudio
					// null and the command is ignored.
					if (userData.equals("RECV_AUDIOVIDEO")) {
						onlyAudio = false;
					} else if (userData.equals("RECV_ONLYAUDIO")) {
						onlyAudio = true;
					}
					if (uType() == UserType.CUSTOM && onlyAudio != null) {
						customUser().onAudioOrVideo(onlyAudio);
					}
				} else if (userCmd.equals("RESETAV")) {
					if (uType() == UserType.CUSTOM) {
						customUser().onResetAV();
					}
				} else if (userCmd.equals("IMAGESHARE_CLOSE")) {
					// The app callback is told first, then shareManage drops its callback.
					if (callbackShare != null) {
						callbackShare.OnCloseShareResource();
					}
					doImageResourceClose();
				} else if (userCmd.equals("TRADINGCERTIFICATES_SHOW")) {
					String userData = CommonUtil.getCmdValue(data,
							"IM_USER_DATA");
					if (uType() == UserType.CUSTOM) {
						customUser().onShowSign(userData);
					}
				} else if (userCmd.equals("TRADINGCERTIFICATES_CLOSE")) {
					if (uType() == UserType.CUSTOM) {
						customUser().onCloseSign();
					}
				} else if (userCmd.equals(CMD_P2P_MSG)) {
					String userId = CommonUtil.getCmdValue(data, "USERID");
					String userData = CommonUtil.getCmdValue(data,
							"IM_USER_DATA");
					String userName = "";
					// The payload is "text[name]", the form doImSendMessage builds. "hi[abc]"
					// gives the name "abc" and the text "hi". Only the last '[' and last ']'
					// count, so brackets in the text stay in it. Without brackets both are -1 and
					// the data passes through unchanged.
					int start = userData.lastIndexOf("[");
					int end = userData.lastIndexOf("]");
					if (end > start) {
						userName = userData.substring(start + 1, end);
						userData = userData.substring(0, start);
					}
					if (callbackLogin != null) {
						callbackLogin.OnReceiveMsg(userId, userName, userData);
					}
				} else {
					// All remaining commands go to the user with their IM_USER_DATA value.
					String userData = CommonUtil.getCmdValue(data,
							"IM_USER_DATA");
					if (user != null) {
						user.onImReceiveMessage(userCmd, userData);
					}
				}
			}
		});
	}

	/**
	 * 点对点视频接听状态
	 * 
	 * @param memID
	 * @param nodeID
	 * @param isAgree
	 */
	public void onServerAnswer(final String memID, final String nodeID,
			final boolean isAgree) {
		startThread(new Runnable() {

			@Override
			public void run() {
				// Answers for point-to-point calls go to any logged-in user type.
				if (user != null) {
					user.onP2PAnswer(memID, nodeID, isAgree);
				}
			}
		});
	}

	/**
	 *  进入互动服务会议室
	 * @param errCode 错误代码 0标示成功，反之失败
	 * @param roomID 会议室ID
	 * @param roomName 会议室名称
	 * @param doMain 域名信息
	 * @param activeGrpID 激活群组ID
	 */
	public void OnRoomEnter(final int errCode, final String roomID,
			final String roomName, final String doMain, final String activeGrpID) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.onRoomEnter(errCode, roomID, roomName, doMain,
							activeGrpID);
				}
			}
		});
	}

	/**
	 * 设置互动多媒体服务
	 * @param roomGroup 群组信息
	 */
	public void setRoomGroup(final RoomGroup roomGroup) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.setRoomGroup(roomGroup);
				}
			}
		});
	}

	/**
	 * 设置群组成员
	 * @param groupMember
	 */
	public void addGroupMember(final GroupMember groupMember) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.addGroupMember(groupMember);
				}
			}
		});
	}

	/**
	 * 设置名片
	 * @param cardItem
	 */
	public void addCardItem(final CardItem cardItem) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.addCardItem(cardItem);
				}
			}
		});
	}

	/**
	 * 更新名片
	 * @param cardBC 名片
	 */
	public void updateCardItem(final CardItem cardBC) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.updateCardItem(cardBC);
				}
			}
		});
	}

	/**
	 * 暂停或恢复
	 * @param userId 用户ID
	 * @param isStop true为暂停，false为恢复
	 */
	public void onServerPauseOrRever(final String userId, final boolean isStop) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.onServerPauseOrRever(userId, isStop);
				}
			}
		});
	}

	/**
	 * 房间成员状态变化
	 * @param gID 群组ID
	 * @param memID 群成员ID
	 * @param status 群成员状态
	 */
	public void onRoomMemStatus(final String gID, final String memID, final int status) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.onRoomMemStatus(gID, memID, status);
				}
			}
		});
	}

	/**
	 * 用户状态通知
	 * @param nodeid 节点ID
	 * @param userId 用户ID
	 * @param status 用户状态
	 */
	public void onImUserStatus(final String nodeid, final String userId, final String status) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.onImUserStatus(nodeid, userId, status);
				}
			}
		});
	}

	/**
	 * 录制状态
	 * @param errCode 录屏代码
	 */
	public void OnConfRecStatus(int errCode) {
	}

	/**
	 * 切换对端为只播放音频
	 * @param bisAudio
	 */
	public void doChangeAudio(boolean bisAudio) {
		if (user != null) {
			user.onChangeAudio(bisAudio);
		}
	}

	/** 定制服务呼叫结束时，对服务满意度进行评价 */
	public void doJudgeService(SatisfactionType satisfactionType) {
		if (uType() == UserType.CUSTOM) {
			customUser().onJudgeService(satisfactionType);
		}
	}

	/** 更新共享图片资源 */
	public void onUpdateShareResource() {
		startThread(new Runnable() {

			@Override
			public void run() {
				// Ignored until a call-center node id has created shareManage.
				if (shareManage != null) {
					AvcLog.printI(TAG, "onUpdateShareResource", "");
					shareManage.onGetSharedImageInfo("");
				}
			}
		});
	}

	/** 添加共享图片资源 */
	public void addImageItem(final ShareImageBean bean) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (shareManage != null) {
					AvcLog.printI(TAG, "addImageItem", "resourceId" + bean.getResourceId()+",resourceName:"+bean.getResourceName());
					shareManage.addImageItem(bean);
				}
			}
		});
	}

	/** 共享图片资源添加完成 */
	public void addImageItemEnd(final FtpBean ftpBean) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (shareManage != null) {
					AvcLog.printI(TAG, "addImageItemEnd", "ftpHost" + ftpBean.getHost());
					shareManage.addImageItemEnd(ftpBean);
				}
			}
		});
	}

	/** 获取共享图片资源对应的FTP服务器链接信息 */
	public void getSharedImgFtpInfo() {
		// Requests shared images only with a non-empty node id and when downloads are enabled.
		if (callCenterNodeID != null && !callCenterNodeID.equals("") && isDownloadShareFile) {
			AvcLog.printI(TAG, "getSharedImgFtpInfo", "");
			AvcComm.GetShareImage(callCenterNodeID);
		}
	}

	/** 显示共享图片资源 */
	public void onImageResourceShow(final String imageId) {
		startThread(new Runnable() {

			@Override
			public void run() {
				AvcLog.printI(TAG, "onImageResourceShow", "imageId:"+imageId+",callbackShare:" + callbackShare);
				// The share callback is attached on each show, because doImageResourceClose
				// detaches it.
				if (callbackShare != null && shareManage != null) {
					shareManage.setCallbackShareResource(callbackShare);
					shareManage.onShowImage(imageId);
				}
			}
		});
	}

	/** 切换共享图片 */
	public void doImageResourceChange(boolean left) {
		if (shareManage != null) {
			AvcLog.printI(TAG, "onImageResourceChange", "left:"+left);
			if (left) {
				shareManage.onShowLeft();
			} else {
				shareManage.onShowRight();
			}
		}
	}

	/** 关闭共享图片资源 */
	public void doImageResourceClose() {
		if (shareManage != null) {
			shareManage.setCallbackShareResource(null);
			AvcLog.printI(TAG, "onImageResourceClose", "");
		}
	}

	/** 发送当前设备的CPU,MEM,Network等信息到ServiceManager端 */
	public void onSendDeviceInfo() {
		startThread(new Runnable() {

			@Override
			public void run() {
				String cup = CommonUtil.geCpuInfo();
				String network = CommonUtil.getNetworkInfo();
				String memory = CommonUtil.geMemoryInfo(context);
				AvcLog.printI(TAG, "onSendDeviceInfo", "cup:" + cup
						+ ",network:" + network + ",memory:" + memory);
				// Nothing is sent if any of the three readings is empty.
				if (cup == null || cup.equals("") || network == null
						|| network.equals("") || memory == null
						|| memory.equals("")) {
					return;
				}

				// The report goes to the call-center node id current at send time.
				AvcComm.SetTr1Info(callCenterNodeID, cup, memory, network);
			}
		});
	}

	/** 服务满意度调查时，获取签名文件 */
	public void onGetSignFile(final String filePath) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (uType() == UserType.CUSTOM) {
					customUser().setSignFile(filePath);
				}
			}
		});
	}

	/**
	 * 服务满意度调查时，发送签名文件到ServiceManager
	 * 
	 * @param filePath
	 * @param userTag
	 */
	public void doSendSignFile(String filePath, String userTag) {
		if (uType() == UserType.CUSTOM) {
			customUser().onSendSignFile(filePath, userTag);
		}
	}

	/** ServiceManager呼叫 */
	public void onServerBackCall(final String serviceNodeId,
			final String serviceId, final String serviceName,
			final String businessId, final String businessName) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (uType() == UserType.CUSTOM) {
					customUser().onServerBackCall(serviceNodeId, serviceId,
							serviceName, businessId, businessName);
				}
			}
		});
	}

	/**
	 * 设备登录
	 * @param deviceId
	 * @param devicePwd
	 * @param deviceName
	 */
	public void doDeviceLogin(String deviceId, String devicePwd, String deviceName) {
		// Device login needs an initialized library and an existing user; otherwise nothing is
		// sent.
		if (!isInitJni) {
			return;
		}

		AvcLog.printI(TAG, "onDeviceLogin", "deviceId:" + deviceId + ",user:" + user);
		if (user != null) {
			user.onDeviceLogin(deviceId, devicePwd, deviceName);
		}
	}

	/**
	 * 设备登录状态返回值
	 * @param errCode 错误返回值，0为成功，反之失败
	 */
	public void onDeviceLogin(final int errCode) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.setDeviceLoginState(errCode);
				}
			}
		});
	}

	/**
	 * 设备上线状态管理
	 * @param errCode 上线状态码，0代表上线成功，反之失败
	 */
	public void onDeviceOnline(final int errCode) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.setDeviceOnline(errCode);
				}
			}
		});
	}

	/** 获取设备状态 */
	public DeviceState getDeviceState() {
		// Without a user the state is DEV_STATUS_UNLOGIN.
		return user != null ? user.getDeviceState()
		: DeviceState.DEV_STATUS_UNLOGIN;
	}

	/**
	 * 相机自动聚焦
	 */
	public void doCameraAutoFocus() {
		if (zVideoCaptureLocal != null) {
			zVideoCaptureLocal.CameraAutoFocus();
		}
	}

	/**
	 * 切换摄像头
	 */
	public void doToggleCamera() {
		if (zVideoCaptureLocal != null) {
			// Switches cameras at the stored capture size, but takes frame rate and bit rate from
			// ZRecCamera rather than FRAME_RATE and BIT_RATE.
			zVideoCaptureLocal
					.ToggleCamera(WIDTH_CAMERA, HEIGHT_CAMERA, ZRecCamera.mFrameRate,
							ZRecCamera.mBitRate);
		}
	}

	/**
	 * Im发送消息
	 * @param cmdType 消息类型
	 * @param userData 用户自定义消息
	 */
	public void doImSendMessage(String cmdType, String userData) {
		if (user != null) {
			user.onImSendMessage(cmdType, userData);
		}
	}

	/**
	 * Im发送消息
	 * @param userInfo 用户信息
	 * @param userData 用户自定义消息
	 */
	public void doImSendMessage(UserInfo userInfo, String userData) {
		if (user != null) {
			// Messages are rejected when the target or either id is null, the user id has at most
			// 1 character or the node id at most 3.
			if (userInfo == null || userInfo.getUserID() == null
					|| userInfo.getNodeID() == null
					|| userInfo.getUserID().length() <= 1
					|| userInfo.getNodeID().length() <= 3) {
				AvcLog.printE(TAG, "onImSendMessage",
						"userInfo exception ,it has null param");
				return;
			}
			// The sender name is appended in brackets so onUserData can split it back off: text
			// "hi" from name "abc" is sent as "hi[abc]".
			user.onImSendMessage(userInfo, CMD_P2P_MSG, userData + "["
					+ loginUserName + "]");
		}
	}

	/**
	 * 呼叫请求
	 * @param nodeId
	 * @param userId
	 * @param userName
	 * @param businessId
	 * @param businessName
	 * @param headUrl
	 */
	public void onCallRequest(final String nodeId, final String userId,
			final String userName, final String businessId,
			final String businessName, final String headUrl) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					// The request is wrapped into a UserInfo with the head URL before it reaches
					// the user.
					UserInfo userInfo = new UserInfo(nodeId, userId, userName,
							businessId, businessName);
					userInfo.setUserHeadUrl(headUrl);
					user.onCallRequest(userInfo);
				}
			}
		});
	}

	public void doCallResponse(boolean isAgree, CallbackP2PTalk callback) {
		if (user != null) {
			// The callback is set before the answer so events caused by the answer already reach
			// it.
			user.setCallbackP2PTalk(callback);
			user.onCallResponse(isAgree);
		}
	}

	public void onCallHangup(final String nodeId) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.onCallHangup(nodeId);
				}
			}
		});
	}

	/**
	 * 服务管理端收到会议室邀请
	 */
	public void onRoomInvite(final String inviter, final String roomID,
			final String groupID, final String roomName,
			final String password, final String roomDoamin,
			final String inviterID, final String inviterNodeID,
			final boolean presider) {
		startThread(new Runnable() {

			@Override
			public void run() {
				// Room invites only reach service-manager users.
				if (uType() == UserType.SERVER) {
					serverUser().onRoomInvite(inviter, roomID, groupID,
							password, roomDoamin, presider);
				}
			}
		});
	}

	public void onRoomExit(final int code, final String tag) {
		startThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					user.onRoomExitSuccess(code, tag);
				}
			}
		});
	}

	/** 移除本地和远程窗口对象 */
	private void removeVideoViews() {
		// Teardown is posted only when a local view exists, and runs later on the handler's
		// thread.
		if (localView != null) {
			handler.sendEmptyMessage(1);
		}
	}

	/** 呼叫请求 */
	public void doCallRequest(UserInfo userCallRequest) {
		// Passes a call request straight to the login callback on the caller's thread.
		if (callbackLogin != null) {
			callbackLogin.OnCallRequest(userCallRequest);
		}
	}

	/** 呼叫挂断 */
	public void doCallHangup(int codeType) {
		if (callbackLogin != null) {
			callbackLogin.OnCallHangup(codeType);
		}
	}

	/** 清除当前通话信息 */
	public void clearCallInfo() {
		// Closes any shared image and drops the share callback before resetting the remote size.
		doImageResourceClose();
		callbackShare = null;

		// Resetting to -1 makes the next changeRemoteSize use the 720 by 480 default.
		width_remote = -1;
		height_remote = -1;

		removeVideoViews();
	}
}
