package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.tt.R;

import java.util.List;

/**
 * Gun numbers of the chosen fuel type. positionList holds one flag per gun (1 = chosen); it may
 * be longer than the gun list, extra entries are ignored.
 */
public class GunsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
	private List<Integer> positionList;

	public GunsAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
		super(layoutResId, data);
	}

	public void setPositionList(List<Integer> positionList) {
		this.positionList = positionList;
		notifyDataSetChanged();
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		TextView tv_name = helper.getView(R.id.tv_name);
		tv_name.setText(item);
		int position = helper.getLayoutPosition();
		tv_name.setSelected(positionList != null && position < positionList.size() && positionList.get(position) == 1);
	}
}
