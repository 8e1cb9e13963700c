/*
 * Full-screen popup over a transparent background that shows a caller-supplied text in
 * tv_shop_close; a tap on the shade view dismisses it.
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

public class ShopDecorationingPop extends PopupWindow{

    private Context             context;
    private View                view;
    private View                viewShade;
    private TextView            tv_shop_close;

    public ShopDecorationingPop(Context context,String text){
        this.context=context;
        // Inflated without a parent, so the full-screen size comes from the setWidth and setHeight
        // calls that follow.
        view= LayoutInflater.from(context).inflate(R.layout.pop_shop_decoration, null);
        viewShade = view.findViewById(R.id.v_pop_shade);
        viewShade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_shop_close=view.findViewById(R.id.tv_shop_close);
        tv_shop_close.setText(text);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so the back key and other key input go to the window underneath and do
        // not close it. It stays until the shade is tapped or dismiss is called.
        setFocusable(false);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


}
