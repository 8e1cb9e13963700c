/*
 * Shows one record per JiayouJiluModel with a name, a time and four amount fields. An extra row
 * appears only when the point amount is non-zero. The list starts empty because the constructor
 * hands no data to BaseQuickAdapter. Every view is set on each bind, so recycled rows carry
 * nothing over.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.JiayouJiluModel;
import com.obleto.east.tt.R;

public class JiayouJiluAdapter extends BaseQuickAdapter<JiayouJiluModel, BaseViewHolder> {
    public JiayouJiluAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, JiayouJiluModel item) {
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getGasname());
        ((TextView) helper.getView(R.id.tv_time)).setText(item.getAddtime());
        ((TextView) helper.getView(R.id.tv_text1)).setText(item.getTotalamount());
        ((TextView) helper.getView(R.id.tv_text2)).setText(item.getPrice());
        ((TextView) helper.getView(R.id.tv_text3)).setText(item.getPayamount());
        ((TextView) helper.getView(R.id.tv_text4)).setText(item.getDiscountamount());
        LinearLayout ll_decu = helper.getView(R.id.ll_decu);
        TextView tv_decu = helper.getView(R.id.tv_decu);
        // The ll_decu row shows only when the point amount is non-null and is neither "0" nor
        // empty. The comparison is on text, so "0.00" still shows the row.
        if (item.getPointamount() != null && !item.getPointamount().equals("0") && !item.getPointamount().equals("")) {
            ll_decu.setVisibility(View.VISIBLE);
            tv_decu.setText(item.getPointamount());
        } else {
            ll_decu.setVisibility(View.GONE);
        }

    }
}
