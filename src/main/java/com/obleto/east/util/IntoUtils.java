/*
 * Starts the given Intent from the given Activity, adding nothing.
 */
package com.obleto.east.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Screen changes.
 */
public class IntoUtils {

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
