/*
 * Supplies a plain list of names from HomePullModel entries to an AdapterView, one item_home_pull
 * row per entry. getCount and getItem tolerate a null list, and with a count of zero the
 * AdapterView never asks for a row, so getView reads the list directly. Row views are inflated
 * once and reused through a ViewHolder kept in the view's tag.
 */
package com.obleto.east.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obleto.east.entity.HomePullModel;
import com.obleto.east.tt.R;

import java.util.List;

public class HomePullAdapter extends BaseAdapter {
    private List<HomePullModel> list;
    private Context mContext;

    public HomePullAdapter(Context mContext, List<HomePullModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which keeps the owning view empty instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The model is fetched before the recycle check because both the new-view and reused-view
        // paths need it for the same binding step.
        HomePullModel homePullModel = list.get(position);
        ViewHolder viewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_pull, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.tv_name.setText(homePullModel.getName());
        return convertView;
    }


    /**
     * Looks up tv_name once in its constructor, so later binds of a recycled row skip
     * findViewById.
     */
    public class ViewHolder {
        private TextView tv_name;

        public ViewHolder(View view) {
            tv_name = view.findViewById(R.id.tv_name);
        }

    }
}
