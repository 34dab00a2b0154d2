/*
 * Offers one static entry point over a single AvcCore held in a static field. initSDK must run
 * first, because it creates that core and stores the two feature flags on it. Before then, most
 * methods here check for a null core and do nothing or return false. Login, calls, messages and
 * similar network-bound work are handed to a shared cached thread pool, so the caller returns
 * before the work runs. Stopping a call and switching to audio go through core.startThread
 * instead. Audio and video settings are written straight into static fields on AvcCore and need no
 * core instance.
 */
package com.fenvifen;

import android.widget.FrameLayout;

import com.fenvifen.audio.GainCtl;
import com.fenvifen.base.AvcApp;
import com.fenvifen.base.AvcCore;
import com.fenvifen.bean.Business;
import com.fenvifen.bean.UserInfo;
import com.fenvifen.callback.CallbackAdvert;
import com.fenvifen.callback.CallbackBusiness;
import com.fenvifen.callback.CallbackDevice;
import com.fenvifen.callback.CallbackLogin;
import com.fenvifen.callback.CallbackP2PTalk;
import com.fenvifen.callback.CallbackShareResource;
import com.fenvifen.callback.CallbackTalk;
import com.fenvifen.constant.DeviceState;
import com.fenvifen.constant.SatisfactionType;
import com.fenvifen.listeners.UpdateListener;
import com.fenvifen.utils.AvcLog;
import com.fenvifen.utils.CommonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SDK {
    /**
     * 版本号
     */
    public static final String VERSION_CODE = "3.7.6";

    /**
     * Null until initSDK runs. The guarded methods below check it before every use.
     */
    private static AvcCore core;

    /**
     * 初始化SDK
     *
     * @param logLevel               日志级别
     * @param isOpenBusinessCheck    是否开启技能组查询
     * @param isDownloadShareFile    是否开启下载文件
     */
    public static void initSDK(int logLevel, boolean isOpenBusinessCheck,boolean isDownloadShareFile) {
        // The log level is set first, so it is already in place when the core is obtained on the
        // next lines.
        AvcLog.LEVEL = logLevel;
        core = null;
        // The flags below are written onto whatever instance AvcCore.the returns, so a second
        // initSDK call overwrites them with the new arguments.
        core = AvcCore.the(AvcApp.the());


        core.isOpenBusinessCheck = isOpenBusinessCheck;
        core.isDownloadShareFile = isDownloadShareFile;
    }

    /**
     * A cached pool makes new threads as needed and reuses idle ones, so tasks submitted back to
     * back may run at the same time and in either order; for example, an onLogout right after
     * onLogin is not guaranteed to run second.
     */
    private static Executor DEFAULT_EXECUTOR= Executors.newCachedThreadPool();

    /**
     * 设置部门
     * @param depart 部门编号
     * @return 是否正确的部门
     */
    public static boolean setDepartId(String depart) {
        // A null depart returns false without filling or reading the list.
        if (depart != null) {
            // Fills the list before the lookup; once it is filled, later calls return at once.
            Config.init();
            // contains compares with equals, so the match is exact and case-sensitive: "EVCALL" is
            // accepted and "evcall" returns false.
            if (Config.DEPART_LIST.contains(depart)) {
                // Unlike most methods here, core is used without a null check, so initSDK must
                // already have run.
                core.DEPART_ID = depart;
                return true;
            }
        }
        return false;
    }


    
    /** 获取音量最大值 */
    public static int getAudioMaxLevel(){
    	// Read straight from GainCtl, so this works before initSDK.
    	return GainCtl.MAX_VOLM_IN;
    }
    
    /**
     * 设置音频输出级别
     *
     * @param level 音频输出级别
     */
    public static void setAudioLevel(int level) {
        // Stored in a static field without a range check and without touching core, so it can be
        // set before initSDK.
        AvcCore.AUDIO_LEVEL = level;
    }

    /**
     * 设置质量
     *
     * @param encLevel 刷新率，更改之后再视屏通话次才生效
     * @param encBit   码率，更改之后再视屏通话次才生效
     */
    public static void setVideoRate(int encLevel, int encBit) {
        // Both values go into statics on AvcCore with no validation; per the doc comment above,
        // they apply from the next video call.
        AvcCore.FRAME_RATE = encLevel;
        AvcCore.BIT_RATE = encBit;
    }

    /**
     * 设置通讯协议 TCP还是UDP
     *
     * @param isVideoTCP 视频是否用TCP
     * @param isAudioTCP 音频是否用TCP
     */
    public static void setTcpOrUdp(final boolean isVideoTCP, final boolean isAudioTCP) {
        if (core != null) {
            // Applied on a pool thread, so the change may not have taken effect yet when this
            // method returns.
            DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    core.setTcpOrUdp(isVideoTCP, isAudioTCP);
                }
            });

        }
    }

    /**
     * 是否通过客户端发送MCU地址
     *
     * @param isUserMcu 是否用户MCU
     */
    public static void setUserMcu(boolean isUserMcu) {
        if (core != null) {
            // Runs on the caller's thread, unlike setTcpOrUdp above.
            core.setUserMcu(isUserMcu);
        }
    }
    /**
     * 设置HostAddr地址
     *
     * @param path 主动某种形式获取的地址
     * @return 是否设置成功
     */
    public static boolean setHostAddr(String path) {
        if (core != null) {
            // Passes on setMcuIp's result; false is also returned when initSDK has not run.
            return core.setMcuIp(path);
        } else {
            return false;
        }
    }

    /**
     * 设置利用主从登陆，自动建立登陆地址
     *
     * @param needSerch 是否自动搜索
     */
    public static void setMasterSlaveMcuLogin(boolean needSerch) {
        if (core != null) {
            core.setSelectMcu(needSerch);
        }
    }
    /**
     * 检查更新接口
     *
     * @param callback 更新接口的回调
     */
    public static void onCheckUpdate(UpdateListener callback) {
        // With no core, the listener is never called.
        if (core != null)
            core.doCheckUpdate(callback);
    }

    /**
     * 开始更新
     */
    public static void onStartUpdate() {
        if (core != null)
            core.doStartUpdate();
    }

    /**
     * 是否登陆成功
     *
     * @return 是否登陆成功
     */
    public static boolean isLogin() {
        // Reports false before initSDK rather than failing.
        if (core != null)
            return core.isLogin();
        else
            return false;
    }

    /**
     * 执行登录操作
     *
     * @param userId    用户编号
     * @param pwd       用户密码
     * @param isManger  是否是客服经理
     */
    public static void onLogin(final String userId, final String pwd, final boolean isManger) {
        if (core != null) {
            // The login runs later on a pool thread; this method returns nothing about whether it
            // succeeded.
            DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    core.doLogin(userId, pwd, isManger);
                }
            });
        }
    }

    /**
     * Same queued pattern as onLogin, but no credentials are passed to the core.
     */
    public static void onLoginForAnonymity() {
        if (core != null) {
        	DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    core.doLoginForAnonymity();
                }
            });
        }
    }

    /**
     * 执行注销操作
     */
    public static void onLogout() {
        if (core != null) {
        	 DEFAULT_EXECUTOR.execute(new Runnable() {
                 @Override
                 public void run() {
                     core.doLogout();
                 }
             });
        }
    }

    /**
     * 设置登陆相关的回调接口
     *
     * @param callback 登陆回调
     */
    public static void setCallbackLogin(CallbackLogin callback) {
        // Callbacks are set on the caller's thread. Setting them before onLogin or onStartCall
        // means they are already stored when the queued task runs.
        if (core != null) {
            core.setCallbackLogin(callback);
        }
    }
    /**
     * 设置技能组相关的回调
     * @param callback 技能组回调
     */
    public static void setCallbackBusiness(CallbackBusiness callback) {
        if (core != null) {
            core.setCallbackBusiness(callback);
        }
    }
    /**
     * 设置广告的回调接口
     * @param callback 广告回调
     */
    public static void setCallbackAdvert(CallbackAdvert callback) {
        if (core != null) {
            core.setCallbackAdvert(callback);
        }
    }
    /**
     * 实时共享文件的回调
     * @param callback 共享文件回调
     */
    public static void setCallbackShareResource(CallbackShareResource callback) {
        if (core != null) {
            core.setCallbackShareResource(callback);
        }
    }
    /**
     * 设置设备状态变化相关的回调接口
     *
     * @param callback 设备状态回调
     */
    public static void setCallbackDevice(CallbackDevice callback) {
        if (core != null) {
            core.setCallbackDevice(callback);
        }
    }

    /**
     * (Multi)发起通话请求
     *
     * @param business 技能编号
     */
    public static void onStartCall(final Business business, final CallbackTalk callback) {
        // This overload takes a Business; the overload below takes a UserInfo. A bare null first
        // argument matches both, so it needs a cast to compile.
        if (core != null) {
        	DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    core.doStartCall(business,callback);
                }
            });
        }
    }

    /**
     * (P2P)发起通话请求
     *
     * @param userInfo 通话用户数据
     */
    public static void onStartCall(final UserInfo userInfo, final CallbackP2PTalk callback) {
        if (core != null) {
            DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    core.doStartCall(userInfo,callback);
                }
            });
        }
    }


    /**
     * 接受通话请求
     *
     * @param callback 通话回调
     */
    public static void onCallResponse(final CallbackP2PTalk callback) {
        if (core != null) {
            DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // Always passes true, so this method only accepts an incoming call and never
                    // rejects one.
                    core.doCallResponse(true,callback);
                }
            });
        }
    }

    /**
     * 执行通话取消
     */
    public static void onStopCall() {
        if (core != null) {
            // Handed to core.startThread rather than the shared pool, so it is not queued with the
            // pool's tasks.
            core.startThread(new Runnable() {
                @Override
                public void run() {
                    core.doStopCall();
                }
            });

        }
    }

    /**
     * 设置VideoView,建议在surface创建之后进行，否则显示可能异常
     *
     * @param cameraWidth  摄像头画面宽度
     * @param cameraHeight 摄像头画面高度
     * @param loc          本地视频显示窗口
     * @param rem          远端视频显示窗口
     * @param gravity      画面对齐方式
     * @return 是否成功
     */
    public static boolean setVideoView(int cameraWidth, int cameraHeight, FrameLayout loc, FrameLayout rem, int gravity) {
        // Runs on the caller's thread and returns the core's result directly.
        if (core != null)
            return core.setVideoViews(cameraWidth, cameraHeight, loc, rem, gravity);
        else
            return false;
    }

    /**
     * 开启媒体测试回传
     *
     * @param cameraWidth  摄像头画面宽度
     * @param cameraHeight 摄像头画面高度
     * @param loc          本地视频显示窗口
     * @param rem          远端视频显示窗口
     * @return 是否成功
     */
    public static boolean onStartTestVideo(int cameraWidth, int cameraHeight, FrameLayout loc, FrameLayout rem) {
        // Also runs on the caller's thread; false when there is no core.
        if (core != null)
            return core.doStartTestFeedBack(cameraWidth, cameraHeight, loc, rem);
        else
            return false;
    }

    /**
     * 关闭媒体测试回传
     */
    public static void onStopTestVideo() {
        if (core != null)
            core.doStopTestFeedBack();
    }

    /**
     * 评价服务满意度
     *
     * @param satisfactionType 满意度类型
     */
    public static void onJudgeSatisfaction(final SatisfactionType satisfactionType) {
        if (core != null) {
            DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The rating is sent from a pool thread, so nothing about its outcome reaches
                    // the caller.
                    core.doJudgeService(satisfactionType);
                }
            });
        }
    }

    /**
     * 显示本地还是远端视频画面
     *
     * @param isLeft 是否本地视频
     */
    public static void onImageResourceChange(boolean isLeft) {
        // Runs synchronously, unlike onImageResourceClose below, which is queued.
        if (core != null)
            core.doImageResourceChange(isLeft);
    }

    /**
     * 不显示视频
     */
    public static void onImageResourceClose() {
        if (core != null)
        	DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                	core.doImageResourceClose();
                }
            });
    }

    /**
     * 发送文件
     *
     * @param file    文件路径
     * @param usetag  用户信息
     */
    public static void onSendSignFile(final String file, final String usetag) {
        if (core != null) {
        	DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The path and tag are passed to the core as given, with no check here.
                    core.doSendSignFile(file, usetag);
                }
            });
        }
    }

    /**
     * 设备登陆
     *
     * @param devID   设备编号
     * @param devPwd  设备密码
     * @param devName 设备名称
     */
    public static void onDeviceLogin(final String devID, final String devPwd, final String devName) {
        if (core != null) {
            DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    core.doDeviceLogin(devID, devPwd, devName);
                }
            });
        }
    }

    /**
     * 获取设备状态
     *
     * @return 设备状态
     */
    public static DeviceState getDeviceState() {
        // No null check, so initSDK must have run before this is called.
        return core.getDeviceState();
    }

    /**
     * 摄像头自动对焦
     */
    public static void onCameraAutoFocus() {
        if (core != null)
            core.doCameraAutoFocus();
    }

    /**
     * 前后摄像头旋转
     */
    public static void onToggleCamera() {
        if (core != null)
            core.doToggleCamera();
    }

    /**
     * 移除本地播放画面，适用于小窗口的情况
     *
     * @param needDrop 是否删除本地视屏显示
     */
    public static void onDropLocalViewByTalking(boolean needDrop) {
        // Like getDeviceState, this uses core directly and needs initSDK to have run.
        core.doDropLocalView(needDrop);
    }

    /**
     * 呼叫时，发送格式消息
     *
     * @param type    消息类型
     * @param content 消息内容
     */
    public static void onSendCallMsg(final String type, final String content) {
        if (core != null) {
        	DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
					// Any exception is caught and printed here, so it does not propagate out of
					// the pool task.
					try {
						// Both the type and the content go through CommonUtil.filterOffUtf8Mb4
						// before they reach the core.
						String strCmd = CommonUtil.filterOffUtf8Mb4(type);
						String strMessage = CommonUtil.filterOffUtf8Mb4(content);
						core.doImSendMessage(strCmd, strMessage);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
            });

        }
    }

    /**
     * 用户间发送消息，暂时是简单分装
     *
     * @param userInfo 用户数据
     * @param text   消息内容
     */
    public static void onSendP2PMsg(final UserInfo userInfo, final String text) {
        if (core != null) {
        	DEFAULT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
					try {
						// Only the text is filtered; userInfo is passed through unchanged.
						String strMessage = CommonUtil.filterOffUtf8Mb4(text);
						core.doImSendMessage(userInfo, strMessage);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
            });
        }
    }
    /**
     * 转变视频通话为语音通话
     * @param bisAudio 是否多媒体通道
     */
    public static void  onChangeAuido(final boolean bisAudio){
		 if(core!=null){
			 // Uses core.startThread, like onStopCall, rather than the shared pool.
			 core.startThread(new Runnable() {
                 @Override
                 public void run() {
                 	core.doChangeAudio(bisAudio);
                 }
             });
		 }
	 }
}
