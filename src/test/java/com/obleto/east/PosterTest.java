/*
 * Checks ShareProductPicActivity, the product poster screen, and ShareResultActivity. open fills a
 * JSON template into a ShareContentModel, passes it as the "shareContentModel" extra, and waits
 * until the picture list holds the expected count and the latest dialog has closed. tap clicks
 * list positions and reports each item's mark as + or -. The tests cover selection, saving under
 * the storage permission, the QR code's text, sharing to the com.tencent.mm package, and both
 * outcomes of the share result screen.
 */
package com.obleto.east;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.detector.Detector;
import com.obleto.east.entity.ShareContentModel;
import com.obleto.east.tt.*;
import com.obleto.east.util.AsyncHttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.Arrays;

/** The product poster (ShareProductPicActivity) and the share result (ShareResultActivity). */
@RunWith(RobolectricTestRunner.class)
public class PosterTest {
	/**
	 * Passed as the model's url and expected back, character for character, from the decoded QR
	 * code.
	 */
	static final String URL = "http://m.app.example/app/index.php?id=7&mid=1473";
	static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/** The poster of a product with two server pictures, once the list holds that many items. */
	static ShareProductPicActivity open(String url, String saleprice, String deduct, int items) {
		// Both banner entries use %1$s, so each is filled with the same image prefix. The tests'
		// count of 3 is item 0 plus these two pictures.
		return open(url, saleprice, deduct, "[{productpic:'%1$s1.png'},{productpic:'%1$s2.png'}]", items);
	}

	static ShareProductPicActivity open(String url, String saleprice, String deduct, String bannerimg, int items) {
		AppTest.server();
		String img = AsyncHttpUtil.BASE_URL + "img/shop";
		// bannerimg is spliced in before format runs, so its %1$s takes the first argument, img.
		// The ordinary %s markers take img, saleprice, deduct and url in order.
		String json = String.format("{title:'好茶',image:'%s1.png',prouctprice:'99',saleprice:'%s',deduct_use_prouct:'%s',url:'%s',"
				+ "bannerimg:\"" + bannerimg + "\"}", img, saleprice, deduct, url);
		Intent intent = new Intent().putExtra("shareContentModel", new Gson().fromJson(json, ShareContentModel.class));
		ShareProductPicActivity a = Robolectric.buildActivity(ShareProductPicActivity.class, intent).setup().get();
		RecyclerView list = a.findViewById(R.id.rlv_content);
		// Both the item count and the loading dialog having closed are required before the screen
		// is used.
		until(() -> list.getAdapter().getItemCount() == items && !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	static void until(java.util.function.BooleanSupplier c) {
		// Polls up to 100 times with 100 ms of run time between checks, then asserts the condition
		// so a timeout fails the test.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) AppTest.run(Duration.ofMillis(100));
		assertTrue(c.getAsBoolean());
	}

	/** Taps the items, then reads their marks as shown: + selected, - not. */
	static String tap(RecyclerView list, int... positions) {
		for (int p : positions) {
			// Running 100 ms before each click and after the last lets the list rebind. Every
			// position read must have a bound view holder.
			AppTest.run(Duration.ofMillis(100));
			list.findViewHolderForAdapterPosition(p).itemView.performClick();
		}
		AppTest.run(Duration.ofMillis(100));
		String s = "";
		for (int i = 0; i < list.getAdapter().getItemCount(); i++)
			s += list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_choose).isShown() ? "+" : "-";
		return s;
	}

	@Test
	public void posterListsPicturesAndSavesTheSelected() {
		ShareProductPicActivity a = open(URL, "120", "10", 3);
		assertEquals(Arrays.asList("好茶", "¥99", "原价：", "¥120", "券后价：¥10", "长按识别二维码"), AppTest.texts(a.findViewById(R.id.content_layout)));
		RecyclerView list = a.findViewById(R.id.rlv_content);
		// At first only item 0 is selected.
		assertEquals("+--", tap(list));
		// Tapping 0 leaves it selected, tapping 2 selects it, and tapping 1 twice turns it on and
		// back off, giving +-+.
		assertEquals("+-+", tap(list, 0, 2, 1, 1));
		a.findViewById(R.id.iv_save).performClick();
		// Save asks for storage with request code 100. Once granted, the two selected items are
		// written: two insert statements and a single toast.
		assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
		shadowOf(a.getApplication()).grantPermissions(STORAGE);
		a.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(2, shadowOf(a.getContentResolver()).getInsertStatements().size());
		a.findViewById(R.id.iv_all).performClick();
		// iv_all selects every item.
		assertEquals("+++", tap(list));
	}

	@Test
	public void qrCodeReadsAsTheProductUrl() throws Exception {
		ShareProductPicActivity a = open(URL, "120", "10", 3);
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight(), px[] = new int[w * h];
		qr.getPixels(px, 0, w, 0, 0, w, h);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)));
		// The bitmap's pixels are run through ZXing's detector and decoder directly. The text must
		// equal URL, and the code must not be read as mirrored.
		DecoderResult result = new Decoder().decode(new Detector(image.getBlackMatrix()).detect().getBits());
		assertEquals(URL, result.getText());
		assertFalse(result.getOther() instanceof QRCodeDecoderMetaData && ((QRCodeDecoderMetaData) result.getOther()).isMirrored());
	}

	@Test
	public void saveRefusedAsksForSettingsOnlyWhenDeniedForGood() {
		ShareProductPicActivity a = open(URL, "120", "10", 3);
		a.findViewById(R.id.iv_save).performClick();
		// While the rationale may still be shown, a denial only toasts. Once it may not, the
		// denial counts as final and an alert titled 权限请求 appears.
		shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		a.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("拒绝授权", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
		a.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("权限请求", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void wechatShareNeedsWechatInstalled() {
		ShareProductPicActivity a = open(URL, "120", "10", 3);
		shadowOf(a.getApplication()).grantPermissions(STORAGE);
		a.findViewById(R.id.tv_share_wechat).performClick();
		// Without com.tencent.mm installed, the share only toasts. Once that package is installed,
		// it starts its ShareImgUI with one image stream.
		until(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(a.getPackageManager()).installPackage(wechat);
		a.findViewById(R.id.tv_share_wechat).performClick();
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
		assertEquals(1, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}

	@Test
	public void productWithoutPicturesListsThePosterAlone() {
		ShareProductPicActivity a = open(URL, "120", "10", "[]", 1);
		// An empty banner list leaves the list with one item, which starts selected.
		assertEquals("+", tap(a.findViewById(R.id.rlv_content)));
	}

	@Test
	public void posterWithoutUrlFailsAndHidesEmptyPrices() {
		ShareProductPicActivity a = open("", "", "0", 0);
		// With an empty url the poster fails with a toast. With a blank saleprice and deduct "0",
		// only the title, the price and the QR caption are shown.
		assertEquals("生成海报失败...", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("好茶", "¥99", "长按识别二维码"), AppTest.texts(a.findViewById(R.id.content_layout)));
	}

	@Test
	public void shareResultShowsSuccessOrFailureAndCloses() {
		Activity ok = Robolectric.buildActivity(ShareResultActivity.class, new Intent()).setup().get();
		// Without an isSuccess extra the screen shows the success text. isSuccess false shows the
		// failure texts and icon, and both tv_done and tv_back finish the screen.
		assertTrue(AppTest.texts(ok.getWindow().getDecorView()).contains("分享已提交，请等待审核"));
		ok.findViewById(R.id.tv_done).performClick();
		assertTrue(ok.isFinishing());
		Activity failed = Robolectric.buildActivity(ShareResultActivity.class, new Intent().putExtra("isSuccess", false)).setup().get();
		assertEquals(Arrays.asList("返回", "提交结果", "支付失败", "完成"), AppTest.texts(failed.getWindow().getDecorView()));
		assertEquals(R.drawable.ic_pay_failure, shadowOf(((ImageView) failed.findViewById(R.id.iv_pay_result)).getDrawable()).getCreatedFromResId());
		failed.findViewById(R.id.tv_back).performClick();
		assertTrue(failed.isFinishing());
	}
}
