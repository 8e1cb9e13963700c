/*
 * Binds MainMallModuleModel.Banner items like HomeDailyAdapter, but with equal sizing factors for
 * the thumbnail, a product price string, and a low price shown after a currency sign and a space.
 * Every field is set on each bind through the BaseQuickAdapter holder. The image is fetched by the
 * shared Universal Image Loader instance with the 400x400 options.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.entity.MainMallModuleModel;
import com.obleto.east.tt.R;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.util.ViewHelper;
import com.obleto.east.widget.RoundedCornerImageView;

import java.util.List;

public class HomeYearAdapter extends BaseQuickAdapter<MainMallModuleModel.Banner, BaseViewHolder> {

    public HomeYearAdapter(@LayoutRes int layoutResId, @Nullable List<MainMallModuleModel.Banner> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainMallModuleModel.Banner item) {
        ((TextView) helper.getView(R.id.tv_pruduct_name)).setText(item.getBname());

        // Sizing is reapplied on every bind, because this convert has no separate inflation step
        // in which to do it once.
        RoundedCornerImageView iv_flash_sale_img = helper.getView(R.id.iv_flash_sale_img);
        ViewHelper.setWidth(mContext, iv_flash_sale_img, 0.37f);
        ViewHelper.setHeight(mContext, iv_flash_sale_img, 0.37f);
        ImageLoader.getInstance().displayImage(item.getThumb(), iv_flash_sale_img, ImageLoaderHelper.options_400_400);

        ((TextView) helper.getView(R.id.sale_month)).setText(item.getProuctprice_str());

        ((TextView) helper.getView(R.id.amount_tv)).setText("¥ " + item.getLowprice());
    }
}
