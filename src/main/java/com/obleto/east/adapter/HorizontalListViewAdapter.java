/*
 * Backs a horizontal list of ProductListModel entries in which one position at a time is marked as
 * selected. selectIndex starts at 0, so the first item appears selected until setSelectIndex
 * stores another position and calls notifyDataSetChanged to redraw the visible rows. getView
 * inflates item_horizontal_product only for a new view, sizes the product container and caches its
 * children in a static ViewHolder. Each bind then toggles the check images, loads the thumbnail
 * only when its URL changed, and sets the name and price.
 */
package com.obleto.east.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.entity.ProductListModel;
import com.obleto.east.tt.R;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.util.ViewHelper;

import java.text.DecimalFormat;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Any int is accepted here; a value outside 0..getCount()-1 leaves every row shown as
     * unselected.
     */
    private int selectIndex = 0;
    private List<ProductListModel> listData;
    private DecimalFormat df = new DecimalFormat("0.00");

    public HorizontalListViewAdapter(Context mContext, List<ProductListModel> listData) {
        this.mContext = mContext;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_horizontal_product, null);
            holder.product_rl = convertView.findViewById(R.id.product_rl);
            holder.iv_pruduct_prc = (ImageView) convertView.findViewById(R.id.iv_pruduct_prc);
            // Sizing happens only when a view is inflated, so recycled views keep the size already
            // applied.
            ViewHelper.setWidth(mContext, holder.product_rl, 0.34f);
            ViewHelper.setHeight(mContext, holder.product_rl, 0.34f);

            holder.tv_check_top = convertView.findViewById(R.id.tv_check_top);
            holder.checked_img = convertView.findViewById(R.id.checked_img);
            holder.no_checked_img = convertView.findViewById(R.id.no_checked_img);
            holder.tv_pruduct_name = (TextView) convertView.findViewById(R.id.tv_pruduct_name);
            holder.amount_tv = (TextView) convertView.findViewById(R.id.amount_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The selected row shows checked_img and hides no_checked_img and tv_check_top; every
        // other row shows the reverse. Both branches set all three views so a reused row never
        // mixes the two states.
        if (position == selectIndex) {
            holder.checked_img.setVisibility(View.VISIBLE);
            holder.no_checked_img.setVisibility(View.GONE);
            holder.tv_check_top.setVisibility(View.GONE);
        } else {
            holder.tv_check_top.setVisibility(View.VISIBLE);
            holder.checked_img.setVisibility(View.GONE);
            holder.no_checked_img.setVisibility(View.VISIBLE);
        }
        // The image view's tag remembers the last thumbnail URL requested for it, so binding a
        // recycled row to the same URL skips a repeat load. A null thumbnail leaves a null tag, so
        // such rows request the load again on every bind.
        if (null == holder.iv_pruduct_prc.getTag()
                || !holder.iv_pruduct_prc.getTag().equals(listData.get(position).getThumb())) {
            ImageLoader.getInstance().displayImage(listData.get(position).getThumb(),
                    holder.iv_pruduct_prc, ImageLoaderHelper.options_400_400);
            holder.iv_pruduct_prc.setTag(listData.get(position).getThumb());
        }
        holder.tv_pruduct_name.setText(listData.get(position).getProductname());

        String prouctprice = listData.get(position).getProuctprice();

        // Concatenating with "" turns a null price into the visible text "null" instead of
        // throwing.
        holder.amount_tv.setText("" + prouctprice);
        return convertView;
    }

    private static class ViewHolder {
        private RelativeLayout product_rl;
        private ImageView iv_pruduct_prc;
        private TextView tv_pruduct_name;
        private TextView amount_tv;
        private TextView tv_check_top;
        private ImageView checked_img;
        private ImageView no_checked_img;

    }

    /**
     * Stores the new position and forces a redraw so the check images move at once; getSelectIndex
     * reads the value back.
     */
    public void setSelectIndex(int i) {
        selectIndex = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }
}
