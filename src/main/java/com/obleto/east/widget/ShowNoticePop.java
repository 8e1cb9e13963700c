/*
 * Full-screen notice popup whose variant is picked once, at construction, from type. A type of 1
 * shows the first data block with one set of title, subtitle and button texts; any other value
 * shows the second block with another set. Callers fill the list with setDatas and the amount line
 * with setBullAmount after construction. The close button and the action button both only dismiss.
 */
package com.obleto.east.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obleto.east.adapter.ShowNoticAdapter;
import com.obleto.east.entity.ShowNoticeModel;
import com.obleto.east.tt.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShowNoticePop extends PopupWindow implements View.OnClickListener{

    private TextView iv_shop_top;
    private RelativeLayout rl_data1;
    private RelativeLayout rl_data2;
    private Context context;
    private int type;
    private TextView tv_title;
    /**
     * setDatas clears and refills this same list in place, then notifies snAdapter, which was
     * built from it.
     */
    private List<ShowNoticeModel> listData;
    private ShowNoticAdapter snAdapter;
    private TextView tv_money;
    private TextView tv_get_bull;
    private TextView tv_subtitle;
    private ListView lv_show;
    private View view;

    public ShowNoticePop(Context context, int type) {
        this.context=context;
        this.type=type;
        listData=new ArrayList<>();
        snAdapter=new ShowNoticAdapter(context,listData);
        init();
    }

    public void setBullAmount(double amount){
        if(tv_money!=null){
            // Formats to two fixed decimals, so 12.5 becomes 12.50 and 3.456 becomes 3.46; the
            // decimal mark follows the default locale.
            DecimalFormat df = new DecimalFormat("0.00");
            tv_money.setText(df.format(amount));
        }
    }

    public void setDatas(List<ShowNoticeModel> listData){
        // A null argument throws from addAll after the list has already been cleared, which leaves
        // it empty.
        this.listData.clear();
        this.listData.addAll(listData);
        this.snAdapter.notifyDataSetChanged();
    }


    private void init() {
        view= LayoutInflater.from(context).inflate(R.layout.pop_show_notice, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        view.findViewById(R.id.ib_close).setOnClickListener(this);
        tv_get_bull=view.findViewById(R.id.tv_get_bull);
        tv_get_bull.setOnClickListener(this);
        lv_show=view.findViewById(R.id.lv_show);
        lv_show.setAdapter(snAdapter);
        tv_money=view.findViewById(R.id.tv_money);
        iv_shop_top=view.findViewById(R.id.iv_shop_top);
        tv_title=view.findViewById(R.id.tv_title);
        tv_subtitle=view.findViewById(R.id.tv_subtitle);
        rl_data1=view.findViewById(R.id.rl_data1);
        rl_data2=view.findViewById(R.id.rl_data2);
        // The popup cannot switch variants later, since type is read only here.
        if(type==1){
            rl_data1.setVisibility(View.VISIBLE);
            rl_data2.setVisibility(View.GONE);
            tv_title.setText("消费一笔送一笔！");
            tv_subtitle.setText("全国商家均已参加此活动");
            tv_get_bull.setText("领取");
        }else{
            rl_data1.setVisibility(View.GONE);
            rl_data2.setVisibility(View.VISIBLE);
            tv_title.setText("消费多少送多少！");
            tv_subtitle.setText("平台现金专区全部商品均已参加此活动");
            tv_get_bull.setText("知道了");
        }
    }
    @Override
    public void onClick(View v) {
        // Both ids end in dismiss; the action button does nothing more than the close button.
        switch (v.getId()){
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.tv_get_bull:
                dismiss();
                break;
        }
    }
}
