/*
 * An Android Application subclass that stores itself in a static field during construction, so
 * the() returns it to any code that runs later. On onCreate it starts the native layer in a fixed
 * order: it starts AvcComm, sets up the renderer and the serial port, registers five event
 * handlers built from AvcCore, and then passes audio setup to core.startThread. onTerminate stops
 * AvcComm.
 */
package com.fenvifen.base;

import android.annotation.SuppressLint;

import com.fenvifen.jni.AvcComm;
import com.fenvifen.jni.NetworkCommEvent;
import com.fenvifen.jni.NetworkDEVEvent;
import com.fenvifen.jni.NetworkIMSEvent;
import com.fenvifen.jni.NetworkMMSEvent;
import com.fenvifen.jni.NetworkRECEvent;
import com.duicky.SerialPort;

import org.widget.jni.ZWidgetMgr;
import org.widget.video.ZRender;

public class AvcApp extends android.app.Application {
	public final static String TAG = "AvcApp";
	private static AvcApp instance = null;

	public static AvcApp the() {
		return instance;
	}

	public AvcApp() {
		// This assignment happens in the constructor, before onCreate, so instance is already set
		// when the audio Runnable reads it.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startJni();
	}

	@SuppressLint("NewApi")
	private void startJni() {
		String packageName = getPackageName();
		android.util.Log.w(TAG, "[startJni]" + packageName);
		
		AvcComm.Start(AvcApp.this, ZWidgetMgr.the(this.getBaseContext()), packageName, android.os.Build.VERSION.SDK_INT, true);
		ZRender.initRender(packageName);
		// A serial port failure is only logged, and startup continues without it.
		if (!SerialPort.InitSerialPort(packageName)) {
			android.util.Log.e(TAG, "[startJni]init serport fail");
		}
		// The same AvcCore object is passed to initJNI and then used to run the audio setup.
		AvcCore core = AvcCore.the(AvcApp.this);
		initJNI(core);// 初始化jni
		
		/**初始化音频设备  startAudioThread**/
		core.startThread(new Runnable() {
			@Override
			public void run() {
				AvcComm.AudioInit(instance.getApplicationContext());
			}
		});
	}

	private void initJNI(AvcCore core) {
		// The flag is set before the five handlers are registered with AvcComm.
		core.isInitJni = true;
		AvcComm.SetSysEvent(NetworkCommEvent.the(core));
		AvcComm.SetImsEvent(NetworkIMSEvent.the(core));
		AvcComm.SetMmsEvent(NetworkMMSEvent.the(core));
		AvcComm.SetMonEvent(NetworkDEVEvent.the(core));
		AvcComm.SetRecEvent(NetworkRECEvent.the(core));
	}

	@Override
	public void onTerminate() {
		AvcComm.Stop();
		super.onTerminate();
	}

}
