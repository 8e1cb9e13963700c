// Stand-in for WeChat sign-in: the WeChat SDK is not rebuilt, so authorize hands back a new
// openid ("wx" + random hex) on the main thread, as if the user had agreed in WeChat.
package com.obleto.east.stub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class WechatAuth {

	public interface Callback {
		void onOpenid(String openid);
	}

	public static void authorize(Activity a, Callback cb) {
		String openid = "wx" + Long.toHexString(new Random().nextLong());
		new Handler(Looper.getMainLooper()).post(() -> cb.onOpenid(openid));
	}
}
