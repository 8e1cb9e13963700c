/*
 * Shows the order's shops as groups and each shop's products as children, reading straight from
 * the BusinessModel list it was given. The minus and plus buttons read the current count through
 * getNum and check the bounds. changeNum then writes the new count back into the ProductModel,
 * redraws the list and calls the host's upData. Because the count lives in the shared model
 * objects, the host sees the change when it reprices the order.
 */
package com.obleto.east.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.entity.BusinessModel;
import com.obleto.east.entity.ProductModel;
import com.obleto.east.tt.R;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.util.ToastUtils;

import java.util.List;

/**
 * Shops (groups) and their products (children) of the order being confirmed. +/- change the
 * product's productnum in place, between 1 and max (max 0 = no limit), then OnChanged.upData lets
 * the host price the order again.
 */
public class ConfirmProductAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<BusinessModel> list;
	/**
	 * Checked only by the plus button: with max 3 and a count of 3 it shows the limit toast, and
	 * with 0 the check is skipped.
	 */
	private int max = 0;
	/**
	 * Used without a null check in changeNum, so setOnChanged must run before any button is
	 * tapped.
	 */
	private OnChanged onChanged;

	public interface OnChanged {
		void upData();
	}

	public ConfirmProductAdapter(Context mContext, List<BusinessModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setOnChanged(OnChanged onChanged) {
		this.onChanged = onChanged;
	}

	@Override
	public int getGroupCount() {
		// A null list counts as zero groups; the other methods index the list without checking it.
		return list != null ? list.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null product list counts as zero children.
		List<ProductModel> products = list.get(groupPosition).getProductlist();
		return products != null ? products.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getProductlist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_shop, parent, false);
		}
		RowAdapter.text(convertView, R.id.tv_name, list.get(groupPosition).getBusinessname());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_product, parent, false);
		}
		// Final so both listeners capture it; each bind replaces the listeners, so a reused view
		// acts on the product it now shows.
		final ProductModel model = list.get(groupPosition).getProductlist().get(childPosition);
		ImageLoader.getInstance().displayImage(model.getThumb(), (ImageView) convertView.findViewById(R.id.iv_img), ImageLoaderHelper.options_200_200);
		RowAdapter.text(convertView, R.id.tv_name, model.getProductname());
		RowAdapter.text(convertView, R.id.tv_type, model.getSkuname());
		RowAdapter.text(convertView, R.id.tv_price, "¥" + model.getProuctprice());
		// Shows the parsed count, so an unreadable productnum appears as 1.
		RowAdapter.text(convertView, R.id.tv_num, String.valueOf(getNum(model)));
		convertView.findViewById(R.id.tv_reduce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = getNum(model);
				// The count cannot drop below 1: 2 becomes 1, while 1 only shows a toast.
				if (num <= 1) {
					ToastUtils.show(mContext, "不能再少了");
					return;
				}
				changeNum(model, num - 1);
			}
		});
		convertView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = getNum(model);
				// With max 5 and a count of 5 the toast names 5 and nothing changes; max 0 never
				// blocks.
				if (max > 0 && num >= max) {
					ToastUtils.show(mContext, "最多只能购买" + max + "件");
					return;
				}
				changeNum(model, num + 1);
			}
		});
		return convertView;
	}

	private int getNum(ProductModel model) {
		try {
			return Integer.parseInt(model.getProductnum());
		} catch (NumberFormatException e) {
			// Integer.parseInt throws this for both null and non-numeric text, so either case
			// counts as 1.
			return 1;
		}
	}

	private void changeNum(ProductModel model, int num) {
		model.setProductnum(String.valueOf(num));
		// Redraws first so tv_num shows the new count, then lets the host reprice.
		notifyDataSetChanged();
		onChanged.upData();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; taps act only through the two buttons.
		return false;
	}
}
