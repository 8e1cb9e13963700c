/*
 * Binds RowListModel products into a BaseQuickAdapter list. Each bind sets a name, an optional
 * commission line, a thumbnail, an optional market price with its label, an optional tag, an
 * optional sale price and a combined price string. Missing fields, or fields equal to "0", are
 * either hidden with GONE or blanked. Every branch sets its view explicitly because row views are
 * reused. The final price line parses two numeric strings, so both must hold valid numbers.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.entity.RowListModel;
import com.obleto.east.tt.R;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.util.ViewHelper;
import com.obleto.east.widget.RoundedCornerImageView;

import java.util.List;

public class HomeWeekAdapter extends BaseQuickAdapter<RowListModel, BaseViewHolder> {


    public HomeWeekAdapter(@LayoutRes int layoutResId, @Nullable List<RowListModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RowListModel item) {
        ((TextView) helper.getView(R.id.tv_pruduct_name)).setText(item.getProductname());
        TextView tv_item_yongjin = helper.getView(R.id.tv_item_yongjin);
        // Visibility is decided by getBrokpricestr, while the text shown in the visible case comes
        // from getBrokprice.
        if (item.getBrokpricestr() == null || item.getBrokpricestr().isEmpty()) {
            tv_item_yongjin.setVisibility(View.GONE);
        } else {
            tv_item_yongjin.setVisibility(View.VISIBLE);
            tv_item_yongjin.setText(item.getBrokprice());
        }

        RoundedCornerImageView iv_flash_sale_img = helper.getView(R.id.iv_flash_sale_img);
        ViewHelper.setWidth(mContext, iv_flash_sale_img, 0.37f);
        ViewHelper.setHeight(mContext, iv_flash_sale_img, 0.37f);
        ImageLoader.getInstance().displayImage(item.getThumb(), iv_flash_sale_img, ImageLoaderHelper.options_400_400);

        TextView tv_flash_sale_price2 = helper.getView(R.id.tv_flash_sale_price2);
        TextView tv_flash_sale_price2_ = helper.getView(R.id.tv_flash_sale_price2_);
        TextView tv_item_biqiang = helper.getView(R.id.tv_item_biqiang);
        // A missing, empty or "0" market price blanks both the value and its label, leaving the
        // views in the layout instead of removing them.
        if (item.getMarketprice() == null || item.getMarketprice().isEmpty() || item.getMarketprice().equals("0")) {
            tv_flash_sale_price2.setText("");
            tv_flash_sale_price2_.setText("");
        } else {
            tv_flash_sale_price2.setText("¥" + item.getMarketprice());
            tv_flash_sale_price2_.setText("市场价:");
            // The label color is set only in this branch; in the blank branch the view shows no
            // text, so its color does not matter.
            tv_flash_sale_price2_.setTextColor(ContextCompat.getColor(mContext, R.color.main_tab_text_n3));
        }
        if (!TextUtils.isEmpty(item.getLabel())) {
            tv_item_biqiang.setVisibility(View.VISIBLE);
            tv_item_biqiang.setText(item.getLabel());
        } else {
            tv_item_biqiang.setVisibility(View.GONE);
        }
        TextView sale_month = helper.getView(R.id.sale_month);
        // The sale price shows only when it is non-empty and not exactly "0"; the test is on text,
        // so a value such as "0.00" is still shown.
        if (!TextUtils.isEmpty(item.getSaleprice()) && !item.getSaleprice().equals("0")) {
            sale_month.setVisibility(View.VISIBLE);
            sale_month.setText("优客价 " + item.getSaleprice());
        } else {
            sale_month.setVisibility(View.GONE);
        }
        TextView amount_tv = helper.getView(R.id.amount_tv);
        TextView amount_unit_tv = helper.getView(R.id.amount_unit_tv);
        TextView bull_tv = helper.getView(R.id.bull_tv);
        TextView bull_unit_tv = helper.getView(R.id.bull_unit_tv);
        // parseDouble throws NumberFormatException on a non-numeric string and
        // NullPointerException on null, so getProuctprice and getBullamount must both hold numbers
        // or convert fails.
        double price = Double.parseDouble(item.getProuctprice());
        double bullamount = Double.parseDouble(item.getBullamount());

        // Worked cases, with unit "pt": price "12.5" and bullamount "30" give "¥12.5 + 30pt";
        // price "12.5" and bullamount "0" give "¥12.5"; price "0" and bullamount "30" give "30pt".
        // A positive price with a negative bullamount also lands in the last branch.
        if (price > 0 && bullamount > 0) {
            amount_tv.setText("¥" + item.getProuctprice() + " + " + item.getBullamount() + item.getProductunit());
        } else if (price > 0 && bullamount == 0) {
            amount_tv.setText("¥" + item.getProuctprice());
        } else {
            amount_tv.setText(item.getBullamount() + item.getProductunit());
        }
    }
}
