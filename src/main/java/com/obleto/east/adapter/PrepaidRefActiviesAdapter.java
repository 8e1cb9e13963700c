/*
 * Renders each activity as a button labelled with its button text. On tap, an is_copy value of "0"
 * opens the activity's URL in WebViewActivity. Any other value copies the URL to the clipboard and
 * shows a toast confirming the copy.
 */
package com.obleto.east.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.PrepaidActivitiesModel;
import com.obleto.east.tt.R;
import com.obleto.east.tt.WebViewActivity;
import com.obleto.east.util.ToastUtils;

public class PrepaidRefActiviesAdapter extends BaseQuickAdapter<PrepaidActivitiesModel.DataBean.ActivityBean,BaseViewHolder> {
    public PrepaidRefActiviesAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PrepaidActivitiesModel.DataBean.ActivityBean item) {
        TextView tvActivities = helper.getView(R.id.tv_activities);
        tvActivities.setText(item.getButton_text());
        tvActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getIs_copy().equals("0")){
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // The URL goes to WebViewActivity as the "url" extra.
                    intent.putExtra("url",""+item.getUrl());
                    mContext.startActivity(intent);
                }else {
                    try {
                        // Uses the older android.text.ClipboardManager, which takes plain text
                        // through setText. Any exception here is caught and only printed, so a
                        // failed copy shows no toast.
                        ClipboardManager c = (ClipboardManager)mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
						c.setText(""+item.getUrl());
                        ToastUtils.show(mContext,"复制成功！\n请至微信app内部打开链接");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
