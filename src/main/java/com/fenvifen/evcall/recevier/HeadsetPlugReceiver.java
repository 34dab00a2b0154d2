/*
 * Turns headset plug broadcasts into calls on a listener. A plug-in calls onCutin, and any other
 * state calls onPullout.
 */
package com.fenvifen.evcall.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 功能：耳机插拔的广播接收
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
	private HeadsetPlugListener headsetPlugListener;

	public HeadsetPlugReceiver(HeadsetPlugListener headsetPlugListener) {
		this.headsetPlugListener = headsetPlugListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Ignores every other action, so registering this receiver for more actions has no effect.
		if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			// state 1:插入 0:拔出
			if (intent.getIntExtra("state", 0) == 1) {
				headsetPlugListener.onCutin();
			} else {
				// Any state other than 1 counts as a pull-out, including a missing extra, which
				// defaults to 0.
				headsetPlugListener.onPullout();
			}
		}
	}

	/**
	 * Both methods are called on whatever thread delivers the broadcast.
	 */
	public interface HeadsetPlugListener {
		/**耳机拔出*/
		void onPullout();

		/**耳机插入*/
		void onCutin();
	}
}
