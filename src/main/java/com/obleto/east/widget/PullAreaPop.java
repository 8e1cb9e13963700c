package com.obleto.east.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obleto.east.entity.AreaModel;
import com.obleto.east.tt.R;

import java.util.List;

/**
 * Drop-down list of country codes, one "name(scode)" row per AreaModel. A tap on a row goes to the
 * caller's listener with the row's position in the list it gave.
 */
public class PullAreaPop extends PopupWindow {

	public PullAreaPop(final Context context, final List<AreaModel> datas,
					   AdapterView.OnItemClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_pull_area, null);
		ListView lv_show = view.findViewById(R.id.lv_show);
		lv_show.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public Object getItem(int position) {
				return datas.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_pull_area, parent, false);
				}
				AreaModel model = datas.get(position);
				((TextView) convertView.findViewById(R.id.tv_name))
						.setText(model.getName() + "(" + model.getScode() + ")");
				return convertView;
			}
		});
		lv_show.setOnItemClickListener(listener);
		setContentView(view);
		int width = (int) (context.getResources().getDisplayMetrics().density * 220);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
