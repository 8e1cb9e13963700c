/*
 * Shows the user's "mine" page: avatar, nickname, role tag, grade, a three-column grid, a
 * horizontal management list and message icon, with clicks opening account activities. Each resume
 * resets the role in UserInfo to "1" and posts "user.index.main" with mtoken. The response is
 * parsed into a UserModel, the raw JSON is stored in preferences, and setHeadData fills the views.
 * setHeadData replaces model with PreferencesUtils.getUserModel and copies the role and model into
 * UserInfo and preferences. Clicks do nothing until model is non-null. A RongIM unread-count
 * observer for system and private conversations is registered on resume and removed on pause, and
 * it switches the message icon.
 */
package com.obleto.east.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obleto.east.adapter.MineGridManagerAdapter;
import com.obleto.east.adapter.MineMaplyGridAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.UserModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.tt.AddressManagerActivity;
import com.obleto.east.tt.BalanceIdentityActivity;
import com.obleto.east.tt.CashActivity;
import com.obleto.east.tt.CashCouponActivity;
import com.obleto.east.tt.CommentListActivity;
import com.obleto.east.tt.CouponActivity;
import com.obleto.east.tt.JiayouJiluActivity;
import com.obleto.east.tt.MsgActivity;
import com.obleto.east.tt.MyCashActivity;
import com.obleto.east.tt.MyCollectionActivity;
import com.obleto.east.tt.OrderModuleActivity;
import com.obleto.east.tt.ProfitBountyRecordActivity;
import com.obleto.east.tt.R;
import com.obleto.east.tt.SetActivity;
import com.obleto.east.tt.ShoppingCartActivity;
import com.obleto.east.tt.StoreOrderModuleActivity;
import com.obleto.east.tt.ThirdOrderActivity;
import com.obleto.east.tt.WaitReceiveActivity;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.util.PreferencesUtils;
import com.obleto.east.widget.CustomGridview;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class MainMineFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * The inflated page, kept across view recreation so that initView runs once per fragment
	 * instance.
	 */
	private View meView;

    /**
     * A shared Intent that the bull_layout and wait_receive_layout clicks reassign before starting
     * their activity.
     */
    private Intent intent;
    private TextView tv_date;
    private TextView tv_vip_count;
    private TextView user_name_tv;
    private ImageView no_head_tv;
    private ImageView iv_kefu;
    private ImageView user_head_iv;
    private ImageView iv_level;
    private TextView shopping_car_num;//购物车数量
    private TextView store_order_num;
    private TextView mall_order_num;
    /**
     * Set from the response in showUserInfo, then replaced in setHeadData. Null until then, and
     * onClick ignores every click while it is null.
     */
    private UserModel model;
    private RecyclerView cgv_manager;
    private MineGridManagerAdapter mineGridManagerAdapter;
    private CustomGridview cgv_map;
    private MineMaplyGridAdapter mineGridAdapter;
    private LinearLayout management_layout;
    private RelativeLayout yj_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the views only once, and reuses the same view on later calls.
        if (meView == null) {
            meView = inflater.inflate(R.layout.mine_fragment, null);
            initView(meView);
        }
        return meView;
    }

    private void initView(View view) {
        intent = new Intent();
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
        user_head_iv = (ImageView) view.findViewById(R.id.user_head_iv);
        user_head_iv.setOnClickListener(this);
        no_head_tv = (ImageView) view.findViewById(R.id.no_head_tv);
        user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
        iv_level = (ImageView) view.findViewById(R.id.iv_level);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_vip_count = (TextView) view.findViewById(R.id.tv_vip_count);
        cgv_map = (CustomGridview) view.findViewById(R.id.cgv_map);
        cgv_map.setColumnWidth(10);
        // The map grid shows three columns.
        cgv_map.setNumColumns(3);
        mineGridAdapter = new MineMaplyGridAdapter(getActivity());
        cgv_map.setAdapter(mineGridAdapter);

        cgv_manager = (RecyclerView) view.findViewById(R.id.cgv_manager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The management list scrolls horizontally in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cgv_manager.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and only gets data in setHeadData.
        mineGridManagerAdapter = new MineGridManagerAdapter(R.layout.item_mine_grid);
        cgv_manager.setAdapter(mineGridManagerAdapter);

        view.findViewById(R.id.dk_layout).setOnClickListener(this);
        view.findViewById(R.id.yin_layout).setOnClickListener(this);
        view.findViewById(R.id.bull_layout).setOnClickListener(this);
        view.findViewById(R.id.thq_layout).setOnClickListener(this);
        view.findViewById(R.id.wait_receive_layout).setOnClickListener(this);
        management_layout = (LinearLayout) view.findViewById(R.id.management_layout);
        view.findViewById(R.id.rl_store_order).setOnClickListener(this);
        view.findViewById(R.id.rl_mall_order).setOnClickListener(this);
        view.findViewById(R.id.rl_shopping_car).setOnClickListener(this);
        view.findViewById(R.id.rl_rating).setOnClickListener(this);
        view.findViewById(R.id.rl_collection).setOnClickListener(this);
        view.findViewById(R.id.rl_address).setOnClickListener(this);
        view.findViewById(R.id.rl_coupon).setOnClickListener(this);
        view.findViewById(R.id.jy_layout).setOnClickListener(this);
        view.findViewById(R.id.rl_third).setOnClickListener(this);
        iv_kefu = (ImageView) view.findViewById(R.id.iv_kefu);
        iv_kefu.setOnClickListener(this);
        yj_layout = (RelativeLayout) view.findViewById(R.id.yj_layout);
        yj_layout.setOnClickListener(this);

        store_order_num = (TextView) view.findViewById(R.id.store_order_num);
        mall_order_num = (TextView) view.findViewById(R.id.mall_order_num);
        shopping_car_num = (TextView) view.findViewById(R.id.shopping_car_num);
    }

    public void setHeadData() {
        // This replaces the model just parsed in showUserInfo. If it returns null, the views and
        // UserInfo keep their previous values and model becomes null, which disables clicks.
        model = PreferencesUtils.getUserModel(getActivity());
        if (model == null) {
            return;
        }
        // Takes the user's role from the model into UserInfo, which showUserInfo sets to "1"
        // before each request, and stores it.
        UserInfo.getInstance().setRole(model.getData().getUserinfo().getRole());
        PreferencesUtils.putString(getActivity(), PreferencesUtils.role, UserInfo.getInstance().getRole());
        // The avatar load is requested before the empty check. An empty headerpic only makes the
        // no_head_tv placeholder visible.
        ImageLoader.getInstance().displayImage(model.getData().getUserinfo().getHeaderpic(), user_head_iv, ImageLoaderHelper.options_100_100);
        if (model.getData().getUserinfo().getHeaderpic().equals("")) {
            no_head_tv.setVisibility(View.VISIBLE);
        } else {
            no_head_tv.setVisibility(View.GONE);
        }
        if(model.getData().getUserinfo().getGrade() != null){
            // Grade is prefixed with an empty string to turn it into text, and a null grade leaves
            // the previous text.
            tv_date.setText(""+model.getData().getUserinfo().getGrade());
        }
        user_name_tv.setText(model.getData().getUserinfo().getNickname());

        // The role code chooses the tag image. For example "6" shows the storekeeper tag and "8"
        // the regional agent tag, while "1" and any code not listed show the normal member tag.
        switch (model.getData().getUserinfo().getRole()) {
            case "1":
                iv_level.setImageResource(R.drawable.tag_normal_member);
                break;
            case "2":
                iv_level.setImageResource(R.drawable.tag_vip);
                break;
            case "6":
                iv_level.setImageResource(R.drawable.tag_storekeeper);
                break;
            case "7":
                iv_level.setImageResource(R.drawable.tag_service_provider);
                break;
            case "9":
                iv_level.setImageResource(R.drawable.tag_agent_city);
                break;
            case "8":
                iv_level.setImageResource(R.drawable.tag_agent_region);
                break;
            default:
                iv_level.setImageResource(R.drawable.tag_normal_member);
                break;
        }

        tv_vip_count.setText(model.getData().getRemit_remark());

        // The grid gets a new list only when the map list has entries. An empty list leaves the
        // grid with whatever it showed before.
        if (!TextUtils.isEmpty(model.getData().getMaplist().toString()) && model.getData().getMaplist().size() != 0) {
            mineGridAdapter.setList(model.getData().getMaplist(),model);
        }
        if (!TextUtils.isEmpty(model.getData().getApplylist().toString()) && model.getData().getApplylist().size() != 0) {
            management_layout.setVisibility(View.VISIBLE);
            // The list is cleared before adding, so repeated resumes replace the management
            // entries instead of appending duplicates. An empty apply list hides the whole
            // section.
            mineGridManagerAdapter.getData().clear();
            mineGridManagerAdapter.addData(model.getData().getApplylist());
        } else {
            management_layout.setVisibility(View.GONE);
        }

        UserInfo.getInstance().setUserModel(getActivity(),model);

    }

    @Override
    public void onClick(View v) {
        // Without a loaded model, every click, including settings, is ignored.
        if (model == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.user_head_iv:
            // The avatar and the settings row both open SetActivity.
            case R.id.rl_setting:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.rl_store_order://店铺订单
                startActivity(new Intent(getActivity(), StoreOrderModuleActivity.class));
                break;
            case R.id.rl_mall_order://云集订单
                startActivity(new Intent(getActivity(), OrderModuleActivity.class));
                break;
            case R.id.rl_shopping_car://购物车
                startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                break;
            case R.id.rl_rating://评论
                startActivity(new Intent(getActivity(), CommentListActivity.class));
                break;
            case R.id.rl_collection://收藏
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.rl_address://地址管理
                startActivity(new Intent(getActivity(), AddressManagerActivity.class));
                break;
            case R.id.rl_coupon:
                startActivity(new Intent(getActivity(), ProfitBountyRecordActivity.class));
                break;
            case R.id.iv_kefu:
                startActivity(new Intent().setClass(getActivity(), MsgActivity.class));
                break;
            case R.id.yj_layout:
                startActivity(new Intent(getActivity(), MyCashActivity.class).putExtra("type", 1));
                break;
            case R.id.dk_layout:
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;
            case R.id.yin_layout:
                startActivity(new Intent(getActivity(), CashCouponActivity.class));
                break;
            case R.id.bull_layout:
                intent = new Intent(getActivity(), CashActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.thq_layout:
                startActivity(new Intent(getActivity(), BalanceIdentityActivity.class).putExtra("type", 1));
                break;
            case R.id.wait_receive_layout:
                intent = new Intent(getActivity(), WaitReceiveActivity.class);
                // Passes the cash value from the model's fut list to WaitReceiveActivity. The
                // model is non-null here because of the check at the top.
                intent.putExtra("cash", model.getData().getFutList().getCash());
                startActivity(intent);
                break;
            case R.id.jy_layout:
                startActivity(new Intent().setClass(getActivity(), JiayouJiluActivity.class));
                break;
            case R.id.rl_third:
                startActivity(new Intent().setClass(getActivity(), ThirdOrderActivity.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts under the same name.
        MobclickAgent.onPageEnd("我的");
        // onResume adds the observer again.
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unreadMessageObserver);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("我的");
        // The user data is reloaded and the observer re-registered on every resume.
        showUserInfo();
        refreshUnreadMessageObserver();
    }

    /**
     * 融云消息未读消息监听
     */
    public void refreshUnreadMessageObserver() {
        try {
            // Removing before adding keeps a repeated call from registering the same observer
            // twice. The add covers only system and private conversations.
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(
                    unreadMessageObserver);
            RongIM.getInstance().addUnReadMessageCountChangedObserver(
                    unreadMessageObserver, new Conversation.ConversationType[]{
                            Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PRIVATE}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 系统和私聊会话的未读数变化时切换消息图标
    private IUnReadMessageObserver unreadMessageObserver = new IUnReadMessageObserver() {

        // Does nothing while mtoken is empty. Otherwise a count of 0 shows the normal message
        // icon, and any other count, such as 3, shows the highlighted one.
        @Override
        public void onCountChanged(int count) {
            try {
                if (UserInfo.getInstance().getMtoken().isEmpty()) {
                    return;
                }
                if (count == 0) {
                    iv_kefu.setImageResource(R.drawable.ic_nav_center_message);
                } else {
                    iv_kefu.setImageResource(R.drawable.ic_center_message_light);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The role stays "1" until a response reaches setHeadData, so it remains "1" if the request
     * fails or parsing throws.
     */
    public void showUserInfo() {
        UserInfo.getInstance().setRole("1");
        Map<String, String> map = new HashMap<>();
        map.put("mtoken", UserInfo.getInstance().getMtoken());
        AsyncHttpUtil.post(getActivity(), -1, "user.index.main", map, new JsonGeted() {

            @Override
            public void jsonGeted(String str) {
                try {
                    // Parsing comes first, so a response that fails to parse is neither cached nor
                    // shown, and the catch only logs it.
                    model = GsonUtils.fromJson(str, UserModel.class);
                    //写入缓存
                    PreferencesUtils.putString(getActivity(), PreferencesUtils.UserInfo, str);
                    // Runs after the raw JSON is stored in preferences, where setHeadData reads
                    // the model from through PreferencesUtils.getUserModel.
                    setHeadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestErrorNot200(int requestAction, String failInfo) {
                super.requestErrorNot200(requestAction, failInfo);
            }
        });
    }
}
