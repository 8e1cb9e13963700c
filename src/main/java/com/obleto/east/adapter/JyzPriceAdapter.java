/*
 * Shows JyzPriceModel entries as selectable price tiles, each with a name and a price followed by
 * its unit. The tile background's selected state is set from the model's check flag on every bind.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.JyzPriceModel;
import com.obleto.east.tt.R;

public class JyzPriceAdapter extends BaseQuickAdapter<JyzPriceModel, BaseViewHolder> {
    public JyzPriceAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, JyzPriceModel item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_price = helper.getView(R.id.tv_price);
        LinearLayout ll_bg = helper.getView(R.id.ll_bg);
        tv_name.setText(item.getName());
        // Price and unit are joined with no separator, so "7.5" and "/L" show as "7.5/L".
        tv_price.setText(item.getPrice() + item.getUnit());
        // A check of 0 clears the selection and any other value sets it, the reverse of
        // HomeTabAdapter's test for exactly 1. The models alone decide which tiles look selected.
        if (item.getCheck() == 0) {
            ll_bg.setSelected(false);
        } else {
            ll_bg.setSelected(true);
        }
    }
}
