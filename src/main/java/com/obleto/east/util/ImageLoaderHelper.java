package com.obleto.east.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader set-up and the display options the screens use.
 */
public class ImageLoaderHelper {
	private static final int PLACEHOLDER = 0xffeeeeee;

	public static DisplayImageOptions options_100_100 = withPlaceholder();
	public static DisplayImageOptions options_200_200 = withPlaceholder();
	public static DisplayImageOptions options_400_400 = withPlaceholder();
	public static DisplayImageOptions options_600_300 = withPlaceholder();
	public static DisplayImageOptions options_store_200_200 = withPlaceholder();
	public static DisplayImageOptions options_head_protrait = withPlaceholder();
	/** No placeholder: the view stays as it is until the image arrives. */
	public static DisplayImageOptions options_blank = builder().build();
	public static DisplayImageOptions options_Qrcode = builder().build();

	/**
	 * Initialises the loader once. Called from DeviceInfo.init, which WelcomeActivity and every
	 * BaseActivity (in onCreate) call before any image is shown.
	 */
	public static void init(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	private static DisplayImageOptions withPlaceholder() {
		return builder()
				.showImageOnLoading(new ColorDrawable(PLACEHOLDER))
				.showImageForEmptyUri(new ColorDrawable(PLACEHOLDER))
				.showImageOnFail(new ColorDrawable(PLACEHOLDER))
				.build();
	}
}
