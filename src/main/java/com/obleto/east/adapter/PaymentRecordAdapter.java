/*
 * Binds each payment record to a row. Six text views show the pay time, result text, account
 * number, order amount, item name and paid amount. The result text is coloured by status, and a
 * discount row appears only when the discount is nonzero.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.PaymentRecordModel;
import com.obleto.east.tt.R;

/**
 * @描述 收款记录适配器
 */
public class PaymentRecordAdapter extends BaseQuickAdapter<PaymentRecordModel.DataBean.ListBean,BaseViewHolder> {

    public PaymentRecordAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentRecordModel.DataBean.ListBean item) {
        TextView tvTxt1 = helper.getView(R.id.tv_txt1);
        TextView tvTxt2 = helper.getView(R.id.tv_txt2);
        TextView tvTxt3 = helper.getView(R.id.tv_txt3);
        TextView tvTxt4 = helper.getView(R.id.tv_txt4);
        TextView tvTxt5 = helper.getView(R.id.tv_txt5);
        TextView tvTxt6 = helper.getView(R.id.tv_txt6);
        TextView tvTxt7 = helper.getView(R.id.tv_txt7);
        RelativeLayout rlContent = helper.getView(R.id.rl_content);
        tvTxt1.setText(item.getPaytime());
        tvTxt2.setText(item.getResult_text());
        tvTxt3.setText(item.getAccountno());
        tvTxt4.setText(item.getOrderamount());
        tvTxt5.setText(item.getItemName());
        tvTxt6.setText(item.getPayamount());
        // Status "2" uses the default tab text colour, "-1" red and "1" green. There is no default
        // branch, so any other status keeps the colour the reused view last had.
        switch (item.getStatus()){
            case "2":
                tvTxt2.setTextColor(ContextCompat.getColor(mContext,R.color.main_tab_text_n));
                break;
            case "-1":
                tvTxt2.setTextColor(ContextCompat.getColor(mContext,R.color.main_red_text));
                break;
            case "1":
                tvTxt2.setTextColor(ContextCompat.getColor(mContext,R.color.text_green));
                break;
        }
        // 优惠金额
        try {
            // Double.valueOf throws for null or non-numeric text; the catch below then hides the
            // discount row.
            double amount = Double.valueOf(item.getDiscountamount());
            // Example: "5.00" parses to 5.0, so the row shows "-5.00", built from the original
            // string. "0" or "0.00" hides the row. Both branches set visibility because rows are
            // reused.
            if (amount != 0) {
                rlContent.setVisibility(View.VISIBLE);
                tvTxt7.setText("-" + item.getDiscountamount());
            } else {
                rlContent.setVisibility(View.GONE);
            }
        }catch (Exception e){
            rlContent.setVisibility(View.GONE);
        }
    }
}
