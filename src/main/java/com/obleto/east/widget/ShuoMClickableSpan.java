/*
 * Text span drawn in a fixed blue that, when tapped, opens WebViewActivity with one of two fixed
 * page addresses chosen by type.
 */
package com.obleto.east.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obleto.east.tt.WebViewActivity;

/**
 * 点击文字跳说明页
 */
public class ShuoMClickableSpan extends ClickableSpan{
    String string;
    Context context;
    private int type=1;
    public ShuoMClickableSpan(String string,int type,Context context) {
        this.string=string;
        this.context=context;
        this.type=type;
    }

    /**
     * 重写updateDrawState方法我们可以给TextView设置字体颜色,背景颜色等等...
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is not called, so ClickableSpan's default link color and underline
        // are not applied; only this color is.
        ds.setColor(Color.parseColor("#ff1FACFE"));
    }

    /**
     * set点击事件
     */
    @Override
    public void onClick(View widget) {
        // A type of 1 opens the first address and any other value opens the second. The intent
        // sets no new-task flag, so context is expected to be an Activity.
        if(type==1){
            //活动说明
            Intent intent2= new Intent(context, WebViewActivity.class);
            intent2.putExtra("url","http://m.shop.example/app/index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=diypage&id=25&mid=1473");
            context.startActivity(intent2);
        }
        else{
            //活动说明
            Intent intent2= new Intent(context, WebViewActivity.class);
            intent2.putExtra("url","http://m.shop.example/app/index.php?i=2&c=entry&m=ewei_shopv2&do=mobile&r=diypage&id=26&mid=1473");
            context.startActivity(intent2);
        }
    }
}
