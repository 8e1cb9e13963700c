/*
 * Feeds adapters and pop-up windows two items each, parsed from JSON, as a hosting screen would,
 * and checks the texts they show and what their taps do. A bare BaseActivity serves as host. show
 * puts an adapter into a ListView or RecyclerView set as the host's content and returns the texts
 * AppTest.texts reads. open shows a PopupWindow centred on the decor view, and started consumes
 * and checks the next started intent. host and list are shared between the helpers, and list
 * always holds the last adapter shown.
 */
package com.obleto.east;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obleto.east.adapter.*;
import com.obleto.east.entity.*;
import com.obleto.east.tt.*;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Adapters and pop-ups whose hosts lie outside this part, fed two items as a host would. */
@RunWith(RobolectricTestRunner.class)
public class OutsidePartsTest {
	Activity host;
	ViewGroup list;

	static <T> List<T> two(Class<T> type, String json) {
		// Wraps the comma-joined JSON objects in brackets and parses them with Gson into a List of
		// type. The tests' JSON uses bare keys and single quotes, which Gson's lenient parsing
		// accepts.
		return new Gson().fromJson("[" + json + "]", TypeToken.getParameterized(List.class, type).getType());
	}

	/** Shows the adapter in a list on the host screen and reads what the rows show. */
	List<String> show(Object adapter) {
		// A ListAdapter goes into a ListView. Anything else is cast to RecyclerView.Adapter and
		// given a LinearLayoutManager, without which the RecyclerView lays out no rows.
		if (adapter instanceof ListAdapter) {
			list = new ListView(host);
			((ListView) list).setAdapter((ListAdapter) adapter);
		} else {
			RecyclerView rv = new RecyclerView(host);
			rv.setLayoutManager(new LinearLayoutManager(host));
			rv.setAdapter((RecyclerView.Adapter) adapter);
			list = rv;
		}
		host.setContentView(list);
		// A short run lets the rows lay out before their texts are read.
		AppTest.run(Duration.ofMillis(100));
		return AppTest.texts(list);
	}

	List<String> open(PopupWindow pop) {
		pop.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		AppTest.run(Duration.ofMillis(100));
		assertTrue(pop.isShowing());
		return AppTest.texts(pop.getContentView());
	}

	void tapAndClose(PopupWindow pop, int id) {
		pop.getContentView().findViewById(id).performClick();
		// After the tap, 500 ms pass and the pop-up must have closed.
		AppTest.run(Duration.ofMillis(500));
		assertFalse(pop.isShowing());
	}

	Intent started(Class<?> type) {
		// Consumes the next started intent, so each call checks a different start.
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void eachPartShowsItsItemsAndAnswersTaps() {
		AppTest.server();
		host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		assertEquals(Arrays.asList("近一周", "近一月"), show(new HomePullAdapter(host, two(HomePullModel.class, "{name:'近一周'},{name:'近一月'}"))));
		HorizontalListViewAdapter products = new HorizontalListViewAdapter(host,
				two(ProductListModel.class, "{productname:'茶',prouctprice:'9.90'},{productname:'酒',prouctprice:'20'}"));
		assertEquals(Arrays.asList("茶", "9.90", "酒", "20"), show(products));
		// setSelectIndex(1) moves the check mark to the second row. Rows are read through list,
		// which still holds the products list.
		products.setSelectIndex(1);
		AppTest.run(Duration.ofMillis(100));
		assertFalse(list.getChildAt(0).findViewById(R.id.checked_img).isShown());
		assertTrue(list.getChildAt(1).findViewById(R.id.checked_img).isShown());
		// Amount and unit are joined into one text, so 10 and 股 show as 10股, and -2 keeps its
		// sign.
		assertEquals(Arrays.asList("分红", "10股", "转让", "-2股"), show(new GuquanDetailAdapter(host,
				two(GuquanDetailModel.class, "{title:'分红',amount:'10',unit:'股'},{title:'转让',amount:'-2',unit:'股'}"))));

		assertTrue(show(new MyTeamAdapter(host, two(TeamModel.class, "{customerid:'11',nickname:'甲',brobrok:'5'},{customerid:'12',nickname:'乙'}")))
				.containsAll(Arrays.asList("甲", "佣金：", "5", "乙")));
		// Tapping row 1's item_layout starts the member detail with that row's customerid, 12.
		list.getChildAt(1).findViewById(R.id.item_layout).performClick();
		assertEquals("12", started(TeamMemberDetailActivity.class).getStringExtra("customerid"));

		// A missing addtime shows as 注册时间：null, because the label is joined to the raw field.
		assertTrue(show(new NiuShopListAdapter(host, two(NiuShopListModel.class, "{businessname:'一店',addtime:'01-01'},{businessname:'二店'}")))
				.containsAll(Arrays.asList("一店", "注册时间：01-01", "二店", "注册时间：null")));
		NiurenListAdapter ranks = new NiurenListAdapter(host, null);
		// Built with a null list, the adapter shows no rows until setList supplies data.
		assertEquals(0, show(ranks).size());
		ranks.setTotal(10);
		ranks.setList(two(NiurenListModel.class, "{nickname:'甲',mobile:'138',stoCount:'8'},{nickname:'乙',mobile:'139',stoCount:'3'}"));
		AppTest.run(Duration.ofMillis(100));
		// Each row shows a rank, nickname, mobile and stoCount. With total 10 the ranks read 10
		// and 9, counting down from total.
		assertEquals(Arrays.asList("10", "甲", "138", "8", "9", "乙", "139", "3"), AppTest.texts(list));
		// NoticeAdapter takes only a layout id, and its rows come from addData.
		NoticeAdapter notices = new NoticeAdapter(R.layout.item_notice);
		notices.addData(two(NoticeModel.class, "{title:'公告一',addtime:'01-01'},{title:'公告二',addtime:'02-01'}"));
		assertEquals(Arrays.asList("公告一", "01-01", "公告二", "02-01"), show(notices));

		// Amount is shown with 元, and a missing addtime shows as null.
		assertEquals(Arrays.asList("138", "01-01", "50元", "成功", "139", "null", "30元", "失败"), show(new PrepaidRecordAdapter(host, two(PrepaidRecordModel.DataBean.ListBean.class,
				"{mobile:'138',result_text:'成功',amount:'50',addtime:'01-01',status:'1'},{mobile:'139',result_text:'失败',amount:'30',status:'-1'}"))));
		// Status "1" colours the status text 0xff3fbe72 and status "-1" colours it 0xfff93a18,
		// compared as ARGB ints.
		assertEquals(0xff3fbe72, ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getCurrentTextColor());
		assertEquals(0xfff93a18, ((TextView) list.getChildAt(1).findViewById(R.id.tv_status)).getCurrentTextColor());

		PrepaidRefActiviesAdapter activities = new PrepaidRefActiviesAdapter(R.layout.item_prepaid_activity);
		activities.addData(two(PrepaidActivitiesModel.DataBean.ActivityBean.class,
				"{button_text:'说明',is_copy:'0',url:'http://a.example/'},{button_text:'复制',is_copy:'1',url:'http://b.example/'}"));
		assertEquals(Arrays.asList("说明", "复制"), show(activities));
		// With is_copy "0" the url opens in WebViewActivity. With is_copy "1" it is copied to the
		// clipboard and a toast explains where to open it.
		list.getChildAt(0).findViewById(R.id.tv_activities).performClick();
		assertEquals("http://a.example/", started(WebViewActivity.class).getStringExtra("url"));
		list.getChildAt(1).findViewById(R.id.tv_activities).performClick();
		assertEquals("http://b.example/", ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("复制成功！\n请至微信app内部打开链接", ShadowToast.getTextOfLatestToast());
		PrefRessultAdapter rewards = new PrefRessultAdapter(R.layout.item_oil_detail);
		rewards.addData(two(RechargeModel.DataBean.ActiveBean.class, "{money:'5',name:'红包',one_desc:'满50可用'},{money:'2',name:'券',two_desc:'限加油'}"));
		// Each row shows money, name, then whichever of one_desc or two_desc is set.
		assertEquals(Arrays.asList("5", "红包", "满50可用", "2", "券", "限加油"), show(rewards));

		PopupWindow pop = new ShopClosePop(host, "09:00-21:00");
		assertTrue(open(pop).contains("09:00-21:00"));
		// Both shop pop-ups show the text they were given and close when the shade is tapped.
		tapAndClose(pop, R.id.v_pop_shade);
		pop = new ShopDecorationingPop(host, "装修至月底");
		assertTrue(open(pop).contains("装修至月底"));
		tapAndClose(pop, R.id.v_pop_shade);
		pop = new ShowImagePop(host, AsyncHttpUtil.BASE_URL + "img/qr1.png");
		open(pop);
		pop.getContentView().findViewById(R.id.tv_refresh).performClick();
		// The image pop-up is given a URL under BASE_URL. Its refresh button is tapped while it is
		// showing, and it closes when ll_content is tapped.
		tapAndClose(pop, R.id.ll_content);
		ShowNoticePop notice = new ShowNoticePop(host, 1);
		notice.setBullAmount(3.5);
		// Type 1 shows the bull amount with two decimals (3.5 as 3.50) and closes on its get
		// button. Type 2 lists the rows it was given and closes on ib_close.
		assertTrue(open(notice).containsAll(Arrays.asList("消费一笔送一笔！", "3.50", "领取")));
		tapAndClose(notice, R.id.tv_get_bull);
		notice = new ShowNoticePop(host, 2);
		notice.setDatas(two(ShowNoticeModel.class, "{title:'满100',amount:'10'},{title:'满200',amount:'25'}"));
		assertTrue(open(notice).containsAll(Arrays.asList("消费多少送多少！", "满100", "10", "满200", "25", "知道了")));
		tapAndClose(notice, R.id.ib_close);

		String[] chosen = new String[2];
		// The listener gets the shown name and the data name. Choosing sales yields 销量最好 and
		// salecount and colours that option main_red_btn.
		SortChoosePop sort = new SortChoosePop(host, (showName, dataName) -> { chosen[0] = showName; chosen[1] = dataName; });
		sort.showAsDropDown(host.getWindow().getDecorView(), 0, 0);
		TextView sales = sort.getContentView().findViewById(R.id.tv_sort_salecount);
		tapAndClose(sort, R.id.tv_sort_salecount);
		assertEquals(Arrays.asList("销量最好", "salecount"), Arrays.asList(chosen));
		assertEquals(host.getResources().getColor(R.color.main_red_btn), sales.getCurrentTextColor());

		for (int type = 1; type <= 2; type++) {
			new ShuoMClickableSpan("说明", type, host).onClick(null);
			// Type 1 opens a url containing id=25& and type 2 one containing id=26&, that is "2"
			// followed by 4 + type. The trailing & makes sure the id ends there.
			assertTrue(started(WebViewActivity.class).getStringExtra("url").contains("id=2" + (4 + type) + "&"));
		}
	}
}
