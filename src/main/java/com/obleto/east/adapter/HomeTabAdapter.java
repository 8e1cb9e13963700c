/*
 * Renders TabModel entries as tabs, each showing its menu name when one exists. A tab's container
 * is marked selected when the model's check flag is 1. Selection comes only from the model, so
 * moving the highlight means changing the flags in the models and rebinding.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.TabModel;
import com.obleto.east.tt.R;

import java.util.List;

public class HomeTabAdapter extends BaseQuickAdapter<TabModel, BaseViewHolder> {
    public HomeTabAdapter(@LayoutRes int layoutResId, @Nullable List<TabModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabModel item) {
        LinearLayout ll_content = helper.getView(R.id.ll_content);
        TextView tv_txt1 = helper.getView(R.id.tv_txt1);
        TextView tv_txt2 = helper.getView(R.id.tv_txt2);

        // An empty or null name hides the label with GONE so it takes no space. Both branches set
        // visibility because a recycled row may still carry the previous item's state.
        if (!TextUtils.isEmpty(item.getMenuname())) {
            tv_txt1.setVisibility(View.VISIBLE);
            tv_txt1.setText("" + item.getMenuname());
        } else {
            tv_txt1.setVisibility(View.GONE);
        }
        // Only a value of exactly 1 selects; 0 or any other value clears the selection, and
        // clearing it explicitly matters for reused rows.
        if (item.getCheck() == 1) {
            ll_content.setSelected(true);
        } else {
            ll_content.setSelected(false);
        }
    }
}
