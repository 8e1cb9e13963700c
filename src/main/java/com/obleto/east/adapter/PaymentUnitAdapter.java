/*
 * Renders the selectable payment types: each row shows the item name and a check icon that is
 * visible only when the item's select flag equals 1.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.PaymentUnitModel;
import com.obleto.east.tt.R;

/**
 * @描述 选择缴费类型适配器
 */
public class PaymentUnitAdapter extends BaseQuickAdapter<PaymentUnitModel.DataBean.ListBean,BaseViewHolder> {

    public PaymentUnitAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentUnitModel.DataBean.ListBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivChoose = helper.getView(R.id.iv_choose);
        tvName.setText(item.getItemName());
        if (item.getSelect()==1){
            ivChoose.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the icon's space so the row does not shift between selected and
            // unselected items. Both branches set visibility because rows are reused.
            ivChoose.setVisibility(View.INVISIBLE);
        }
    }
}
