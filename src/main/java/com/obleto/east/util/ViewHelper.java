package com.obleto.east.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * View sizing relative to the screen.
 */
public class ViewHelper {

	/** Sets the view's width to {@code scale} times the screen width. */
	public static void setWidth(Context context, View view, float scale) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = (int) (screenWidth(context) * scale);
		view.setLayoutParams(lp);
	}

	/** Sets the view's height to {@code scale} times the screen width (equal scales give a square). */
	public static void setHeight(Context context, View view, float scale) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = (int) (screenWidth(context) * scale);
		view.setLayoutParams(lp);
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
