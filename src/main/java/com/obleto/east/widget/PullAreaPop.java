package com.obleto.east.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obleto.east.adapter.RowAdapter;
import com.obleto.east.entity.AreaModel;
import com.obleto.east.tt.R;

import java.util.List;

/**
 * Drop-down list of country codes, one "name(scode)" row per AreaModel. A tap on a row goes to the
 * caller's listener with the row's position in the list it gave.
 */
public class PullAreaPop extends PopupWindow {

	public PullAreaPop(Context context, List<AreaModel> datas, AdapterView.OnItemClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_pull_area, null);
		ListView lv_show = view.findViewById(R.id.lv_show);
		lv_show.setAdapter(new RowAdapter<AreaModel>(context, datas, R.layout.item_pull_area) {
			@Override
			protected void bind(View row, AreaModel model, int position) {
				text(row, R.id.tv_name, model.getName() + "(" + model.getScode() + ")");
			}
		});
		lv_show.setOnItemClickListener(listener);
		setContentView(view);
		setWidth((int) (context.getResources().getDisplayMetrics().density * 220));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
