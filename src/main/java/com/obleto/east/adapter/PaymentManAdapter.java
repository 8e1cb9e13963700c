/*
 * Lists payees, one row per entry, showing each entry's account number.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.PaymentListModel;
import com.obleto.east.tt.R;

/**
 * @描述 收款人列表适配器
 */
public class PaymentManAdapter extends BaseQuickAdapter<PaymentListModel.DataBean.ListBean,BaseViewHolder> {

    public PaymentManAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * The row layout given to the constructor must contain tv_name; the account number is the only
     * field written.
     */
    @Override
    protected void convert(BaseViewHolder helper, PaymentListModel.DataBean.ListBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getAccountno());
    }
}
