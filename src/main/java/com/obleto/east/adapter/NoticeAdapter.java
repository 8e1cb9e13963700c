/*
 * Binds each notice to a row of the layout passed to the constructor, filling a title view and a
 * date view.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.NoticeModel;
import com.obleto.east.tt.R;

public class NoticeAdapter extends BaseQuickAdapter<NoticeModel, BaseViewHolder> {

    public NoticeAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeModel item) {
        TextView tv_title=helper.getView(R.id.tv_title);
        TextView tv_date=helper.getView(R.id.tv_date);
        tv_title.setText(item.getTitle());
        tv_date.setText(item.getAddtime());

    }
}
