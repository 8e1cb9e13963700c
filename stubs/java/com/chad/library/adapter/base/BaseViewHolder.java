// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): the row holder that
// BaseQuickAdapter hands to convert(). Only getView is offered, the one member the app calls.
package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

	/** Views already found in this row, by id. */
	private final SparseArray<View> views = new SparseArray<>();

	public BaseViewHolder(View view) {
		super(view);
	}

	/** The view with this id inside the row (the row itself if its own id matches), or null. */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(@IdRes int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			if (view != null) {
				views.put(viewId, view);
			}
		}
		return (T) view;
	}
}
