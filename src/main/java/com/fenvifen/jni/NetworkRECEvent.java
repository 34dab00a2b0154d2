/*
 * Passes the conference recording status code to AvcCore after a debug log, using one shared
 * instance that keeps the core from its first creation. The audio-video recording status event is
 * ignored.
 */
package com.fenvifen.jni;

import com.fenvifen.base.AvcCore;
import com.fenvifen.utils.AvcLog;

public class NetworkRECEvent {

	static final String TAG = "NetworkRECEvent";

	private static NetworkRECEvent mEvent;

	private AvcCore core;

	public static NetworkRECEvent the(AvcCore core) {
		if (mEvent == null) {
			mEvent = new NetworkRECEvent(core);
		}
		return mEvent;
	}

	private NetworkRECEvent(AvcCore core) {
		this.core = core;
	}

	public void OnConfRecStatus(int errCode) {
		AvcLog.printD(TAG, "OnConfRecStatus", "errCode:" + errCode);
		core.OnConfRecStatus(errCode);
	}

	public void OnConfRecAVStatus(int errCode) {
	}

}
