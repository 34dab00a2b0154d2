/*
 * Forwards device login and online results from a shared instance to AvcCore, logging each error
 * code first; the logout, offline and data handlers have empty bodies.
 */
package com.fenvifen.jni;

import com.fenvifen.base.AvcCore;
import com.fenvifen.utils.AvcLog;

public class NetworkDEVEvent {

    static final String TAG = "NetworkDEVEvent";
    private static NetworkDEVEvent mEvent;
    private AvcCore core;

    /**
     * As in NetworkCommEvent, only the core passed on the first call is kept.
     */
    public static NetworkDEVEvent the(AvcCore core) {
        if (mEvent == null) {
            mEvent = new NetworkDEVEvent(core);
        }
        return mEvent;
    }

    private NetworkDEVEvent(AvcCore core) {
        this.core = core;
    }

    public void OnLogin(int errcode) {
        AvcLog.printD(TAG, "OnLogin", "errcode:" + errcode);
        core.onDeviceLogin(errcode);
    }

    public void OnLogout(int errcode, String desc) {

    }

    public void OnDevOnline(int errcode) {
        AvcLog.printD(TAG, "OnDevOnline", "errcode:" + errcode);
        core.onDeviceOnline(errcode);
    }

    public void OnDevOffline() {

    }

    public void OnDevData(String data) {

    }

}
