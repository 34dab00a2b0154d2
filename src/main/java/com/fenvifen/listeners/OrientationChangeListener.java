/*
 * Makes an activity's requested screen orientation follow how the device is physically held.
 * onOrientationChanged maps the sensor angle to a rotation code from 0 to 3. Only when that code
 * changes does it post an empty message to a Handler. The handler turns the shared rotation field
 * into an ActivityInfo orientation, reports the code to AvcCore as the preview rotation, and
 * requests that orientation on the activity.
 */
package com.fenvifen.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.OrientationEventListener;

import com.fenvifen.base.AvcCore;

@SuppressLint("NewApi")
public class OrientationChangeListener extends OrientationEventListener {

	/**
	 * Starts at 0 (portrait), so a first reading in the portrait range sends no message.
	 */
	private int rotation = 0;

	private Handler handler;
	
	private AvcCore core;

	@SuppressLint({ "HandlerLeak", "NewApi" })
	public OrientationChangeListener(final Activity activity) {
		super(activity);
		
		core = AvcCore.the(activity);

		// Handler() binds to the calling thread's Looper, so the constructor must run on a thread
		// that has one, such as the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// 根据rotation参数来强制屏幕方向
				int orientation = getScreenOrientation(rotation);
				activity.setRequestedOrientation(orientation);
			}

			/**
			 * 横屏与竖屏的判断
			 */
			private int getScreenOrientation(int rotation) {
				int orient = 0;
				// rotation only ever holds 0 to 3 here, so the default branch is not reached from
				// onOrientationChanged.
				switch (rotation) {
				case 0:// 竖屏
					orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					core.setPreviewRotation(rotation, true);
					break;
				case 1:// 横屏
					orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					core.setPreviewRotation(rotation, true);
					break;

				case 2:// 反向竖屏
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
						orient = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
					else
						orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

					// setPreviewRotation receives the code (2), not an angle in degrees.
					core.setPreviewRotation(rotation, true);
					break;

				case 3:// 反向横屏
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
						orient = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					else
						orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

					core.setPreviewRotation(rotation, true);
					break;
				default:
					break;
				}// END switch

				return orient;
			}
		};	
		
	}
	

	@Override
	public void onOrientationChanged(int orient) {
		/**
		 * 45 ≤ orient 角度 < 135 反向横屏 = 3
		 */
		int nOrientation = -1;

		// Worked examples: 90 gives 3, 180 gives 2, 270 gives 1, and 10 or 350 gives 0. An unknown
		// reading of -1, reported when the device lies flat, also falls into the final branch and
		// yields 0.
		if (45 <= orient && orient < 135) {
			nOrientation = 3;
		}
		/**
		 * 135 ≤ orient 角度 < 225 反向竖屏 = 2
		 */
		else if (135 <= orient && orient < 225) {
			nOrientation = 2;
		}
		/**
		 * 225 ≤ orient 角度 < 315 横屏 = 1
		 */
		else if (225 <= orient && orient < 315) {
			nOrientation = 1;
		}
		/**
		 * 其余角度 竖屏 = 0
		 */
		else {
			nOrientation = 0;
		}

		// Posting only on a change keeps the continuous stream of sensor angles from requesting
		// the same orientation over and over.
		if (rotation != nOrientation) {
			rotation = nOrientation;
			handler.sendEmptyMessage(0);
		}
	}

}
