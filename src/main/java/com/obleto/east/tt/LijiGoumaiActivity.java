/*
 * Lets the user enter a quantity of an item whose id and unit price come from the intent, and
 * shows a live total. Confirming posts an order to "oil.point.addorder" and opens
 * ChoosePayActivity with the order number and orderType 1. A successful payment result closes the
 * screen.
 */
package com.obleto.east.tt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.PreferencesUtils;
import com.obleto.east.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LijiGoumaiActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Assigned to this activity in initView and used for the toasts and the request.
     */
    public Context context;
    private TextView tv_amount;
    /**
     * Both come from intent extras as strings. price is parsed again on every edit of the
     * quantity.
     */
    private String id,price;
    private EditText et_num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lijigoumai);
        initView();
    }

    protected void initView(){
        context = this;
        id = getIntent().getStringExtra("id");
        price = getIntent().getStringExtra("price");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        et_num=find(R.id.et_num);
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows a total of zero, not a parse error.
                if (s.toString().isEmpty()) {
                    tv_amount.setText("￥0");
                    return;
                }
                try {
                    // For example, quantity 3 at price "12.5" shows "￥37.5", and 2 at "10" shows
                    // "￥20": "0.##" keeps at most two decimals and drops trailing zeros. Text that
                    // is not an int or a price that is not a number throws; the catch leaves the
                    // previous total on screen.
                    int count = Integer.parseInt(s.toString());
                    double price1 = Double.parseDouble(price);
                    DecimalFormat format = new DecimalFormat("0.##");
                    tv_amount.setText("￥" + format.format(count * price1));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Found after the watcher is added. The watcher runs only on later edits, so the field is
        // set by then.
        tv_amount = find(R.id.tv_amount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_sure:
                // Only emptiness is checked; the quantity is sent as the raw text typed.
                if(et_num.getText().toString().isEmpty()){
                    ToastUtils.show(context,"请输入购买数量");
                    return;
                }
                requestData();
                break;
        }
    }

    /**
     * 提交订单
     */
    public void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken));
        map.put("pid",id);
        map.put("num",et_num.getText().toString());
        AsyncHttpUtil.post(context, "oil.point.addorder", map, new JsonGeted() {

            @Override
            public void requestFinish() {
            }

            @Override
            public void jsonGeted(String json) {
                try {
                    JSONObject result = new JSONObject(json);
                    JSONObject data = result.getJSONObject("data");
                    Intent intent = new Intent(LijiGoumaiActivity.this.context, ChoosePayActivity.class);
                    // optString gives an empty string if "orderno" is missing, so the payment
                    // screen still opens. A missing "data" object throws instead and nothing
                    // opens.
                    intent.putExtra("orderNo",data.optString("orderno"));
                    intent.putExtra("orderType", 1);
                    startActivityForResult(intent, 220);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 220) {
            // A missing extra gives -2. Only 0 acts, showing a long toast and closing; any other
            // value leaves the screen open with no message.
            int    resultCode1 = data.getIntExtra("resultCode",-2);
            if(resultCode1 == 0) {
                ToastUtils.showLongToast(context,"支付成功");
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
