// Stand-in for Umeng share (com.umeng.socialize): isInstall asks the PackageManager whether the
// share target's app (WeChat com.tencent.mm, QQ com.tencent.mobileqq) is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA media) {
		try {
			activity.getPackageManager().getPackageInfo(media == SHARE_MEDIA.WEIXIN ? "com.tencent.mm" : "com.tencent.mobileqq", 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
