package com.obleto.east.asynchttp;

import android.content.Context;
import android.text.TextUtils;

import com.obleto.east.util.ToastUtils;

/**
 * Callback of one AsyncHttpUtil call, run on the main thread: {@link #jsonGeted} on code 200,
 * {@link #requestErrorNot200(int, String)} on any other code, {@link #requestFailure} when no
 * readable reply came, then {@link #requestFinish} in every case.
 */
public abstract class JsonGeted {
	/** The caller's Context, handed over by AsyncHttpUtil before each call, for the toasts. */
	private Context httpContext;

	public void setHttpContext(Context context) {
		httpContext = context;
	}

	/** @param json the whole reply body, {"code":200,"msg":...,"data":...} */
	public abstract void jsonGeted(String json);

	public void requestErrorNot200(int code, String msg) {
		requestErrorNot200(msg);
	}

	public void requestErrorNot200(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			ToastUtils.show(httpContext, msg);
		}
	}

	public void requestFailure() {
		ToastUtils.show(httpContext, "网络连接失败");
	}

	public void requestFinish() {
	}
}
