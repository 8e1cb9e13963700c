/*
 * Shows one gas station's details, fuel prices and gun numbers, and runs the fuel order and the
 * payment check. onResume reloads oil.index.detail each time the screen comes to the front. The
 * reply fills the station fields, selects the first fuel type and its first gun, and sets whether
 * ordering is allowed. Tapping the pay button posts oil.order.addorder with the gun number stored
 * as tv_qianghao's tag, opens the returned URL in WebViewActivity and sets isCheck. On return,
 * onResume sees isCheck, shows a waiting dialog and after three seconds asks oil.pay.getpayresult,
 * opening JiayoupayResultActivity when payment succeeded.
 */
package com.obleto.east.tt;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.adapter.GunsAdapter;
import com.obleto.east.adapter.JyzPriceAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.JyzPriceModel;
import com.obleto.east.entity.PayResultModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.util.PreferencesUtils;
import com.obleto.east.util.ToastUtils;
import com.obleto.east.widget.ChooseMapPop;
import com.obleto.east.widget.PostDialog;
import com.obleto.east.widget.ShareJyzPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiayouzhanDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_jy;
    private ImageView custom_banner;
    private TextView tv_gg_title, tv_gg_content, tv_juli;
    private RecyclerView rv_youjia, rlv_guns;
    private JyzPriceAdapter adapter;
    /**
     * Station name, coordinates, logo URL and address from the last detail reply; gasname stays
     * null until a reply arrives, and the navigate and share buttons check for that.
     */
    private String gasname, lngx, laty, gaslogobig, gasaddress;
    private GunsAdapter gunsAdapter;
    private TextView tv_qianghao;
    /**
     * Gun numbers of the selected fuel type; the same list object is handed to GunsAdapter and is
     * only cleared and refilled, never replaced.
     */
    private List<String> listGun;
    /**
     * Selection flags handed to GunsAdapter through setPositionList, rebuilt whenever a fuel type
     * or a gun is chosen.
     */
    private List<Integer> postList;
    /**
     * Set once an order page has been opened; onResume uses it to schedule a payment-status check,
     * and the delayed task clears it.
     */
    private boolean isCheck;
    private String qrcode;
    private PostDialog postDialog;
    private String id;
    public Context context;
    /**
     * Server flag from the detail reply; "0" blocks ordering and makes the pay button show
     * fut_amount as a toast instead.
     */
    private String is_pay = "0";
    private String fut_amount;
    /**
     * Runs the delayed payment check; its pending tasks are dropped in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiayouzhan_detail);
        initView();
    }

    protected void initView() {
        context = this;
        listGun = new ArrayList<>();
        postList = new ArrayList<>();
        // Station id from the starting intent, sent with the detail, order and payment-result
        // requests and forwarded to the result screen.
        id = getIntent().getStringExtra("id");
        find(R.id.tv_back).setOnClickListener(this);
        tv_jy = find(R.id.tv_jy);
        tv_jy.setOnClickListener(this);
        find(R.id.tv_share).setOnClickListener(this);
        find(R.id.tv_daohang).setOnClickListener(this);
        custom_banner = find(R.id.custom_banner);
        tv_gg_title = find(R.id.tv_gg_title);
        tv_gg_content = find(R.id.tv_gg_content);
        tv_juli = find(R.id.tv_juli);
        tv_qianghao = find(R.id.tv_qianghao);
        tv_qianghao.setOnClickListener(this);

        adapter = new JyzPriceAdapter(R.layout.item_jyz_price);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv_youjia = find(R.id.rv_youjia);
        rv_youjia.setLayoutManager(manager);
        rv_youjia.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks only the tapped fuel type as checked, then loads its gun numbers and makes
                // its first gun the order target.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ((JyzPriceModel) adapter.getData().get(i)).setCheck(0);
                }
                ((JyzPriceModel) adapter.getData().get(position)).setCheck(1);
                adapter.notifyDataSetChanged();
                listGun.clear();
                postList.clear();
                listGun.addAll(((JyzPriceModel) adapter.getData().get(position)).getGunnos());
                for (int i = 0; i < listGun.size(); i++) {
                    if (i == 0) {
                        postList.add(0, 1);
                    } else {
                        postList.add(0, 0);
                    }
                }
                postList.add(0, 1);
                // The tag on tv_qianghao holds the gun number the pay button sends; here it
                // defaults to the first gun of the tapped fuel type.
                tv_qianghao.setTag(listGun.get(0));
                gunsAdapter.setPositionList(postList);
            }
        });

        postDialog = new PostDialog(context, "查询支付结果");

        rlv_guns = find(R.id.rlv_guns);
        // Guns are laid out four per row.
        GridLayoutManager manager1 = new GridLayoutManager(context, 4);
        rlv_guns.setLayoutManager(manager1);
        gunsAdapter = new GunsAdapter(R.layout.item_guns_layout, listGun);
        rlv_guns.setAdapter(gunsAdapter);
        gunsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                postList.clear();
                for (int i = 0; i < listGun.size(); i++) {
                    if (i == 0) {
                        postList.add(0, 1);
                    } else {
                        postList.add(0, 0);
                    }
                }
                postList.add(position, 1);
                // The tapped gun's number becomes the one sent by the pay button.
                tv_qianghao.setTag(listGun.get(position));
                gunsAdapter.setPositionList(postList);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_daohang:
                // Navigation and sharing need station data, so taps before the first detail reply
                // are ignored.
                if(gasname==null){
                    return;
                }
                ChooseMapPop chooseMapPop = new ChooseMapPop(context, gasname, laty, lngx);
                chooseMapPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_share:
                if(gasname==null){
                    return;
                }
                ShareJyzPop shareJyzPop = new ShareJyzPop(JiayouzhanDetailActivity.this, gaslogobig, gasname, gasaddress, qrcode);
                shareJyzPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_jy:
                // When ordering is not allowed, the server-supplied fut_amount text is shown and
                // no order is placed.
                if (is_pay.equals("0")) {
                    ToastUtils.show(context, "" + fut_amount);
                    return;
                } else {
                    // Without a selected gun, no order is posted.
                    if (tv_qianghao.getTag() == null) {
                        ToastUtils.show(context, "请选择油枪号");
                        return;
                    }
                    requestAddorder(tv_qianghao.getTag().toString());
                }
                break;
        }
    }

    public void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken));
        params.put("id", id);
        // Sends the last known position when one exists, otherwise empty coordinates.
        if (UserInfo.getInstance().getAmapLocation() != null) {
            params.put("lngx", "" + UserInfo.getInstance().getAmapLocation().getLongitude());
            params.put("laty", "" + UserInfo.getInstance().getAmapLocation().getLatitude());
        } else {
            params.put("lngx", "");
            params.put("laty", "");
        }
        AsyncHttpUtil.post(context, 0, "oil.index.detail", params, new JsonGeted() {
            @Override
            public void jsonGeted(String result) {
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    gasname = data.optString("gasname");
                    lngx = data.optString("lngx");
                    laty = data.optString("laty");
                    gaslogobig = data.optString("gaslogobig");
                    gasaddress = data.optString("gasaddress");
                    String distance = data.optString("distance");
                    ImageLoader.getInstance().displayImage(gaslogobig, custom_banner, ImageLoaderHelper.options_blank);
                    tv_gg_title.setText(gasname);
                    tv_gg_content.setText(gasaddress + " | " + distance);
                    tv_juli.setText(distance);
                    // getJSONObject and getString throw when share or qrcode is missing, which
                    // ends the handler in the catch before the price list is touched; the fields
                    // set above are already applied by then.
                    qrcode = data.getJSONObject("share").getString("qrcode");
                    JSONArray oillist = data.getJSONArray("oillist");
                    List<JyzPriceModel> list = GsonUtils.fromJsonList(
                            oillist.toString(), new TypeToken<List<JyzPriceModel>>() {
                            }.getType());
                    adapter.getData().clear();
                    // An empty oillist makes get(0) throw here, so the gun list, is_pay and
                    // fut_amount keep their earlier values.
                    list.get(0).setCheck(1);
                    adapter.addData(list);
                    listGun.clear();
                    listGun.addAll(list.get(0).getGunnos());
                    gunsAdapter.notifyDataSetChanged();
                    postList.clear();
                    // Appends one flag per gun with only the first set: for three guns the list is
                    // [1, 0, 0], matching the tag set just below.
                    for (int i = 0; i < list.get(0).getGunnos().size(); i++) {
                        if (i == 0) {
                            postList.add(1);
                        } else {
                            postList.add(0);
                        }
                    }
                    tv_qianghao.setTag(listGun.get(0));
                    gunsAdapter.setPositionList(postList);
                    is_pay = data.optString("is_pay");
                    fut_amount = data.optString("fut_amount");
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.login_btn_selector2);
                    // Only the disallowed case swaps the pay button background; an allowed reply
                    // leaves the background as it is.
                    if (is_pay.equals("0")) {
                        tv_jy.setBackground(drawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFinish() {
            }
        });
    }

    public void requestAddorder(String gunNo) {
        Map<String, String> params = new HashMap<>();
        params.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken));
        params.put("gunno", gunNo);
        params.put("id", id);
        AsyncHttpUtil.post(context, 0, "oil.order.addorder", params, new JsonGeted() {
            @Override
            public void jsonGeted(String result) {
                try {
                    // The data field is the payment page URL, opened without adding the token.
                    String url = new JSONObject(result).getString("data");
                    // Set before launching, so onResume, which runs on return from the payment
                    // page, schedules the status check.
                    isCheck = true;
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isAddToken", false);
                    // Request code 201 is not inspected in onActivityResult; the return is handled
                    // through onResume and isCheck.
                    startActivityForResult(intent, 201);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFinish() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending delayed status check so it cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads station details on every resume, including the first one after onCreate, since
        // initView requests nothing.
        requestData();
        if (isCheck) {
            postDialog.show();
            // Waits three seconds before asking for the payment result, then clears isCheck so
            // that later resumes do not ask again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestOrderStatus();
                    isCheck = false;
                }
            }, 3000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void requestOrderStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken, ""));
        params.put("id", id);
        AsyncHttpUtil.post(context, -1, "oil.pay.getpayresult", params, new JsonGeted() {
            @Override
            public void requestFinish() {
                // The waiting dialog is closed when the request ends, whatever the outcome.
                postDialog.cancel();
            }

            @Override
            public void jsonGeted(String result) {
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    PayResultModel model = GsonUtils.fromJson(
                            data.toString(), PayResultModel.class);
                    // Any is_order_pay other than "1" counts as unpaid, and only a failure toast
                    // is shown.
                    if (!model.getIs_order_pay().equals("1")) {
                        ToastUtils.show(context, "支付失败");
                        return;
                    }
                    Intent intent = new Intent(context, JiayoupayResultActivity.class);
                    // PayResultModel travels as a Serializable extra, which
                    // JiayoupayResultActivity reads back under "model".
                    intent.putExtra("model", model);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
