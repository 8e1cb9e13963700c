/*
 * Shows an order confirmation screen for a cart checkout or a direct "buy now", loads totals,
 * address, overseas ID status and discounts from order.index.showorder, and submits the order
 * through order.index.addorder before opening ChoosePayActivity. onCreate reads the intent extras,
 * wires the views and starts requestData and couponUsableNum. requestData fills shared fields
 * (totalMoney, totalFreight, deduct_amount, thq_amount, status, addressModel) that setRsult, toBuy
 * and requestAddOrder read later. Quantity changes in the adapter and results from the address or
 * ID screens run requestData again. The pay button goes through checkFrame when showupdaterelation
 * is "1", then toBuy, which checks address and ID before requestAddOrder.
 */
package com.obleto.east.tt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.obleto.east.adapter.ConfirmProductAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.BusinessModel;
import com.obleto.east.entity.ProductModel;
import com.obleto.east.entity.ReceiveAddressModel;
import com.obleto.east.fragment.CashCouponFragment2;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.MD5Util;
import com.obleto.east.util.PreferencesUtils;
import com.obleto.east.util.ToastUtils;
import com.obleto.east.widget.CashCouponPop;
import com.obleto.east.widget.DefaultDialog;
import com.obleto.east.widget.LoadingDialog;
import com.obleto.east.widget.MyExpandableListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class ProductOrderConfirmActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvName, tvAddress, tvphone;//默认的名字，地址，和手机号
	private TextView tvNoAddress; //没有地址
	private LinearLayout llyt_detailaddress; //地址不为空时，显示
	private MyExpandableListView melv;
	private ConfirmProductAdapter cpadapter;
	private Context context;
	private List<BusinessModel> businessModels;
	private TextView tv_product_price, tv_cash2, tv_dk2, tv_thq2;
	private TextView amount_tv, tv_cash, tv_dk, tv_dk_, tv_thq;
	private TextView btn_progopay;
	private String items;//购物车结算传进来的item id
	/**
	 * Passed to the adapter as its maximum in onCreate; stays 0 when the intent carries no
	 * "productstorage" extra.
	 */
	private int productstorage=0;//库存
	private double totalMoney = 0;//结算金额,商品所有折扣结算金额
	private double totalFreight = 0;//总的运费
	private double totaBull = 0;//报备的报备基金，默认为0
	private String orderNo;
	/**
	 * Two fixed decimals, so 12.5 is shown as "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * A non-null value selects buy-now mode in requestData; buyProductnum starts as the intent
	 * extra and is overwritten by getProductCountForString once products are loaded.
	 */
	private String buySkuid;
	private String buyProductnum;
	/**
	 * Starts as "1" and is replaced by the addorder response; enterPayResult uses it to choose
	 * between one order's detail and the order list.
	 */
	private String ordercount="1";
	boolean isBull=false;//是否需要报备
	/**
	 * Read with optString, so it is an empty string rather than null when the response lacks the
	 * key, and is then still sent to addorder.
	 */
	private String qianggouid;
	/**
	 * "1" shows the NB UID row and makes that field required in requestAddOrder.
	 */
	private String isnbtc;
	private EditText tv_nb_uid;
	private String idnumber;
	private RelativeLayout rl_post_id;
	/**
	 * Starts as an empty string so toBuy and onClick can compare it before the first response
	 * arrives.
	 */
	private String status = "",titleStr;
	/**
	 * 0 hides the deduction switch, so setRsult never subtracts it.
	 */
	private double deduct_amount=0;
	private SwitchView switchview;//是否抵扣 开关
	private RelativeLayout rl_thq2, rl_cash, rl_thq, rl_tips;
	/**
	 * Set by setCash_amount and subtracted first in setRsult.
	 */
	private double cash_amount= 0;
	/**
	 * Comma-joined coupon ids; sent to addorder only when non-empty.
	 */
	private String cash_coupon_ids;
	/**
	 * Subtracted in setRsult only while sv_thq is checked.
	 */
	private double thq_amount = 0;
	private SwitchView sv_thq;//是否使用退货圈
	private String showupdaterelation = "0";//返回这个值等于1时,就弹出弹窗提示去变更关系
	private String cashNum = "0";
	/**
	 * Created only when couponUsableNum reports coupons; while it stays null a tap on rl_cash does
	 * nothing.
	 */
	private CashCouponPop cashCouponPop;
	private TextView tv_tips;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_product_order_confirm);
		context = this;
		// Cart checkout passes "items"; buy-now passes "skuid" and "productnum", and buySkuid
		// decides the mode.
		items = getIntent().getStringExtra("items");
		buySkuid = getIntent().getStringExtra("skuid");
		buyProductnum = getIntent().getStringExtra("productnum");
		productstorage = getIntent().getIntExtra("productstorage", 0);
		businessModels = new ArrayList<>();
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.rtlt_editaddress).setOnClickListener(this);
		tvNoAddress = (TextView) this.findViewById(R.id.tv_editaddress);
		tvName = (TextView) this.findViewById(R.id.tv_detailname);
		tvAddress = (TextView) this.findViewById(R.id.tv_detailaddress);
		tvphone = (TextView) this.findViewById(R.id.tv_detailphone);
		amount_tv = (TextView) this.findViewById(R.id.amount_tv);
		tv_cash = (TextView) this.findViewById(R.id.tv_cash);
		tv_dk = (TextView) this.findViewById(R.id.tv_dk);
		tv_dk_ = (TextView) this.findViewById(R.id.tv_dk_);
		rl_thq = (RelativeLayout) this.findViewById(R.id.rl_thq);
		tv_thq = (TextView) this.findViewById(R.id.tv_thq);
		sv_thq = (SwitchView) this.findViewById(R.id.sv_thq);
		rl_thq2 = (RelativeLayout) this.findViewById(R.id.rl_thq2);
		tv_thq2 = (TextView) this.findViewById(R.id.tv_thq2);
		switchview = (SwitchView) this.findViewById(R.id.switchview);
		rl_cash = (RelativeLayout) this.findViewById(R.id.rl_cash);
		rl_cash.setOnClickListener(this);
		tv_product_price = (TextView) this.findViewById(R.id.tv_product_price);
		tv_cash2 = (TextView) this.findViewById(R.id.tv_cash2);
		tv_dk2 = (TextView) this.findViewById(R.id.tv_dk2);
		btn_progopay = (TextView) this.findViewById(R.id.btn_progopay);
		btn_progopay.setOnClickListener(this);
		rl_post_id = (RelativeLayout)findViewById(R.id.rl_post_id);
		rl_post_id.setOnClickListener(this);
		llyt_detailaddress = (LinearLayout) this.findViewById(R.id.llyt_detailaddress);
		// The adapter holds the same businessModels list that requestData clears and refills, so
		// notifyDataSetChanged is enough to show new data.
		cpadapter = new ConfirmProductAdapter(context, businessModels);
		cpadapter.setMax(productstorage);
		// A quantity change in the adapter runs requestData again so the server recomputes totals
		// with the new counts.
		cpadapter.setOnChanged(new ConfirmProductAdapter.OnChanged() {
			@Override
			public void upData() {
				requestData();
			}
		});
		// 	为listview添加adapter
		melv = (MyExpandableListView) this.findViewById(R.id.confirm_pro_lv);
		// 不使用默认的那个小的三角号
		melv.setGroupIndicator(null);
		melv.setAdapter(cpadapter);
		rl_tips = (RelativeLayout) findViewById(R.id.rl_tips);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_nb_uid = (EditText) findViewById(R.id.et_nb_uid);
		findViewById(R.id.iv_tips_close).setOnClickListener(this);
		// The list is still empty here, so this loop expands nothing; groups are expanded again
		// after the order list arrives.
		for (int i = 0; i < cpadapter.getGroupCount(); i++) {
			melv.expandGroup(i);
		}
		// Returning true consumes group clicks, so groups can never be collapsed.
		melv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
				return true;
			}
		});
		// The two requests run independently; neither waits for the other.
		requestData();
		couponUsableNum();
	}

	public void requestData() {
		/* 显示运费和金额 */
		Map<String, String> data = new HashMap<>();
		data.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken));
		//是否来自于详情的立即购买
		if (buySkuid != null) {
			data.put("skuid", buySkuid);
			// Before any products are loaded this returns the productnum extra; afterwards it
			// returns the current counts from the list.
			data.put("productnum",getProductCountForString(1));//处理过了
		} else {
			data.put("cartitemids", items);
			// On the first cart request the list is empty, so productnum is sent as ""; later
			// calls send the counts, e.g. "2,1".
			data.put("productnum",getProductCountForString(2));//处理过了
		}
		// On the first call no address is known and none is sent; once one is chosen its id is
		// sent and the server answers for it.
		if (addressModel != null) {
			data.put("logisticsid", addressModel.getAddress_id());
		}
		AsyncHttpUtil
				.get(context, 0, "", "order.index.showorder", data, new JsonGeted() {

					@Override
					public void jsonGeted(String result) {
						Gson gson = new Gson();
						JSONObject data = null;

						try {
							JSONObject jo = new JSONObject(result);
							data = jo.getJSONObject("data");
							// isNull covers both a missing key and JSON null, so either gives 0.
							totalMoney = data.isNull("totalamount")?0:data.getDouble("totalamount");
							totalFreight = data.isNull("totalactualfreight")?0:data.getDouble("totalactualfreight");
							totaBull = data.isNull("totalbull")?0:data.getDouble("totalbull");
							// 总金额
							tv_product_price.setText("¥ "+totalMoney);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// The address is replaced by the server's "loginstics" object on every
							// response; if that key is missing the catch clears addressModel and
							// shows the no-address prompt.
							addressModel = gson.fromJson(data.getJSONObject("loginstics").toString(),
									ReceiveAddressModel.class);
							if (addressModel != null) {
								tvNoAddress.setVisibility(View.GONE);
								llyt_detailaddress.setVisibility(View.VISIBLE);
								tvAddress.setText(addressModel.getCity() + addressModel.getAddress());
								tvName.setText("收货人：" + addressModel.getRealname());
								tvphone.setText(addressModel.getMobile());
							}else{
								tvNoAddress.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							addressModel=null;
							tvNoAddress.setVisibility(View.VISIBLE);
							llyt_detailaddress.setVisibility(View.GONE);
						}
						try {
							// A missing "abroad" object throws, leaving status, titleStr and
							// idnumber at their previous values.
							JSONObject abroad = data.getJSONObject("abroad");
							titleStr = abroad.optString("titleStr");
							status = abroad.optString("status");
							idnumber = abroad.optString("idnumber");
							//status不为空时是海淘订单，否则不是
							if (status.isEmpty()) {
								rl_post_id.setVisibility(View.GONE);
								rl_tips.setVisibility(View.GONE);
							}else {
								rl_post_id.setVisibility(View.VISIBLE);
								TextView tv_id_num_ = (TextView)findViewById(R.id.tv_id_num_);
								TextView tv_id_num = (TextView)findViewById(R.id.tv_id_num);
								ImageView iv_right_arrow = (ImageView)findViewById(R.id.iv_right_arrow);
								if(status.equals("1")){
									//已完善所有信息 status = 1
									tv_id_num_.setText("身份证号");
									tv_id_num.setText(idnumber);
									tv_id_num.setGravity(Gravity.LEFT);
									iv_right_arrow.setVisibility(View.GONE);
								}else{
									//尚需上传证件
									tv_id_num_.setText("上传证件");
									tv_id_num.setText("因海关清关需要，请填写收货人的身份证号");
									tv_id_num.setGravity(Gravity.RIGHT);
									iv_right_arrow.setVisibility(View.VISIBLE);
								}
								if(titleStr.isEmpty()){
									rl_tips.setVisibility(View.GONE);
								}else{
									rl_tips.setVisibility(View.VISIBLE);
									tv_tips.setText(titleStr);
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// The list is refilled in place and the pay button is enabled only
							// when "orderlist" parses.
							List<BusinessModel> lbm = gson.fromJson(data.getJSONArray("orderlist").toString(),
									new TypeToken<List<BusinessModel>>() {
									}.getType());
							businessModels.clear();
							businessModels.addAll(lbm);
							cpadapter.notifyDataSetChanged();
							for (int i = 0; i < cpadapter.getGroupCount(); i++) {
								melv.expandGroup(i);
							}
							qianggouid = data.optString("qianggouid");
							btn_progopay.setBackgroundResource(R.color.main_red_btn);
							btn_progopay.setEnabled(true);
						} catch (Exception e) {
							e.printStackTrace();
						}

						//是否是NB旅游商品，是否显示nb uid
						isnbtc = data.optString("isnbtc");
						String nbtctitle = data.optString("nbtctitle");
						RelativeLayout rl_nb = (RelativeLayout)findViewById(R.id.rl_nb);
						TextView tv_nb_uid_ =(TextView) findViewById(R.id.tv_nb_uid_);
						tv_nb_uid_.setText(nbtctitle);
						if(isnbtc.equals("1")){
							rl_nb.setVisibility(View.VISIBLE);
						}else{
							rl_nb.setVisibility(View.GONE);
						}



						try {
							// getDouble throws if "deduct_amount" is missing, which also skips
							// showupdaterelation and the pick-row handling below in this block.
							deduct_amount = data.getDouble("deduct_amount");
							if(deduct_amount==0){
								switchview.setVisibility(View.GONE);
								tv_dk_.setText("无可用");
								tv_dk.setText("");
								tv_dk_.setTextColor(ContextCompat.getColor(context,R.color.main_tab_text_n3));
							}else{
								tv_dk_.setText("可抵扣");
								tv_dk.setText("¥"+deduct_amount);
								switchview.setVisibility(View.VISIBLE);
								tv_dk_.setTextColor(ContextCompat.getColor(context,R.color.main_tab_text_n));
								switchview.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
									@Override public void onCheckedChanged(SwitchView switchView, boolean b) {
										setRsult();
									}
								});
							}
							//是否需要提示变更关系
							showupdaterelation = data.has("showupdaterelation")?data.getString("showupdaterelation"):"0";
							//是否有退货圈，并显示可用
							String has_pick_row = data.isNull("has_pick_row")?"0":data.getString("has_pick_row");
							thq_amount = data.isNull("pick_amount")?0:data.getDouble("pick_amount");

							// "0" hides the whole row; otherwise the switch appears only for a
							// nonzero amount and starts checked.
							if(has_pick_row.equals("0")){
								rl_thq.setVisibility(View.GONE);
							}else{
								rl_thq.setVisibility(View.VISIBLE);
								if(thq_amount==0){
									sv_thq.setVisibility(View.GONE);
									tv_thq.setText("无可用");
									tv_thq.setTextColor(ContextCompat.getColor(context,R.color.main_tab_text_n3));
								}else{
									sv_thq.setVisibility(View.VISIBLE);
									tv_thq.setTextColor(ContextCompat.getColor(context,R.color.main_red));
									tv_thq.setText("可用¥"+thq_amount);
									// Checked before the listener is attached, so the setRsult
									// call after this block is what applies the amount.
									sv_thq.setChecked(true);
									sv_thq.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
										@Override public void onCheckedChanged(SwitchView switchView, boolean b) {
											setRsult();
										}
									});
								}
							}

						}catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after all fields are updated so the shown total uses this
						// response's values.
						setRsult();
					}

					@Override public void requestFinish() {
						super.requestFinish();
					}

					// Any non-200 answer disables the pay button until a later response enables it
					// again.
					@Override public void requestErrorNot200(int code, String errormsg) {
						super.requestErrorNot200(code, errormsg);
						btn_progopay.setBackgroundResource(R.color.main_gray_bg);
						btn_progopay.setEnabled(false);
					}
				});

	}

	public void couponUsableNum() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken, ""));
		AsyncHttpUtil.get(context, 0, "", "order.coupon.couponUsableNum", data, new JsonGeted() {

			@Override public void jsonGeted(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject data = obj.getJSONObject("data");
					// The count arrives as a string; empty or "0" disables the coupon row.
					cashNum = data.getString("num");
					if(TextUtils.isEmpty(cashNum)||cashNum.equals("0")){
						tv_cash.setText("无可用");
						tv_cash.setTextColor(ContextCompat.getColor(context,R.color.main_tab_text_n3));
						rl_cash.setEnabled(false);
					}else{
						tv_cash.setText(cashNum + "张可用");
						tv_cash.setTextColor(ContextCompat.getColor(context,R.color.main_red));
						rl_cash.setEnabled(true);
						// A new popup is built on each response that reports coupons.
						cashCouponPop  = new CashCouponPop(ProductOrderConfirmActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override public void requestFinish() {
				super.requestFinish();
			}

			@Override public void requestErrorNot200(final int errorCode, String errorMsg) {
				super.requestErrorNot200(errorCode, errorMsg);
				// Only error 800012 gets a dialog; its confirm button opens AuthNameActivity.
				if (errorCode == 800012) {
					DefaultDialog.getInstance(context, false, errorMsg+"", new DefaultDialog.Click() {
						@Override public void ok() {
							Intent intent = new Intent();
							intent.setClass(context, AuthNameActivity.class);
							startActivity(intent);
						}

						@Override public void cancel() {
						}
					}).show();
				}
			}
		});

	}



	public void requestAddOrder() {
		// With no loaded products there is nothing to submit.
		if (businessModels.size() == 0) {
			return;
		}
		Map<String, String> data = new HashMap<>();
		//个人信息
		data.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken));
		// toBuy checks addressModel and its id before this method is reached.
		data.put("address_id", String.valueOf(addressModel.getAddress_id()));
		data.put("items",getShoppingPostList(businessModels));
		data.put("isabroad",status.isEmpty()?"0":"1");
		// Both calls build the items JSON from the same list, so the signed string matches the
		// "items" value sent.
		data.put("sign", getSign(addressModel.getAddress_id(), getShoppingPostList(businessModels)));
		if(switchview.isChecked()){
			data.put("deduct_amount", deduct_amount+"");
		}
		if(cash_coupon_ids!=null&&!TextUtils.isEmpty(cash_coupon_ids)){
			data.put("cash_coupon_ids", cash_coupon_ids+"");
		}
		// use_pick is always sent, as "1" or "0".
		if(sv_thq.isChecked()){
			data.put("use_pick", "1");
		}else{
			data.put("use_pick", "0");
		}
		if(qianggouid!=null){
			data.put("qianggouid", qianggouid);
		}
		// The NB UID check comes after the parameters are built; an empty field stops here with a
		// toast and no request.
		if(isnbtc.equals("1")){
			if(tv_nb_uid.getText().toString().isEmpty()){
				ToastUtils.show(context, "旅游商品需要填写NB平台UID才能购买");
				return;
			}
			data.put("nbtcuid", tv_nb_uid.getText().toString());
		}

		AsyncHttpUtil.get(context, 0, "", "order.index.addorder", data,
				new JsonGeted() {

					@Override
					public void jsonGeted(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							JSONObject data = obj.getJSONObject("data");
							// Kept in fields so onActivityResult can reopen payment and
							// enterPayResult can route by order count.
							orderNo = data.getString("orderids");
							ordercount = data.getString("ordercount");

							//需要报备
							if(totaBull>0){
								isBull=true;
							}
							Intent intent = new Intent(context, ChoosePayActivity.class);
							intent.putExtra("orderNo", orderNo);
							intent.putExtra("orderType", 1);
							intent.putExtra("isBull", isBull);
							// The amount is totalMoney plus totalFreight, e.g. 99.9 and 10 give
							// "109.90", without the deductions setRsult applies to amount_tv.
							intent.putExtra("amount", df.format(totalMoney+totalFreight));
							intent.putExtra("bull", String.valueOf(totaBull));
							// Request code 220 is paired with the resultCode 220 branch in
							// onActivityResult.
							startActivityForResult(intent, 220);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFinish() {
						super.requestFinish();
					}

					@Override
					public void requestErrorNot200(final int errorCode, String result) {
						super.requestErrorNot200(errorCode, result);
						if(errorCode==800012){
							DefaultDialog.getInstance(context, false, result+"", new DefaultDialog.Click() {
								@Override public void ok() {
									Intent intent = new Intent();
									intent.setClass(context, AuthNameActivity.class);
									startActivity(intent);
								}

								@Override public void cancel() {
								}
							}).show();
						}
					}
				});

	}

	public void enterPayResult(final String orderNumber) {
		LoadingDialog.getInstance(context).setMessage("获取支付结果").show();
		// 让进度框显示1000毫秒, 然后跳到订单页面
		new Handler().postDelayed(new Runnable() {

			public void run() {
				LoadingDialog.dismissDialog();
				if(ordercount.equals("1")){
					Intent intent = new Intent();
					intent.setClass(context, OrderDetailActivity.class);
					intent.putExtra("ORDER_NUM", orderNumber);
					startActivity(intent);
					finish();
				}else
				{
					Intent intent = new Intent();
					intent.setClass(context, OrderModuleActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, 1000);
	}
	/**
	 * 生成下单签名
	 */
	public String getSign(String address_id,String items) {
		// Concatenates the address id, the items JSON and AsyncHttpUtil._nnh_key, then MD5-hashes
		// the result.
		String signStr = address_id + items + AsyncHttpUtil._nnh_key;
		String sign = MD5Util.getMD5Str(signStr);
		return sign;
	}

	public String getProductCountForString(int buyType){
		// Joins counts group by group, product by product, with commas; counts 2 and 1 give "2,1"
		// after substring drops the trailing comma. The result is also stored in buyProductnum.
		if(businessModels!=null&&businessModels.size()!=0){
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<businessModels.size();i++){
				List<ProductModel> productlist = businessModels.get(i).getProductlist();
				for(int j=0;j<productlist.size();j++){
					sb.append(productlist.get(j).getProductnum());
					sb.append(",");
				}
			}
			buyProductnum = sb.toString();
			buyProductnum = buyProductnum.substring(0, buyProductnum.length() - 1);
		}else{
			// With no products loaded, buy-now (1) returns the stored productnum and cart checkout
			// (2) returns "".
			if(buyType==1){
				return buyProductnum;
			}
			return "";
		}
		return buyProductnum;
	}

	/**
	 * Stores the coupon total and joins the ids, e.g. ["3","7"] gives "3,7", then recomputes the
	 * payable total.
	 */
	public void setCash_amount(double cash,List<String> list) {
		cash_amount = cash;
		cash_coupon_ids = TextUtils.join(",", list);
		tv_cash2.setText("-¥" + cash);
		setRsult();
	}

	public void setRsult(){
		/*
		依次扣除购物券、本币抵扣和退货圈金额，结果不小于0，再加上运费
		 */
		double totalAmount = totalMoney-cash_amount;//购物券优先
		// Example: totalMoney 100, coupons 20, deduction 30 and pick 60 all on gives -10, clamped
		// to 0, plus freight 8 shows "¥ 8.00"; freight is never reduced.
		if(switchview.isChecked()){//本币抵扣
			totalAmount = totalAmount-deduct_amount;
			tv_dk2.setText("-¥"+deduct_amount);
		}else{
			tv_dk2.setText("-¥0");
		}
		if(sv_thq.isChecked()){//退货圈
			totalAmount = totalAmount-thq_amount;
			rl_thq2.setVisibility(View.VISIBLE);
			tv_thq2.setText("-¥"+thq_amount);
		}else{
			rl_thq2.setVisibility(View.GONE);
		}
		if(totalAmount<0){
			totalAmount = 0;
		}
		amount_tv.setText("¥ " + df.format(totalAmount+totalFreight));

	}
	/**
	 * Back is consumed and a confirm dialog decides whether to finish; other keys go to the
	 * default handling.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:{
				DefaultDialog.getInstance(ProductOrderConfirmActivity.this, false, "订单未提交,确认放弃吗?", new DefaultDialog.Click() {
					@Override public void ok() {
						finish();
					}
					@Override public void cancel() {

					}
				}).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_tips_close:
				rl_tips.setVisibility(View.GONE);
				break;
			case R.id.btn_progopay://支付
				// "1" makes checkFrame ask the server first; otherwise the order flow starts at
				// once.
				if (showupdaterelation.equals("1")) {
					checkFrame();
				} else {
					toBuy();
				}
				break;
			case R.id.tv_back://返回
				DefaultDialog.getInstance(this, false, "订单未提交,确认放弃吗?", new DefaultDialog.Click() {
					@Override public void ok() {
						finish();
					}

					@Override public void cancel() {
					}
				}).show();
				break;
			case R.id.rl_cash://购物券
				// Null when no coupons are available, in which case rl_cash is also disabled.
				if(cashCouponPop!=null){
					cashCouponPop.show(getSupportFragmentManager(), "1");
				}
				break;
			case R.id.rl_post_id:
				//跳转到身份证照相页面
				if(status.equals("1")){
					return;
				}
				// The ID screen needs a chosen address with a non-empty id; its result code 201
				// triggers requestData.
				if(addressModel!=null&&addressModel.getAddress_id()!=null&&!addressModel.getAddress_id().equals("")){
					Intent intent = new Intent(context,OrderIdentityCardActivity.class);
					intent.putExtra("name", addressModel.getRealname());
					intent.putExtra("address_id", addressModel.getAddress_id());
					startActivityForResult(intent,201);
				}else{
					ToastUtils.show(context, "请先填写收货信息");
				}
				break;
			case R.id.rtlt_editaddress://编辑地址
				Intent intent = new Intent(context, SelectAddressActivity.class);
				// onActivityResult dispatches on resultCode, so this request code is not checked
				// there.
				startActivityForResult(intent, 101);
				break;
			default:
				break;
		}
	}

	private void toBuy() {
		//首先需要判断收货地址是否设置
		if(!(addressModel!=null&&addressModel.getAddress_id()!=null&&!addressModel.getAddress_id().equals(""))){
			ToastUtils.show(context, "请选择货人地址信息!");
			return;
		}else if(status!=null&&!status.isEmpty()&&!status.equals("1")){//需要身份证
			DefaultDialog.getInstance(context, false, "您还未上传收货人身份证信息，是否现在上传！", "取消", "去上传", new DefaultDialog.Click() {
				@Override
				public void ok() {
					Intent intent = new Intent(context,OrderIdentityCardActivity.class);
					intent.putExtra("address_id", addressModel.getAddress_id());
					intent.putExtra("name", addressModel.getRealname());
					startActivityForResult(intent,201);
				}
				@Override
				public void cancel() {
				}
			}).show();
		}else{
			requestAddOrder();
		}
	}

	/**
	 * 检查是否需要先变更邀请关系，不需要则直接下单
	 */
	private void checkFrame() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken, ""));
		// type "1" is sent with every check from this screen.
		data.put("type", "1");
		AsyncHttpUtil.get(context, "user.user.bindparentiframe", data, new JsonGeted() {

			@Override
			public void jsonGeted(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject data = obj.getJSONObject("data");
					// "1" shows the server's message with a way to InviteChangeActivity and places
					// no order; any other value, or a parse failure, proceeds to toBuy.
					String isceng = data.has("isupdaterelation") ? data.getString("isupdaterelation") : "0";
					String content = data.has("content") ? data.getString("content") : "";
					if(isceng.equals("1")){//跳转到更新上级体系页面
						DefaultDialog.getInstance(context, false, content + "", new DefaultDialog.Click() {
							@Override public void ok() {
								startActivity(new Intent().setClass(context, InviteChangeActivity.class));
							}

							@Override
							public void cancel() {
							}
						}).show();
					}else{
						//下单
						toBuy();
					}
				} catch (Exception e) {
					e.printStackTrace();
					toBuy();
				}
			}

			// Overridden with an empty body, so the base requestFinish is not called for this
			// request.
			@Override public void requestFinish() {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page start and end are reported under the same page name so the two events pair up.
		MobclickAgent.onPageEnd("商品订单确认");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商品订单确认");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties and drops the static coupon list held by CashCouponFragment2 when this screen is
		// destroyed.
		if (CashCouponFragment2.CashCouponList != null) {
			CashCouponFragment2.CashCouponList.clear();
			CashCouponFragment2.CashCouponList = null;
		}
	}

	/**
	 * Set from the showorder response or the address picker; null means no address has been
	 * chosen.
	 */
	private ReceiveAddressModel addressModel;

	//当地址变换时的反馈数据  201--id_num 100--返回地址 108--返回继续支付 -->220
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 100 carries a chosen address; requestData then sends its id so totals match
		// the new address.
		if (resultCode == 100) {
			if (data == null) {
				return;
			}
			addressModel = (ReceiveAddressModel) data.getSerializableExtra("address");
			if (addressModel != null) {
				llyt_detailaddress.setVisibility(View.VISIBLE);
				tvName.setText(addressModel.getRealname());
				tvphone.setText(addressModel.getMobile());
				tvAddress.setText(addressModel.getCity() + addressModel.getAddress());
				requestData();
			}
		} else if (resultCode == 108) {
			// Reopens payment for the order already placed, using the saved order number and
			// amounts.
			Intent intent = new Intent(context, ChoosePayActivity.class);
			intent.putExtra("orderNo", orderNo);
			intent.putExtra("orderType", 1);
			intent.putExtra("isBull", isBull);
			intent.putExtra("amount", df.format(totalMoney+totalFreight));
			intent.putExtra("bull", String.valueOf(totaBull));
			startActivityForResult(intent, 220);
		} else if(resultCode == 220){
			enterPayResult(orderNo);
		}
		//上传身份证号之后刷新数据
		if (resultCode == 201) {
			requestData();
		}
	}

	/**
	 * Flattens every business's products into one array, each product carrying its business's
	 * remark; two businesses with 2 and 1 products give 3 entries. On a JSONException the entries
	 * built so far are returned.
	 */
	public String getShoppingPostList(List<BusinessModel> businessModels) {
		//每项包含productid、productnum、skuid、cartid和所属商家的remark
		JSONArray jsonArray = new JSONArray();
		try {
			for(int i = 0; i<businessModels.size(); i++) {
				List<ProductModel> productModels = businessModels.get(i).getProductlist();
				for(int j =0; j < productModels.size(); j++) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("productid",productModels.get(j).getProductid());
					jsonObject.put("productnum",productModels.get(j).getProductnum());
					jsonObject.put("skuid",productModels.get(j).getSkuid());
					jsonObject.put("cartid",productModels.get(j).getCartid());
					jsonObject.put("remark", businessModels.get(i).getRemark());
					jsonArray.put(jsonObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray.toString();
	}


}
