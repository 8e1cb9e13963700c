package com.obleto.east.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader set-up and the display options the screens use.
 */
public class ImageLoaderHelper {
	/** No placeholder: the view stays as it is until the image arrives. */
	public static DisplayImageOptions options_blank = builder().build(), options_Qrcode = options_blank;
	public static DisplayImageOptions options_100_100 = builder().showImageOnLoading(new ColorDrawable(0xffeeeeee))
			.showImageForEmptyUri(new ColorDrawable(0xffeeeeee)).showImageOnFail(new ColorDrawable(0xffeeeeee)).build(),
			options_200_200 = options_100_100, options_400_400 = options_100_100, options_600_300 = options_100_100,
			options_store_200_200 = options_100_100, options_head_protrait = options_100_100;

	/** Called from DeviceInfo.init, before any image is shown. */
	public static void init(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
	}
}
