/*
 * Shows a list of GuquanDetailModel records in a ListView-style BaseAdapter, one row per record
 * with a title, a pay time and an amount followed by its unit. getView inflates
 * item_wbdetail_layout only when no recycled view is passed in. It caches the three TextViews in a
 * ViewHolder stored as the view's tag, and rebinds all three texts on every call. The list given
 * to the constructor is kept by reference and must be non-null, because getCount and getItem use
 * it without a check.
 */
package com.obleto.east.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obleto.east.entity.GuquanDetailModel;
import com.obleto.east.tt.R;

import java.util.List;

public class GuquanDetailAdapter extends BaseAdapter {
    private List<GuquanDetailModel> modelList;
    private Context mContext;

    public GuquanDetailAdapter(Context mContext, List<GuquanDetailModel> modelList) {
        this.modelList = modelList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // The first and third columns get their text color here, once per inflated row;
            // recycled rows keep it, so binding never has to set it again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wbdetail_layout, null);
            holder = new ViewHolder();
            holder.tv_txt1 = convertView.findViewById(R.id.tv_txt1);
            holder.tv_txt1.setTextColor(ContextCompat.getColor(mContext,R.color.main_tab_text_n));
            holder.tv_txt2 = convertView.findViewById(R.id.tv_txt2);
            holder.tv_txt3 = convertView.findViewById(R.id.tv_txt3);
            holder.tv_txt3.setTextColor(ContextCompat.getColor(mContext,R.color.main_tab_text_n));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_txt1.setText(modelList.get(position).getTitle());
        holder.tv_txt2.setText(modelList.get(position).getPay_time());
        // Amount and unit are joined with no separator, so an amount of 100 and a unit of "pt"
        // show as "100pt".
        holder.tv_txt3.setText(modelList.get(position).getAmount() + modelList.get(position).getUnit());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_txt1, tv_txt2, tv_txt3;
    }
}
