/*
 * Changes the password of the stored account in two steps. First the mobile number read from
 * preferences gets an SMS code; then that code and the new password go to the server. Both
 * requests use the same stored number, which is shown and cannot be edited. Each response is read
 * from modelData, where status "200" means success. The page closes only when the change succeeds.
 */
package com.valmetor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

/**
 * 修改密码页面: the logged-in user's mobile gets an SMS code, then the code and the new password
 * (twice) go to RequestService.requestModifyPassword.
 */
public class ModifyPasswordActivity extends BaseActivity {

    /**
     * Read once in findViewById and reused for both requests, so a change to the stored number
     * after the page opens is not picked up.
     */
    private String mobile;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText codeEdit;

    @Override
    public String getUMPageName() {
        return "修改密码";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.forget_pwd_modify);
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mobile = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_MOBILE, "");
        ((TextView) findViewById(R.id.activity_register_phonenumber)).setText(mobile);
        passwordEdit = (EditText) findViewById(R.id.activity_register_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.activity_register_confirmpassword);
        codeEdit = (EditText) findViewById(R.id.activity_register_verification_code);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        findViewById(R.id.activity_register_getverificationcode_btn).setOnClickListener(this);
        findViewById(R.id.activity_register_immediateregistration_btn).setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.left_imageview:
                finish();
                break;
            case R.id.activity_register_getverificationcode_btn:
                // The stored token is Base64-encoded and sent with the code request, along with
                // the fixed type argument 1.
                String token = CustomCommonUtil.getBase64(CustomCommonUtil.getToken(appcontext));
                RequestService.requestFetchCode(this, mobile, 1, token, new Response.Listener<ResponseEntity>() {
                    @Override
                    public void onResponse(ResponseEntity response) {
                        // On success the toast shows the server's "timesMsg" text; otherwise it
                        // shows "msg".
                        String key = "200".equals(response.modelData.get("status").toString()) ? "timesMsg" : "msg";
                        ToastUtil.getShortToastByString(appcontext, response.modelData.get(key).toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                break;
            // The checks run in order: code, then password, then confirmation, then that the two
            // match. Only the first failure is toasted, and nothing is sent.
            case R.id.activity_register_immediateregistration_btn:
                final String password = passwordEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.getShortToast(appcontext, R.string.verification_code_hint);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.getShortToast(appcontext, R.string.password_hint);
                    return;
                }
                if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                    ToastUtil.getShortToast(appcontext, R.string.confirm_password_hint);
                    return;
                }
                // The strings are compared exactly as typed, with no trimming, so a trailing space
                // makes them differ.
                if (!password.equals(confirmPasswordEdit.getText().toString())) {
                    ToastUtil.getShortToast(appcontext, R.string.password_repeat_error);
                    return;
                }
                RequestService.requestModifyPassword(this, mobile, password, code, new Response.Listener<ResponseEntity>() {
                    @Override
                    public void onResponse(ResponseEntity response) {
                        // Any status other than "200" shows the server's message and keeps the
                        // page open for another try.
                        if (!"200".equals(response.modelData.get("status").toString())) {
                            ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                        } else {
                            ToastUtil.getShortToast(appcontext, R.string.modiy_new_password_success);
                            finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Only the title is set here; the fields and the number are already prepared in
        // findViewById.
        mTitleTextView.setText(R.string.change_password);
    }
}
