/*
 * Lists PayResultModel.ActiveBean entries, each with a money value, a name and two descriptions.
 * Inside the first description, the money-plus-name text is highlighted. convert sets plain text
 * on three views and hands the third to setXieyiStyle. That method wraps the matched substring in
 * a ClickableSpan that recolors it and removes the underline.
 */
package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.PayResultModel;
import com.obleto.east.tt.R;

public class JiayouRessultAdapter extends BaseQuickAdapter<PayResultModel.ActiveBean, BaseViewHolder> {
    public JiayouRessultAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayResultModel.ActiveBean item) {
        TextView tv_txt1 = helper.getView(R.id.tv_txt1);
        TextView tv_txt2 = helper.getView(R.id.tv_txt2);
        TextView tv_txt3 = helper.getView(R.id.tv_txt3);
        TextView tv_txt4 = helper.getView(R.id.tv_txt4);
        tv_txt1.setText(item.getMoeney());
        tv_txt2.setText(item.getName());
        // The key is money and name joined with no separator, so "5" and "X" give "5X", and the
        // highlight appears only if the description contains exactly that text.
        setXieyiStyle(tv_txt3, item.getMoeney() + item.getName(), item.getOne_desc());
        tv_txt4.setText(item.getTwo_desc());
    }

    public void setXieyiStyle(TextView tv, String key, String allstr) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(allstr);
        // indexOf finds only the first occurrence: for "5X off, 5X more" with key "5X", only
        // characters 0 to 1 are colored.
        final int index = allstr.indexOf(key);
        // Highlight the key only when it occurs in the text
        if (index >= 0) {
            style.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The color is read through the adapter's mContext each time the span draws,
                    // and setUnderlineText(false) overrides the underline that ClickableSpan adds
                    // by default.
                    ds.setColor(mContext.getResources().getColor(R.color.main_red));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            }, index, index + key.length(), 0);
        }
        // LinkMovementMethod is what routes touches to ClickableSpan instances in a TextView; it
        // is set even when no span was added.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(style, TextView.BufferType.SPANNABLE);
    }
}
