/*
 * Shows short or long toasts from any thread, moving the call to the main thread when needed.
 */
package com.obleto.east.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts; callable from any thread (worker threads hand over to the main thread).
 */
public class ToastUtils {

	public static void show(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_LONG);
	}

	private static void toast(Context context, String msg, int duration) {
		// A null context drops the toast silently.
		if (context == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
		} else {
			// Off the main thread, the toast is posted to the main looper and shown there.
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, duration).show());
		}
	}
}
