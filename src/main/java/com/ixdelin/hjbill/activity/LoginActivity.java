/*
 * Takes a phone number and SMS code, logs the user in, then picks the next screen from the
 * server's config status. Both buttons reach onViewClicked. requestCode and login each trim and
 * check the phone before sending a map to the API service. A successful login stores the returned
 * user through UserManager and marks the analytics user before checkOrderConfig sends the status
 * request. Its answer opens MainActivity or PreferenceSelectActivity and then closes this screen.
 */
package com.ixdelin.hjbill.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.UserManager;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.hjbill.bean.UserInfo;
import com.ixdelin.hjbill.util.SensorsTracker;
import com.ixdelin.normal.base.baseui.BaseActivity;
import com.ixdelin.normal.base.baseutile.ToastUtils;
import com.ixdelin.normal.base.baseview.ClearEditText;
import com.ixdelin.normal.base.baseview.SubmitButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号验证码登录. After login, a user who has not chosen products yet goes to
 * PreferenceSelectActivity, others to MainActivity.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Minimum length of the trimmed phone; checkPhone rejects anything shorter, e.g. a 10-digit
     * entry, and lets 11 or more characters through.
     */
    private static final int PHONE_LENGTH = 11;

    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.sb_login)
    SubmitButton sbLogin;

    /**
     * Starts a new task and clears the old one, so it works from any context (also a non-activity
     * one when the session ended) and back does not return to screens of the old session.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        sbLogin.watchViews(etPhone, etCode);
    }

    @OnClick({R.id.tv_get_code, R.id.sb_login})
    public void onViewClicked(View view) {
        // The ids are the two views named in @OnClick; any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_get_code:
                requestCode();
                break;
            case R.id.sb_login:
                login();
                break;
        }
    }

    /**
     * Shows a toast and returns false for an empty or short phone number.
     */
    private boolean checkPhone(String phone) {
        // Callers pass trimmed text, so a field holding only spaces counts as empty here.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return false;
        }
        if (phone.length() < PHONE_LENGTH) {
            ToastUtils.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void requestCode() {
        // Trimmed, so surrounding spaces are neither counted by checkPhone nor sent as the mobile
        // value.
        String phone = etPhone.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        // Only success is handled here, with a toast; every other outcome is left to
        // ResponseSubscriber.
        ApiClient.getInstance().apiService.getAuthenticationCode(map)
                .compose(SchedulerTransformer.<ApiResponse>applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        ToastUtils.show("验证码已发送");
                    }
                });
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        // The code is only checked for emptiness; its length and format are not checked here.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        ApiClient.getInstance().apiService.loginByMobile(map)
                .compose(SchedulerTransformer.<ApiResponse<UserInfo>>applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse<UserInfo>>(this) {
                    @Override
                    protected void onSuccess(ApiResponse<UserInfo> response) {
                        // saveUser copies token, openid and mobile from content, or stores an
                        // empty user when content is null, and updates UserManager.currentUser
                        // before checkOrderConfig sends its request.
                        UserManager.saveUser(LoginActivity.this, response.content);
                        SensorsTracker.loginSensorsUser();
                        // This screen stays open until that request succeeds, since finish is
                        // called only in its onSuccess.
                        checkOrderConfig();
                    }
                });
    }

    /**
     * content must be an object; a missing "configured" counts as not configured.
     */
    private void checkOrderConfig() {
        ApiClient.getInstance().apiService.getOrderConfigStatus()
                .compose(SchedulerTransformer.<ApiResponse>applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // The raw ApiResponse leaves content's Java type open, so content is
                        // written back to JSON with Gson and reparsed to read one field; e.g.
                        // content {"configured":true} yields an object whose "configured" is true.
                        JsonObject object = (JsonObject) new JsonParser().parse(new Gson().toJson(response.content));
                        JsonElement configured = object.get("configured");
                        // A missing key and a JSON null both take the else branch: {} or
                        // {"configured":null} open PreferenceSelectActivity, {"configured":true}
                        // opens MainActivity.
                        if (configured != null && !configured.isJsonNull() && configured.getAsBoolean()) {
                            MainActivity.start(LoginActivity.this);
                        } else {
                            PreferenceSelectActivity.start(LoginActivity.this);
                        }
                        // Finishing after the next screen starts removes login from the back
                        // stack, so back does not return to it.
                        finish();
                    }
                });
    }
}
