/*
 * Keeps the context, the item list and one row layout id. It inflates the layout only when the
 * list view offers no view to reuse, then hands each row, its item and its position to the
 * subclass's bind. The static text helper sets a TextView's text and returns the view so callers
 * can style it further.
 */
package com.obleto.east.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the simple list adapters: one row layout per item of the list, filled in by bind.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/**
	 * Protected so subclasses can swap in a new list, as setList does.
	 */
	protected List<T> list;
	private int layout;

	protected RowAdapter(Context mContext, List<T> list, int layout) {
		this.mContext = mContext;
		this.list = list;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
		}
		// Runs for reused rows too, so bind must set every view state it changes.
		bind(convertView, list.get(position), position);
		return convertView;
	}

	protected abstract void bind(View row, T item, int position);

	protected static TextView text(View row, int id, CharSequence text) {
		TextView tv = row.findViewById(id);
		tv.setText(text);
		return tv;
	}
}
