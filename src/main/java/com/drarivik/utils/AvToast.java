/*
 * Shows a short toast, silently skipping null or empty messages.
 */
package com.drarivik.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class AvToast {
	public static void  makeText(final Context context, final String msg) {

	    if(!TextUtils.isEmpty(msg))
	    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
