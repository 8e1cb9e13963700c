/*
 * Renders the offer list from the recharge data. The amount and name always show. Two optional
 * description lines appear only when their text is present.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.RechargeModel;
import com.obleto.east.tt.R;

/**
 * @描述 优惠券列表适配器
 */
public class PrefRessultAdapter extends BaseQuickAdapter<RechargeModel.DataBean.ActiveBean,BaseViewHolder> {

    public PrefRessultAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeModel.DataBean.ActiveBean item) {
        TextView tvTxt1 = helper.getView(R.id.tv_txt1);
        TextView tvTxt2 = helper.getView(R.id.tv_txt2);
        TextView tvTxt3 = helper.getView(R.id.tv_txt3);
        TextView tvTxt4 = helper.getView(R.id.tv_txt4);
        tvTxt1.setText(item.getMoney());
        tvTxt2.setText(item.getName());
        // TextUtils.isEmpty is true for null as well as an empty string, so a missing description
        // hides the line, and GONE also frees its space.
        if (TextUtils.isEmpty(item.getOne_desc())){
            tvTxt3.setVisibility(View.GONE);
        }else {
            // Setting VISIBLE again is needed because a reused row may have been hidden for an
            // earlier item.
            tvTxt3.setVisibility(View.VISIBLE);
            tvTxt3.setText(item.getOne_desc());
        }
        if (TextUtils.isEmpty(item.getTwo_desc())){
            tvTxt4.setVisibility(View.GONE);
        }else {
            tvTxt4.setVisibility(View.VISIBLE);
            tvTxt4.setText(item.getTwo_desc());
        }
    }
}
