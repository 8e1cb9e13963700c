/*
 * Fills one row per HomeJiayouModel with a name, a distance, a price, a discount line and a small
 * logo image. The list starts empty because the constructor passes no data to BaseQuickAdapter.
 * Every value is set again on each bind, so recycled rows never keep stale text.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.entity.HomeJiayouModel;
import com.obleto.east.tt.R;
import com.obleto.east.util.ImageLoaderHelper;

public class HomeJiayouAdapter extends BaseQuickAdapter<HomeJiayouModel, BaseViewHolder> {
    public HomeJiayouAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeJiayouModel item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_juli = helper.getView(R.id.tv_juli);
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_youhui = helper.getView(R.id.tv_youhui);
        ImageView iv_img = helper.getView(R.id.iv_img);
        tv_name.setText(item.getGasname());
        tv_juli.setText(item.getDistance());
        tv_price.setText(item.getPriceczb());
        // The discount is wrapped between a fixed prefix and a per-unit suffix, so a discount of
        // "0.5" appears as the prefix, then 0.5, then the suffix.
        tv_youhui.setText("今日优惠" + item.getDiscount() + "元/升");
        // The logo uses the 600x300 display options rather than the square 400x400 ones used by
        // the product adapters.
        ImageLoader.getInstance().displayImage(item.getGaslogosmall(), iv_img, ImageLoaderHelper.options_600_300);
    }
}
