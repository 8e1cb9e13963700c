/*
 * Each call runs request, which shows the optional dialog and then fetches the reply on a pooled
 * worker thread. The reply is handed to deliver on the main thread. deliver reads the reply's
 * code: 200 goes to jsonGeted, any other code goes to requestErrorNot200 with msg, and a failed
 * fetch or a reply without a readable code goes to requestFailure. requestFinish follows each of
 * these, so callers can rely on it as the last callback.
 */
package com.obleto.east.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.widget.LoadingDialog;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the backend: {@code BASE_URL + api}, params form-encoded, on a worker thread; the reply
 * goes to the JsonGeted on the main thread. A loading int of 0 shows a LoadingDialog while the
 * call runs (closed here, as many callers override requestFinish without super); -1 shows none.
 */
public class AsyncHttpUtil {
	public static final String _nnh_key = "nnh0a5f3e";
	/**
	 * Public and not final, so BASE_URL can be replaced at runtime; the system property nnh.server
	 * supplies the start value when set.
	 */
	public static String BASE_URL = System.getProperty("nnh.server", "http://127.0.0.1:18866/");

	/**
	 * A cached pool makes a new thread only when none is idle, so concurrent calls never wait on
	 * one another.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Posts with no loading dialog.
	 */
	public static void post(Context context, String api, Map<String, String> params, JsonGeted jsonGeted) {
		request(context, -1, true, api, params, jsonGeted);
	}

	/**
	 * Loading 0 shows a dialog; any other value shows none.
	 */
	public static void post(Context context, int loading, String api, Map<String, String> params, JsonGeted jsonGeted) {
		request(context, loading, true, api, params, jsonGeted);
	}

	/** @param msg always "" at the call sites; not used */
	public static void get(Context context, int loading, String msg, String api, Map<String, String> params, JsonGeted jsonGeted) {
		request(context, loading, false, api, params, jsonGeted);
	}

	/**
	 * Sends a GET with no loading dialog, the form appended to the URL.
	 */
	public static void get(Context context, String api, Map<String, String> params, JsonGeted jsonGeted) {
		request(context, -1, false, api, params, jsonGeted);
	}

	private static void request(Context context, int loading, final boolean isPost, final String api,
			final Map<String, String> params, final JsonGeted jsonGeted) {
		// Created and shown on the calling thread, so callers that pass 0 must call from the main
		// thread.
		final LoadingDialog dialog = loading == 0 ? new LoadingDialog(context) : null;
		if (dialog != null) {
			dialog.show();
		}
		jsonGeted.setHttpContext(context);
		// The handler is tied to the main looper, so every callback runs on the UI thread,
		// whichever thread made the call.
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(() -> {
			// body stays null when fetch or encode throws; deliver turns that into requestFailure.
			String body = null;
			try {
				body = fetch(isPost, api, encode(params));
			} catch (Exception e) {
				e.printStackTrace();
			}
			final String reply = body;
			handler.post(() -> deliver(reply, dialog, jsonGeted));
		});
	}

	/**
	 * The dialog closes before any callback, so a callback that opens a new screen never sees the
	 * old dialog.
	 */
	private static void deliver(String reply, LoadingDialog dialog, JsonGeted jsonGeted) {
		if (dialog != null) {
			dialog.dismiss();
		}
		try {
			int code;
			String msg;
			try {
				// A null reply, text that is not JSON, or a missing or non-int code all throw
				// here.
				JSONObject js = new JSONObject(reply);
				code = js.getInt("code");
				msg = js.optString("msg");
			} catch (Exception e) {
				jsonGeted.requestFailure();
				// This return still runs the finally block, so requestFinish follows
				// requestFailure too.
				return;
			}
			// Only code 200 counts as success; for example, {"code":500,"msg":"x"} calls
			// requestErrorNot200(500, "x").
			if (code == 200) {
				jsonGeted.jsonGeted(reply);
			} else {
				jsonGeted.requestErrorNot200(code, msg);
			}
		} finally {
			jsonGeted.requestFinish();
		}
	}

	/**
	 * Joins pairs as key=value with & and UTF-8 URL-encodes each side. An entry with a null value
	 * is skipped, so {mtoken "a b", type null} gives mtoken=a+b. The pair order follows the map's
	 * iteration order.
	 */
	private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() != null) {
				sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String fetch(boolean isPost, String api, String query) throws Exception {
		// For GET, the form follows ? only when it is non-empty; POST keeps the URL bare and
		// writes the form as the body.
		URLConnection conn = new URL(BASE_URL + api + (isPost || query.isEmpty() ? "" : "?" + query)).openConnection();
		if (isPost) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(query.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
			// The \A delimiter makes the whole stream one token. An empty body has none, so next()
			// throws, and request then delivers a null reply.
			return in.useDelimiter("\\A").next();
		}
	}
}
