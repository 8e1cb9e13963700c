/*
 * Full-screen popup that shows a caller-supplied shop-hours text over a transparent background; a
 * tap on the shade view is the only close handler wired here.
 */
package com.obleto.east.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obleto.east.tt.R;

public class ShopClosePop extends PopupWindow{

    private Context     context;
    private View view;
    private TextView tv_shop_time;
    private View viewShade;

    /**
     * shopTime goes straight into setText, and a null shows as empty text.
     */
    public ShopClosePop(Context context, String shopTime){
        this.context=context;
        view= LayoutInflater.from(context).inflate(R.layout.pop_shop_close, null);
        viewShade = view.findViewById(R.id.v_pop_shade);
        viewShade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_shop_time=view.findViewById(R.id.tv_shop_time);
        tv_shop_time.setText(shopTime);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so key events such as back reach the window below instead of this popup.
        setFocusable(false);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


}
