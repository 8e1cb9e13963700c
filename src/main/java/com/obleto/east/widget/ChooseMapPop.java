/*
 * A popup showing the station name and its coordinates. The navigate button builds a geo: Intent
 * for those coordinates and starts a map app, or shows a toast when no app can handle it. The
 * shade and cancel both just dismiss.
 */
package com.obleto.east.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obleto.east.tt.R;
import com.obleto.east.util.ToastUtils;

/**
 * Names the station with its coordinates and offers to navigate there with a map app (a geo:
 * Intent). A tap on the shade or on cancel closes it.
 */
public class ChooseMapPop extends PopupWindow {

	public ChooseMapPop(Context context, String name, String lat, String lng) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_choose_map, null);
		setContentView(view);
		// The window fills the screen so the shade view can catch taps around the content.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take key events, so back dismisses it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((TextView) view.findViewById(R.id.tv_title)).setText(name);
		((TextView) view.findViewById(R.id.tv_content)).setText("纬度 " + lat + "，经度 " + lng);
		view.findViewById(R.id.v_pop_shade).setOnClickListener(v -> dismiss());
		view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
		view.findViewById(R.id.tv_daohang).setOnClickListener(v -> {
			// The popup closes first, whether or not a map app is found.
			dismiss();
			// For lat 30.5, lng 114.3 the URI is geo:30.5,114.3?q=30.5,114.3(name); the name is
			// URI-encoded so spaces or brackets in it cannot break the label.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(name) + ")"));
			// resolveActivity returns null when no installed app handles the Intent; the check
			// avoids the exception startActivity would throw in that case.
			if (intent.resolveActivity(context.getPackageManager()) == null) {
				ToastUtils.show(context, "未检测到地图应用");
			} else {
				context.startActivity(intent);
			}
		});
	}
}
