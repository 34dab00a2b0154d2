package com.fenvifen.listeners;

/**
 * The method name onProgess is spelled this way, and implementations must match it.
 */
public interface UpdateListener {

	/**
	 * 产生异常
	 * 
	 * @param error 异常描述
	 */
	void onException(String error);

	/**
	 * 开始下载 
	 * 
	 * @param updateForce 是否强制升级
	 * @param updateInfo 新版本信息
	 * @param apkURL apk下载路径
	 * @param updateMessage 升级信息
	 */
	void onUpdate(boolean updateForce, String updateInfo, String apkURL, String updateMessage);

	/**
	 * 下载进度
	 * 
	 * @param progress 升级进程
	 */
	void onProgess(int progress);

	/**
	 * 完成升级,开始安装
	 * 
	 * @param outFile apk输出文件
	 */
	void onInstall(String outFile);
	
}
