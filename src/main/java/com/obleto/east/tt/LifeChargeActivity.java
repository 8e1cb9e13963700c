/*
 * Lets the user pay a water, electricity or gas bill, chosen by the "type" intent extra ("1", "2"
 * or "3"). onCreate labels the screen for that type and loads earlier payment records from
 * "order.cost.lifeorderlist". Tapping a record fills in the account number and unit. The unit
 * picker (request 200) supplies the unit and the city that lifesearchaccount needs to look up and
 * show the account's balance. Submitting checks the unit, account and amount, creates a bill on
 * the server, and opens ChoosePayActivity (request 220) with the returned order number; its result
 * picks a toast and, on success, opens PaymentResultActivity.
 */
package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obleto.east.adapter.PaymentManAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.PaymentListModel;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;
import com.obleto.east.util.PreferencesUtils;
import com.obleto.east.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 生活充值页面
 */
public class LifeChargeActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_tips,tv_type,tv_choose_unit,tv_amount;
    /**
     * Replaced in onCreate by the intent's "type" extra and sent with every request, so the
     * records, balance and bill all match the bill kind shown.
     */
    private String type="1";
    private EditText et_accountno,et_amount;
    private LinearLayout ll_record,ll_amount;
    private RecyclerView rlv_content;
    private PaymentManAdapter recordAdapter;
    /**
     * Set either from a tapped record or from the unit picker's result; unitId is sent as "itemid"
     * when the bill is created and must be non-empty before submitting.
     */
    private String unit="",unitId="";
    /**
     * Points at the most recently created instance, assigned in onCreate.
     */
    public static LifeChargeActivity instance;
    /**
     * Holds the order number from lifecreatebill so a successful payment result can open
     * PaymentResultActivity for that order.
     */
    private  String orderno = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_charge2);
        instance = this;
        ll_amount = find(R.id.ll_amount);
        tv_amount = find(R.id.tv_amount);
        tv_tips = find(R.id.tv_tips);
        ll_record = find(R.id.ll_record);
        tv_type = find(R.id.tv_type);
        et_accountno = find(R.id.et_accountno);
        et_amount = find(R.id.et_amount);
        tv_choose_unit = find(R.id.tv_choose_unit);
        tv_choose_unit.setOnClickListener(this);
        find(R.id.rl_back).setOnClickListener(this);
        find(R.id.tv_record).setOnClickListener(this);
        find(R.id.tv_submit).setOnClickListener(this);
        // Only "1", "2" and "3" set a title, label and icon below; any other value leaves the
        // layout's defaults.
        type = getIntent().getStringExtra("type");
        TextView tv_title = find(R.id.tv_title);
        switch (type){
            case "1":
                tv_title.setText("水费缴纳");
                tv_type.setText("水费");
                tv_type.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_water_rate,0,0,0);
                break;
            case "2":
                tv_title.setText("电费缴纳");
                tv_type.setText("电费");
                tv_type.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_electric_charge,0,0,0);
                break;
            case "3":
                tv_title.setText("燃气费缴纳");
                tv_type.setText("燃气费");
                tv_type.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_gas_fee,0,0,0);
                break;
        }
        rlv_content = find(R.id.rlv_content);
        rlv_content.setLayoutManager(new LinearLayoutManager(context));
        recordAdapter = new PaymentManAdapter(R.layout.item_payment_man);
        rlv_content.setAdapter(recordAdapter);
        // A tapped record copies its account number, unit id and unit name. The balance lookup
        // uses the record's own city, not the city field, so the field keeps whatever the picker
        // last set.
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                et_accountno.setText(recordAdapter.getData().get(position).getAccountno());
                // Moves the cursor to the end of the filled-in account number.
                et_accountno.setSelection(et_accountno.getText().toString().length());
                unitId = recordAdapter.getData().get(position).getItemId();
                unit = recordAdapter.getData().get(position).getItemName();
                tv_choose_unit.setText(unit);
                if(!TextUtils.isEmpty(et_accountno.getText().toString().trim())) {
                    lifesearchaccount(recordAdapter.getData().get(position).getCity());
                }else {
                    ll_amount.setVisibility(View.GONE);
                }
            }
        });
        // The old balance is hidden while the account is being edited. On losing focus a lookup
        // runs only if an account was typed and a city has come from the unit picker.
        et_accountno.setOnFocusChangeListener((v,hasFocus)->{
            if (hasFocus){
                ll_amount.setVisibility(View.GONE);
            }else {
                if(TextUtils.isEmpty(et_accountno.getText().toString().trim())){
                    ll_amount.setVisibility(View.GONE);
                }else {
                    if (city!=null&&!city.equals("")) {
                        lifesearchaccount(city);
                    }
                }
            }
        });

        getData();
    }

    /**
     * 获取账户费用
     */
    private void getAmount() {
        if (et_accountno==null)
            return;
        if(TextUtils.isEmpty(et_accountno.getText().toString().trim())){
            ll_amount.setVisibility(View.GONE);
        }else {
            if (!city.equals("")) {
                lifesearchaccount(city);
            }
        }
    }

    /**
     * Allows one balance lookup at a time. A call made while one is pending is dropped, not
     * queued; requestFinish clears the flag.
     */
    private boolean isSubmit = false;
    private void lifesearchaccount(String city){
        if (isSubmit)
            return;
        isSubmit = true;
        Map<String,String> map = new HashMap<>();
        // The stored login token, or an empty string if none is saved.
        map.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken,""));
        map.put("type",type);
        map.put("city",city);
        map.put("accountno",et_accountno.getText().toString().trim());
        // Hidden until a reply shows this account's balance, so no earlier account's balance stays.
        ll_amount.setVisibility(View.GONE);
        AsyncHttpUtil.post(context,-1,"order.cost.lifesearchaccount",map,new JsonGeted(){
            @Override
            public void requestFinish() {
                super.requestFinish();
                isSubmit = false;
            }

            @Override
            public void jsonGeted(String result) {
                try {
                    // The reply's data must have "account" and "direction". A missing key throws,
                    // and the catch below leaves the balance hidden. Direction "1" shows the
                    // figure in main_tab_text_n, any other value in main_red_text.
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    String account = data.getString("account");
                    String direction = data.getString("direction");
                    if (direction.equals("1")){
                        tv_amount.setTextColor(ContextCompat.getColor(LifeChargeActivity.this.context,R.color.main_tab_text_n));
                    }else {
                        tv_amount.setTextColor(ContextCompat.getColor(LifeChargeActivity.this.context,R.color.main_red_text));
                    }
                    tv_amount.setText(account);
                    ll_amount.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Set only by the unit picker's result. Until then it is empty, so the focus listener skips
     * the lookup.
     */
    private String city="";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 200 for a unit pick to be applied.
        if (requestCode == 200&&resultCode == 200) {
            unitId = data.getStringExtra("itemId");
            unit = data.getStringExtra("itemName");
            city = data.getStringExtra("city");
            data.getStringExtra("inPrice");
            tv_choose_unit.setText(unit);
        }
        // Payment results are matched by result code 220 alone, whatever the request code.
        if (resultCode == 220) {
            // A missing extra gives -1, which falls to the failure toast. 0 means success and -2
            // means cancelled.
            int resultCode1 = data.getIntExtra("resultCode", -1);
            if (resultCode1 == 0) {
                ToastUtils.show(context, "支付成功");
                // The result page opens only if a bill was created in this screen and gave an
                // order number.
                if (!TextUtils.isEmpty(orderno)){
                    startActivity(new Intent().putExtra("orderno",orderno).setClass(context,PaymentResultActivity.class));
                }
            } else if (resultCode1 == -2) {
                ToastUtils.show(context, "取消支付");
            } else {
                ToastUtils.show(context, "支付失败");
            }
        }
    }

    /**
     * An empty list hides the records section. Otherwise the adapter's rows are replaced, not
     * appended to. The tips line shows only for a non-null, non-empty description.
     */
    private void getData() {
        Map<String,String> map = new HashMap<>();
        map.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken,""));
        map.put("type",type);
        AsyncHttpUtil.post(context, 0, "order.cost.lifeorderlist", map, new JsonGeted(){
            @Override
            public void requestFinish() {
                super.requestFinish();
            }

            @Override
            public void jsonGeted(String result) {
                PaymentListModel listModel = GsonUtils.fromJson(result,PaymentListModel.class);
                if (listModel.getData().getList().size()==0){
                    ll_record.setVisibility(View.GONE);
                }else {
                    ll_record.setVisibility(View.VISIBLE);
                    recordAdapter.getData().clear();
                    recordAdapter.addData(listModel.getData().getList());
                }
                if (listModel.getData().getDescription() == null){
                    tv_tips.setVisibility(View.GONE);
                }else {
                    if (TextUtils.isEmpty(listModel.getData().getDescription())) {
                        tv_tips.setVisibility(View.GONE);
                    }else {
                        tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText(listModel.getData().getDescription());
                    }
                }
            }
        });
    }

    /**
     * The amount and account number are sent as the trimmed text typed in; neither is checked as a
     * number here.
     */
    private  void lifecreatebill(){
        Map<String,String> map = new HashMap<>();
        map.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken,""));
        map.put("type",type);
        map.put("itemid",unitId);
        map.put("amount",et_amount.getText().toString().trim());
        map.put("accountno",et_accountno.getText().toString().trim());
        AsyncHttpUtil.post(context,0,"order.cost.lifecreatebill",map,new JsonGeted(){
            @Override
            public void requestFinish() {
                super.requestFinish();
            }

            @Override
            public void jsonGeted(String result) {
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    orderno =  data.getString("orderno");
                    // The request code 220 matches the payment branch in onActivityResult.
                    if (!TextUtils.isEmpty(orderno)){
                        startActivityForResult(new Intent().putExtra("orderNo",orderno).setClass(LifeChargeActivity.this.context,ChoosePayActivity.class),220);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case   R.id.rl_back:
                finish();
                break;
            case  R.id.tv_choose_unit:
                startActivityForResult(new Intent().putExtra("type",type).setClass(context,PaymentUnitActivity.class),200);
                break;
            case  R.id.tv_record:
                startActivity(new Intent().putExtra("type",type).setClass(context, LifePaymentRecordActivity.class));
                break;
            case  R.id.tv_submit:
                // Checks run in the order unit, account, amount; the first one missing shows its
                // toast and stops the submit.
                if(unitId==null||TextUtils.isEmpty(unitId)){
                    ToastUtils.show(context,"请选择缴费单位");
                    return;
                }
                if (TextUtils.isEmpty(et_accountno.getText().toString())){
                    ToastUtils.show(context,"请输入缴费户号");
                    return;
                }
                if (TextUtils.isEmpty(et_amount.getText().toString())){
                    ToastUtils.show(context,"请输入缴费金额");
                    return;
                }
               lifecreatebill();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen returns to the foreground, for example after
        // the unit picker or payment closes.
        getAmount();
    }
}
