/*
 * Hosts the two main tabs in one container, fl_main_content. The mall fragment is added at
 * creation, and the mine fragment only when that tab is first chosen. After that, tabs switch by
 * show and hide, so each fragment keeps its state. Choosing mine needs a non-empty mtoken; without
 * one, a toast appears and LoginActivity opens.
 */
package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.obleto.east.fragment.MainMallNewFragment;
import com.obleto.east.fragment.MainMineFragment;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.util.ToastUtils;

/**
 * 主页面: the mall tab (MainMallNewFragment) and the "mine" tab (MainMineFragment), switched by a
 * plain bottom tab bar. The mine tab is added the first time it is chosen; a signed-out user is
 * sent to LoginActivity instead.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_tab_mall, tv_tab_mine;
	/**
	 * mineFragment stays null until the mine tab is first shown; showTab uses that null to choose
	 * between add and show.
	 */
	private Fragment mallFragment, mineFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tv_tab_mall = find(R.id.tv_tab_mall);
		tv_tab_mine = find(R.id.tv_tab_mine);
		tv_tab_mall.setOnClickListener(this);
		tv_tab_mine.setOnClickListener(this);
		mallFragment = new MainMallNewFragment();
		// Committed before showTab(0), so the mall fragment is already queued when that
		// transaction shows it.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, mallFragment, "mall").commit();
		showTab(0);
	}

	/**
	 * @param index 0 商城, 1 我的
	 */
	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (index == 0) {
			ft.show(mallFragment);
			if (mineFragment != null) {
				ft.hide(mineFragment);
			}
		} else {
			if (mineFragment == null) {
				mineFragment = new MainMineFragment();
				ft.add(R.id.fl_main_content, mineFragment, "mine");
			} else {
				ft.show(mineFragment);
			}
			ft.hide(mallFragment);
		}
		ft.commit();
		// The chosen tab's label turns main_red and the other main_tab_text_n; for example, index
		// 1 gives a grey mall label and a red mine label.
		tv_tab_mall.setTextColor(ContextCompat.getColor(context, index == 0 ? R.color.main_red : R.color.main_tab_text_n));
		tv_tab_mine.setTextColor(ContextCompat.getColor(context, index == 1 ? R.color.main_red : R.color.main_tab_text_n));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tab_mall:
				showTab(0);
				break;
			case R.id.tv_tab_mine:
				// A user counts as signed in when the stored mtoken is non-empty; otherwise the
				// current tab stays and LoginActivity opens over it.
				if (UserInfo.getInstance().getMtoken().isEmpty()) {
					ToastUtils.showLongToast(context, "请先登录！");
					startActivity(new Intent(context, LoginActivity.class));
				} else {
					showTab(1);
				}
				break;
		}
	}
}
