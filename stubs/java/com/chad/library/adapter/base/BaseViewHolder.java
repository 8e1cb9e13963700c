// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): the row holder that
// BaseQuickAdapter hands to convert(). Only getView is offered, the one member the app calls.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

	public BaseViewHolder(View view) {
		super(view);
	}

	/** The view with this id inside the row (the row itself if its own id matches), or null. */
	public <T extends View> T getView(int viewId) {
		return itemView.findViewById(viewId);
	}
}
