/*
 * Lets the user bind to a superior by entering that person's phone number. A confirm tap with a
 * non-blank entry posts it to user.user.updaterelation. That request's success callback shows a
 * toast and starts a second request, to user.index.main. The second reply is stored raw in
 * preferences under the UserInfo key, and finish() is called only from that callback, so the
 * screen closes only once the profile reply has arrived.
 */
package com.obleto.east.tt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.PreferencesUtils;
import com.obleto.east.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class InviteChangeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Input for the superior's phone number; it is read trimmed both when it is validated and when
     * it is posted.
     */
    private EditText et_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_change);
        find(R.id.iv_back).setOnClickListener(this);
        et_nickname = find(R.id.et_nickname);
        find(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty, so no request is sent for it.
                if(TextUtils.isEmpty(et_nickname.getText().toString().trim())){
                    ToastUtils.show(context,"请输入上级手机号");
                }else{
                    updaterelation();
                }
            }
        });
    }

    private void updaterelation() {
        Map<String, String> params = new HashMap<>();
        params.put("mtoken", "" + UserInfo.getInstance().getMtoken());
        params.put("parentmobile", et_nickname.getText().toString().trim());
        // Only the success callback is handled here, so the toast and the profile refresh run only
        // after the server accepts the relation.
        AsyncHttpUtil.post(context, 0, "user.user.updaterelation", params, new JsonGeted() {
            @Override
            public void jsonGeted(String result) {
                ToastUtils.show(context, "提交成功");
                showUserInfo();
            }
        });
    }

    private void showUserInfo() {
        // 请求参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("mtoken", UserInfo.getInstance().getMtoken());
        AsyncHttpUtil.post(context, -1, "user.index.main", params,
                new JsonGeted() {
                    @Override
                    public void jsonGeted(String result) {
                        try {
                            // The whole reply string is saved, so later readers of
                            // PreferencesUtils.UserInfo get the fresh profile; finish() follows
                            // only after the save.
                            PreferencesUtils.putString(context, PreferencesUtils.UserInfo, result);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestErrorNot200(int statusCode, String errorResponse) {
                        super.requestErrorNot200(statusCode, errorResponse);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
