/*
 * Shows a deposit release screen that loads a remark and an amount from the server when it opens
 * and submits a release request on confirm. The title comes from the launching intent, requestData
 * fills the two text views, and roleservicereturn posts the stored token and closes the screen
 * once the server accepts it.
 */
package com.obleto.east.tt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.PreferencesUtils;
import com.obleto.east.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReleaseDepositActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView et_status;
    private String title;
    private TextView tv_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_released_deposit);
        find(R.id.rl_back).setOnClickListener(this);
        find(R.id.tv_confirm).setOnClickListener(this);

        // The intent's "title" extra is shown as the header text.
        title = getIntent().getStringExtra("title");
        tv_title = find(R.id.tv_title);
        tv_title.setText(title + "");

        et_status = find(R.id.et_status);
        tv_amount = find(R.id.tv_amount);
        requestData();
    }

    /**
     * Both this request and roleservicereturn send only the stored token, with an empty string
     * when none is saved.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken, ""));
        AsyncHttpUtil.post(context, 0, "user.user.servicereturninfo", map, new JsonGeted() {
            @Override
            public void jsonGeted(String data_json) {
                try {
                    JSONObject obj = new JSONObject(data_json).getJSONObject("data");
                    String remark = "";
                    String amount = "";
                    // A missing key leaves its view set to an empty string rather than keeping its
                    // old text.
                    if (obj.has("remark")) {
                        remark = obj.getString("remark");
                    }
                    if (obj.has("amount")) {
                        amount = obj.getString("amount");
                    }
                    et_status.setText(remark);
                    tv_amount.setText(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Overridden with an empty body and no super call, so the base JsonGeted requestFinish
            // does not run for this request.
            @Override
            public void requestFinish() {
            }
        });
    }

    private void roleservicereturn() {
        Map<String, String> map = new HashMap<>();
        map.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken, ""));
        AsyncHttpUtil.post(context, 0, "user.user.roleservicereturn", map, new JsonGeted() {
            @Override
            public void jsonGeted(String data_json) {
                // The screen closes only on a successful response; on failure it stays open so the
                // user can confirm again.
                ToastUtils.show(context, "提交成功，等待审核！");
                finish();
            }

            @Override
            public void requestFinish() {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_confirm:
                roleservicereturn();
                break;
        }
    }
}
