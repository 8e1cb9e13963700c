/*
 * Fills the life-payment home list. Each row shows the item's name and an icon chosen from its
 * type string: "1", "2" and "3" map to the water, electricity and gas icons. The row layout is
 * given to the constructor, and BaseQuickAdapter calls convert for each item.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.LifePaymentModel;
import com.obleto.east.tt.R;

/**
 * 生活缴费主页列表适配器
 */
public class PaymentMainAdapter extends BaseQuickAdapter<LifePaymentModel.DataBean.ListBean,BaseViewHolder> {


    public PaymentMainAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LifePaymentModel.DataBean.ListBean item) {
        LinearLayout ll_content = helper.getView(R.id.ll_content);
        ImageView ivImg = helper.getView(R.id.iv_img);
        TextView tvText = helper.getView(R.id.tv_text);
        // Types are compared as strings. Any other value leaves the image view's drawable as it
        // was, which is the layout default on a new row or the previous item's icon on a reused
        // one.
        switch (item.getType()) {
            case "1":
                //水费
                ivImg.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_water_rate));
                break;
            case "2":
                //电费
                ivImg.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_electric_charge));
                break;
            case "3":
                //燃气费
                ivImg.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_gas_fee));
                break;
            default:
                break;
        }
        // The name is set for every type, including types that get no icon.
        tvText.setText(item.getName());
    }
}
