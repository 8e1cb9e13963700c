/*
 * Shows the outcome of a share submission. It assumes success unless the Intent's isSuccess extra
 * is false, in which case it switches to the failure icon and text and hides the amount. Both
 * buttons only close the screen, and onResume and onPause report the page's start and end to Umeng
 * analytics under one page name.
 */
package com.obleto.east.tt;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 分享提交成功页面
 */

public class ShareResultActivity extends BaseActivity implements View.OnClickListener {
    private boolean isSuccess = true;
    private TextView tv_pay_money;
    private TextView tv_pay_result;
    private ImageView iv_pay_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra present, the default of true keeps the success layout.
        isSuccess=getIntent().getBooleanExtra("isSuccess",true);
        setContentView(R.layout.activity_share_result);
        iv_pay_result = (ImageView) findViewById(R.id.iv_pay_result);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        // Runs after the views are bound, so the failure branch below can change them.
        initView();
        if(!isSuccess)
        {
            iv_pay_result.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_pay_failure));
            tv_pay_result.setText("支付失败");
            tv_pay_money.setVisibility(View.GONE);
        }
    }

    private void initView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_done:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This page name must match the one given to onPageStart so that the analytics pair the
        // two calls.
        MobclickAgent.onPageEnd("分享提交成功");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("分享提交成功");
        MobclickAgent.onResume(this);
    }
}
