/*
 * Splash screen. Unless it was only brought to the front, it starts NnhMainService, requests
 * startup-banner data and schedules a 2800 ms decision runnable. The banner callback fills the
 * url, thumb and type fields and preloads the image. The runnable then opens either MainActivity
 * alone or MainActivity with GeneralizedActivity stacked on top, using the preferences
 * "versionCode", "generalizDate" and "generaliaImg" to decide. Afterwards it restores the stored
 * tokens and user model into UserInfo and finishes.
 */
package com.obleto.east.tt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.instance.DeviceInfo;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.service.NnhMainService;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.util.IntoUtils;
import com.obleto.east.util.PackageUtils;
import com.obleto.east.util.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
    /**
     * Stay null until the banner response is parsed; the delayed runnable reads them to decide
     * whether an ad is shown.
     */
    private String url, thumb, banner_type, bname, time;
    private int urltype;
    /**
     * Held as a field so onDestroy can remove the pending 2800 ms runnable from this same handler.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the task is only brought forward, the splash closes without starting the service or
        // the request.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {// 被带到前台时直接关闭
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        DeviceInfo.getInstance().init(this);
        Intent intent = new Intent(this, NnhMainService.class);
        intent.putExtra("SERVICE_KEY", 99);
        startService(intent);
        requestGeneralized();
        // The 2800 ms delay is the only window for the banner response. If it has not arrived yet,
        // url is still null and MainActivity opens directly. Leaving the splash first cancels it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int versionCode = PreferencesUtils.getInt(WelcomeActivity.this, "versionCode", 0);
                int curVersionCode = PackageUtils.getAppVersionCode(WelcomeActivity.this);
                // The stored default is 0, so the first launch and any version change record the
                // new code and open MainActivity without an ad.
                if (versionCode != curVersionCode) {
                    PreferencesUtils.putInt(WelcomeActivity.this, "versionCode", curVersionCode);
                    IntoUtils.startActivity(WelcomeActivity.this,
                            new Intent(WelcomeActivity.this, MainActivity.class));
                } else {
                    // optString yields "" for a missing key, so both null (no response yet) and ""
                    // lead straight to MainActivity.
                    if (url == null || url.isEmpty()) {
                        IntoUtils.startActivity(WelcomeActivity.this,
                                new Intent(WelcomeActivity.this, MainActivity.class));
                        finishSelf();
                    } else {
                        String generalizDate = PreferencesUtils.getString(WelcomeActivity.this, "generalizDate", "");
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String curDate = df.format(new Date());
                        String generaliaImg = PreferencesUtils.getString(WelcomeActivity.this, "generaliaImg", "");
                        // If the banner image changed since last run, the stored date is reset so
                        // the daily check cannot match today.
                        if (!generaliaImg.isEmpty() && !generaliaImg.equals(thumb)) {
                            generalizDate = "1970-01-01";
                            PreferencesUtils.putString(WelcomeActivity.this, "generalizDate", "1970-01-01");
                        }

                        // With banner_type "2" the ad shows at most once per day. Trace: on run 1
                        // with thumb A and nothing stored, the image mismatches and only
                        // MainActivity opens. On run 2 A matches and the date differs, so today is
                        // stored and enter runs. A later run the same day matches the date and
                        // skips the ad.
                        if (banner_type.equals("2")) {
                            if (generalizDate.equals(curDate) || !generaliaImg.equals(thumb)) {
                                IntoUtils.startActivity(WelcomeActivity.this,
                                        new Intent(WelcomeActivity.this, MainActivity.class));
                                finishSelf();
                            } else {
                                PreferencesUtils.putString(WelcomeActivity.this, "generalizDate", curDate);
                                enter();
                            }

                        } else {
                            // Other banner types show the ad on every launch whose image matches
                            // the previous one.
                            if (!generaliaImg.equals(thumb)) {
                                IntoUtils.startActivity(WelcomeActivity.this,
                                        new Intent(WelcomeActivity.this, MainActivity.class));
                                finishSelf();
                            } else {
                                PreferencesUtils.putString(WelcomeActivity.this, "generalizDate", curDate);
                                enter();
                            }
                        }
                    }
                }
                // Runs after every branch, including the version-change one, so the next launch
                // compares against this run's thumb.
                PreferencesUtils.putString(WelcomeActivity.this, "generaliaImg", thumb);

                // 登录相关
                UserInfo.getInstance()
                        .setMtoken(PreferencesUtils.getString(WelcomeActivity.this, PreferencesUtils.mtoken, ""));
                UserInfo.getInstance()
                        .setRtoken(PreferencesUtils.getString(WelcomeActivity.this, PreferencesUtils.rtoken, ""));
                if (PreferencesUtils.getUserModel(WelcomeActivity.this) != null) {
                    UserInfo.getInstance().setUserModel(WelcomeActivity.this,
                            PreferencesUtils.getUserModel(WelcomeActivity.this));
                }
                // Finishes the splash in every branch after the tokens and user model are
                // restored.
                finish();
            }
        }, 2800);
    }

    /**
     * MainActivity sits under GeneralizedActivity, so leaving the ad lands on MainActivity; the
     * banner fields travel as extras.
     */
    public synchronized void enter() {
        Intent generalizedIntent = new Intent(this, GeneralizedActivity.class);
        generalizedIntent.putExtra("urltype", urltype);
        generalizedIntent.putExtra("url", url);
        generalizedIntent.putExtra("thumb", thumb);
        generalizedIntent.putExtra("bname", bname);
        generalizedIntent.putExtra("time", time);
        Intent[] intents = {new Intent(this, MainActivity.class), generalizedIntent};
        startActivities(intents);
        finishSelf();
    }

    public void finishSelf() {
        // Uses a new Handler rather than the field, so onDestroy's removal does not cancel this
        // 200 ms finish.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 200);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("启动页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("启动页");
        MobclickAgent.onResume(this);
    }

    /**
     * 广告显隐
     */
    public void requestGeneralized() {
        Map<String, String> map = new HashMap<String, String>();
        // Sends whatever mtoken UserInfo holds now; the stored tokens are only copied into
        // UserInfo later, inside the delayed runnable.
        map.put("_mtoken", UserInfo.getInstance().getMtoken());
        AsyncHttpUtil.get(this, "Sys.SysAdvert.startupBanner", map, new JsonGeted() {

            @Override
            public void jsonGeted(String json) {
                try {
                    JSONObject js = new JSONObject(json);
                    js = js.getJSONObject("data");
                    banner_type = js.optString("banner_type");
                    thumb = js.optString("thumb");
                    bname = js.optString("bname");
                    url = js.optString("url");
                    time = js.optString("time");
                    // A missing urltype makes opt return null and toString throw; that exception
                    // and a non-numeric value are caught below, with the earlier string fields
                    // already set.
                    urltype = Integer.parseInt(js.opt("urltype").toString());
                    // loadImageSync blocks until the image is loaded, so it runs on its own thread
                    // instead of the callback's.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            ImageLoader.getInstance().loadImageSync(thumb, ImageLoaderHelper.options_blank);
                        }
                    }).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFinish() {

            }

            @Override
            public void requestFailure() {
                super.requestFailure();
            }
        });
    }


}
