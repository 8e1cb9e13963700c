/*
 * Shows the mall home page as a tab strip over a ViewPager, with one MainMallFragment2 page for
 * each menu entry. The menu comes from a JSON array kept in a cache file under the app cache
 * directory. getCache reads that file when the view is first built. requestMenuData posts a
 * request on every resume, overwrites the same file with the response's "data" array, and builds
 * tabs from it only while no tabs exist yet. setData refills three lists in step, one index per
 * tab, and setTab uses the id list to pick a page. The header buttons open the category, search
 * and message screens, or the login screen when mtoken is empty.
 */
package com.obleto.east.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.obleto.east.adapter.MyFragmentStateAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.tt.LoginActivity;
import com.obleto.east.tt.MalOutsideCategoryActivity;
import com.obleto.east.tt.MsgActivity;
import com.obleto.east.tt.R;
import com.obleto.east.tt.SearchActivity;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.FileUtils;
import com.obleto.east.util.ToastUtils;
import com.obleto.east.util.ViewHelper;
import com.obleto.east.widget.PagerSlidingTabStrip;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainMallNewFragment extends BaseFragment implements View.OnClickListener {


    private PagerSlidingTabStrip tabs;
    private View rootView;
    /**
     * Tab titles and menu ids, index-aligned with mFragments so that position i in all three
     * describes the same tab.
     */
    private List<String> listCateSub = null;
    private List<String> listCateId = null;
    private MyFragmentStateAdapter mfrFragmentAdapter;
    private List<Fragment> mFragments;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView hands listCateSub and mFragments to the adapter, so
        // the adapter is built over these list objects and not over null.
        listCateId = new ArrayList<String>();
        listCateSub = new ArrayList<String>();
        mFragments = new ArrayList<Fragment>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept for the life of the fragment instance, so inflation, tab styling,
        // adapter setup and the cache read run once even when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mall_new_fragment, null);
            rootView.findViewById(R.id.iv_catagory).setOnClickListener(this);
            rootView.findViewById(R.id.tv_car).setOnClickListener(this);
            rootView.findViewById(R.id.search_edit).setOnClickListener(this);
            tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
            tabs.setDividerColor(Color.TRANSPARENT);
            tabs.setIndicatorColor(getResources().getColor(R.color.main_red_btn));
            tabs.setTextCheckColor(getResources().getColor(R.color.main_red_btn));
            tabs.setUnderlineColor(getResources().getColor(R.color.main_tab_text_division));
            tabs.setTextColor(0xff646160);
            // The size is converted from 14dp to pixels for the current screen density.
            tabs.setTextSize(ViewHelper.dip2px(getActivity(), 14.0f));
            tabs.setIndicatorHeight(4);
            tabs.setUnderlineHeight(-1);
            tabs.setLineSpace(30);
            // The scroll offset is the screen width divided by 2.5 and cast to int; on a 1080 px
            // wide screen that is 432 px.
            tabs.setScrollOffset((int) (getResources().getDisplayMetrics().widthPixels / 2.5));
            mViewPager = (ViewPager) rootView.findViewById(R.id.main_viewpager);
            mfrFragmentAdapter = new MyFragmentStateAdapter(getChildFragmentManager(), mFragments,
                    listCateSub);
            mViewPager.setAdapter(mfrFragmentAdapter);
            // The lists are empty on first creation, so this reads the cache file when it exists
            // and tabs can appear before the network request returns.
            if (listCateSub.size() == 0) {
                getCache();
            }
        }

        return rootView;
    }

    public void requestMenuData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mtoken", UserInfo.getInstance().getMtoken());
        // The callback runs after this fragment's onResume, and getActivity() is used inside it
        // for the cache path.
        AsyncHttpUtil.post(getActivity(), "Mall.Mallindex.indexmenu", map, new JsonGeted() {

            @Override
            public void jsonGeted(String str) {
                try {
                    JSONObject jso = new JSONObject(str);
                    // The "data" array is serialised back to a string. That string is what gets
                    // cached and parsed by setData, so the file holds only the bare array. A
                    // missing key throws before the write, leaving the cache unchanged.
                    String data = jso.getJSONArray("data").toString();
                    FileUtils
                            .writeFile(FileUtils.getCacheFile(getActivity()) + "/mall_cache/home",
                                    data);
                    // When tabs already exist, from the cache or an earlier response, the new data
                    // only replaces the file contents and is shown the next time getCache runs.
                    if (listCateSub.size() == 0) {
                        setData(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFinish() {
                super.requestFinish();

            }
        });
    }

    /**
     * 给商城主页分类赋数据
     */
    public void setData(String data) {
        try {
            JSONArray list = new JSONArray(data);
            // All three lists are cleared before the length check. An empty array therefore leaves
            // them empty and returns before the adapter notification and tab setup below.
            listCateSub.clear();
            listCateId.clear();
            mFragments.clear();

            if (list.length() == 0) {
                return ;
            }

            // Each menu entry becomes a tab. With a single tab, the strip is hidden by the size
            // check below.
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                listCateSub.add(obj.optString("menuname"));
                // optString yields an empty string for a missing key, so an entry without "menuid"
                // still gets a tab, with an empty id.
                listCateId.add(obj.optString("menuid"));
                MainMallFragment2 listFragment = new MainMallFragment2();
                Bundle bundle = new Bundle();
                bundle.putString("menuid", obj.optString("menuid"));
                listFragment.setArguments(bundle);
                mFragments.add(listFragment);
            }

            // Notifies only after every list has its entry for each index, so the adapter sees a
            // consistent page count.
            mfrFragmentAdapter.notifyDataSetChanged();
            // num is the total character count of all titles and is used only for the expand rule
            // below.
            int num = 0;
            for (int i = 0; i < listCateSub.size(); i++) {
                num += listCateSub.get(i).length();
            }
            if (listCateSub.size() < 2) {
                tabs.setVisibility(View.GONE);
            } else {
                tabs.setVisibility(View.VISIBLE);
            }
            // Tabs stop stretching to fill the width only when there are more than four and the
            // titles total over 15 characters. Five titles of lengths 4, 4, 3, 3, 2 sum to 16 and
            // do not expand, while any four tabs always expand.
            if (listCateSub.size() > 4 && num > 15) {
                tabs.setShouldExpand(false);
            } else {
                tabs.setShouldExpand(true);
            }
            // The strip is bound after the adapter has been notified, so it reads the new page
            // count and titles.
            tabs.setViewPager(mViewPager);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取缓存
     */
    public void getCache() {
        try {
            // This is the same path requestMenuData writes to, and the file is read back as UTF-8.
            File file = new File(
                    FileUtils.getCacheFile(getActivity()) + "/mall_cache/home");
            if (file.exists()) {
                StringBuilder sb = FileUtils.readFile(file.getPath(), "UTF-8");
                setData(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_catagory:
                startActivity(new Intent(getActivity(), MalOutsideCategoryActivity.class));
                break;
            case R.id.search_edit:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;

            case R.id.tv_car:
                // An empty mtoken shows a toast and opens LoginActivity instead of MsgActivity.
                if (UserInfo.getInstance().getMtoken().isEmpty()) {
                    ToastUtils.showLongToast(getActivity(), "请先登录！");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MsgActivity.class));
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts under the same name.
        MobclickAgent.onPageEnd("商城新主页");

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商城新主页");
        // The menu is re-requested on every resume, which refreshes the cache file each time.
        requestMenuData();
    }

    /**
     * 设置切换
     *
     * @param tab 分类 id
     */
    public void setTab(String tab) {
        // The lists are created in onCreate, so this check only matters if the method is called
        // before then.
        if (listCateId == null) {
            return;
        }
        for (int i = 0; i < listCateId.size(); i++) {
            // Selects the first page whose menu id equals tab. An unknown id leaves the current
            // page unchanged.
            if (tab.equals(listCateId.get(i))) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

}
