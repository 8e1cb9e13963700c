/*
 * Drop-down menu of four sort options shown under an anchor view, with a shade that fades in after
 * the popup opens and fades out before it closes. Tapping an option passes a display label and a
 * sort key to the OnSelect callback, marks that option in the selected color and dismisses.
 * Releasing a touch below the menu panel also dismisses. showAsDropDown and dismiss share the
 * shade's visibility as state, and dismiss only fades when the shade is already visible.
 */
package com.obleto.east.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obleto.east.tt.R;

public class SortChoosePop extends PopupWindow implements View.OnClickListener{

    private TextView            tv_sort_salecount;
    private TextView            tv_sort_nearbyme;
    private TextView            tv_sort_reutnproportion;
    private TextView            tv_sort_scores;
    private View viewShade;
    private OnSelect select;
    private View view;
    private Context context;

    public SortChoosePop(final Context context,OnSelect select){
        this.context=context;
        this.select=select;
        view= LayoutInflater.from(context).inflate(R.layout.pop_choose_sort, null);
        viewShade = view.findViewById(R.id.v_pop_shade);
        // The root's listener returns true, so it consumes every event that reaches it, and only
        // ACTION_UP with y below the bottom of pop_layout closes the popup. With the panel bottom
        // at 600 px, a release at y 750 dismisses and one at 400 does nothing.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        dataInit();
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void dataInit(){
        tv_sort_salecount=view.findViewById(R.id.tv_sort_salecount);
        tv_sort_salecount.setOnClickListener(this);
        tv_sort_scores=view.findViewById(R.id.tv_sort_scores);
        tv_sort_scores.setOnClickListener(this);
        tv_sort_reutnproportion=view.findViewById(R.id.tv_sort_reutnproportion);
        tv_sort_reutnproportion.setOnClickListener(this);
        tv_sort_nearbyme=view.findViewById(R.id.tv_sort_nearbyme);
        tv_sort_nearbyme.setOnClickListener(this);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 only, the height becomes the space from the anchor's visible bottom to the
        // bottom of the display; for example, an anchor ending at y 400 on a 1920 px display gives
        // 1520 px. Other versions keep WRAP_CONTENT.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h =anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
        // The shade starts hidden and fades in over 300 ms after a 300 ms delay. A dismiss during
        // that delay finds it hidden and closes at once.
        viewShade.setVisibility(View.GONE);
        // new Handler() binds to the calling thread's Looper, so showAsDropDown must run on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
                alphaAnimation.setDuration(300);
                viewShade.startAnimation(alphaAnimation);
                viewShade.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    @Override
    public void dismiss() {
        // A shade that is still hidden has no fade to wait for.
        if (viewShade.getVisibility() != View.VISIBLE) {
            super.dismiss();
            return;
        }
        // Otherwise the popup stays open for a 200 ms fade-out, and the real dismissal happens in
        // onAnimationEnd.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                viewShade.setVisibility(View.GONE);
                // Calls PopupWindow's dismiss directly, past this override's fade check.
                SortChoosePop.super.dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewShade.startAnimation(alphaAnimation);
    }

    @Override
    public void onClick(View v) {
        // Each option reports its label and key, recolors and then dismisses; with select null,
        // only the recolor and the dismiss happen.
        switch (v.getId()){
            case R.id.tv_sort_nearbyme:
                if (select!=null)select.getChoose("离我最近","");
                setSelectColor((TextView) v);
                break;
            case R.id.tv_sort_reutnproportion:
                if (select!=null)select.getChoose("折扣最优", "reutnproportion");
                setSelectColor((TextView) v);
                break;
            case R.id.tv_sort_salecount:
                if (select!=null)select.getChoose("销量最好", "salecount");
                setSelectColor((TextView) v);
                break;
            case R.id.tv_sort_scores:
                if (select!=null)select.getChoose("评分最高", "scores");
                setSelectColor((TextView) v);
                break;
        }
        dismiss();
    }

    /**
     * Resets all four options to the normal color before coloring the given one, so at most one
     * option shows as selected. The mark lives only in these colors and persists while this
     * instance is reused.
     */
    public void setSelectColor(TextView textView){
        tv_sort_salecount.setTextColor(context.getResources().getColor(R.color.main_tab_text_n));
        tv_sort_scores.setTextColor(context.getResources().getColor(R.color.main_tab_text_n));
        tv_sort_reutnproportion.setTextColor(context.getResources().getColor(R.color.main_tab_text_n));
        tv_sort_nearbyme.setTextColor(context.getResources().getColor(R.color.main_tab_text_n));
        textView.setTextColor(context.getResources().getColor(R.color.main_red_btn));
    }

    public interface OnSelect{
        void getChoose(String showName, String dataName);
    }


}
