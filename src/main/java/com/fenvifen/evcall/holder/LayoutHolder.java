/*
 * Base for the layouts that take turns in the main area. The constructor keeps the context, core
 * and activity callback, and creates an inflater. A subclass attaches its view to a container in
 * fillViewHolder, detaches it in removeViewHolder, and reacts to network changes and messages. In
 * MainBusiness, mainViewGroup is set only in fillViewHolder, so removeViewHolder must not run
 * before it.
 */
package com.fenvifen.evcall.holder;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvifen.constant.NetState;
import com.fenvifen.evcall.MyCore;
import com.fenvifen.evcall.callback.ActivityCallback;

/**
 * 功能：主界面区域的布局(业务界面、视频界面)基类
 */
public abstract class LayoutHolder {
	protected Context context;
	protected MyCore core;
	protected ActivityCallback activityCallback;
	/**布局所在的容器*/
	protected ViewGroup mainViewGroup;
	/**布局本身*/
	protected View viewHolder;
	/**
	 * Created once from the constructor's context and shared by subclasses for inflating item
	 * views.
	 */
	protected LayoutInflater layoutInflaterHolder;

	public LayoutHolder(Context context, MyCore core, ActivityCallback activityCallback) {
		this.context = context;
		this.core = core;
		this.activityCallback = activityCallback;
		this.layoutInflaterHolder = LayoutInflater.from(context);
	}

	/** 把布局加入容器 */
	public abstract void fillViewHolder(ViewGroup viewGroup);

	/** 从容器中移除布局 */
	public abstract void removeViewHolder();

	/** 网络状态变化 */
	public abstract void updateNetState(NetState netState);

	/** 更新布局 */
	public abstract void updataViewHolder(Message msg);
}
