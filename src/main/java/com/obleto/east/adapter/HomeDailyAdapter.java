/*
 * Binds MainMallModuleModel.Banner items into a BaseQuickAdapter list, where convert fills a name,
 * a thumbnail, a description and a hits string in the layout passed to the constructor. The
 * thumbnail is sized through ViewHelper on every bind. It is then loaded asynchronously by the
 * Universal Image Loader singleton with the shared 400x400 display options.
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

public class HomeDailyAdapter extends BaseQuickAdapter<MainMallModuleModel.Banner, BaseViewHolder> {

    public HomeDailyAdapter(@LayoutRes int layoutResId, @Nullable List<MainMallModuleModel.Banner> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainMallModuleModel.Banner item) {
        ((TextView) helper.getView(R.id.tv_pruduct_name)).setText(item.getBname());

        RoundedCornerImageView iv_flash_sale_img = helper.getView(R.id.iv_flash_sale_img);
        // Width and height get different factors, 0.37 and 0.25, whereas HomeYearAdapter passes
        // 0.37 for both.
        ViewHelper.setWidth(mContext, iv_flash_sale_img, 0.37f);
        ViewHelper.setHeight(mContext, iv_flash_sale_img, 0.25f);
        ImageLoader.getInstance().displayImage(item.getThumb(), iv_flash_sale_img, ImageLoaderHelper.options_400_400);

        ((TextView) helper.getView(R.id.sale_month)).setText(item.getDiscription());
        ((TextView) helper.getView(R.id.amount_tv)).setText(item.getHits_str());
    }
}
