// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): a RecyclerView adapter over a
// list that inflates one item layout per row and lets the subclass fill it in convert().
// Only the members the app calls are here.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	/** Tapping a row. The adapter parameter is raw, as the callers write it. */
	public interface OnItemClickListener {
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	/** The context of the RecyclerView, set when the first row is made. */
	protected Context mContext;
	private int mLayoutResId;
	/** The rows. A list given to the constructor is used as it is, not copied. */
	private List<T> mData;
	private OnItemClickListener mOnItemClickListener;

	public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
		this.mLayoutResId = layoutResId;
		this.mData = data == null ? new ArrayList<T>() : data;
	}

	public BaseQuickAdapter(@LayoutRes int layoutResId) {
		this(layoutResId, null);
	}

	protected abstract void convert(K helper, T item);

	@SuppressWarnings("unchecked")
	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		final K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
		holder.itemView.setOnClickListener(v -> {
			if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
				mOnItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		convert(holder, mData.get(position));
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	/** The live list of rows; changes to it show after a notify call. */
	public List<T> getData() {
		return mData;
	}

	public void addData(Collection<? extends T> newData) {
		mData.addAll(newData);
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/** This stand-in has no load-more row (the screens page by their own scroll listener), so there is nothing to end. */
	public void loadMoreEnd() {
	}

	/** This stand-in has no load-more row, so there is nothing to complete. */
	public void loadMoreComplete() {
	}
}
