/*
 * Runs the password-reset screen for a phone number passed in the launching Intent under
 * "login_name". The user asks for an SMS code; on a successful reply a waitResendThread counts
 * down 60 seconds and posts button updates through the shared handler, so only the main thread
 * touches the button. Submitting checks the phone number, code and both passwords in a fixed
 * order, then sends the reset. On success it stores the phone number as the saved login name and
 * goes back. onDestroy interrupts any running countdown and drops pending handler posts.
 */
package com.valmetor.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 找回密码页面
 */
public class ForgetPwdModiyActivity extends BaseActivity {

    private TextView activity_register_phonenumber;
    private EditText activity_register_password;
    private EditText activity_register_confirmpassword;
    private EditText activity_register_verification_code;
    private TextView activity_register_getverificationcode_btn;
    private TextView activity_register_immediateregistration_btn;
    private ImageView register_password_del;
    private ImageView register_confirm_password_del;

    private String phonenumber;
    private String password;
    private String confirmpassword;
    private String verificationcode;
    /**
     * Created with the activity on the main thread, so Runnables posted here from the countdown
     * thread run on the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Latest countdown thread, kept so onDestroy can interrupt it.
     */
    private waitResendThread mWaitResendThread;

    @Override
    public String getUMPageName() {
        return "找回密码";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.forget_pwd_modify);
    }

    @Override
    public void findViewById() {
        getTitleId();
        // Null when the extra is absent; the isEmpty checks in onClickEvent then stop both
        // requests with a prompt.
        phonenumber = getIntent().getStringExtra("login_name");
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);

        // The number is shown read-only; this screen has no field for editing it.
        activity_register_phonenumber = (TextView) findViewById(R.id.activity_register_phonenumber);
        activity_register_phonenumber.setText(phonenumber);
        activity_register_password = (EditText) findViewById(R.id.activity_register_password);
        activity_register_confirmpassword = (EditText) findViewById(R.id.activity_register_confirmpassword);
        activity_register_verification_code = (EditText) findViewById(R.id.activity_register_verification_code);
        activity_register_getverificationcode_btn = (TextView) findViewById(R.id.activity_register_getverificationcode_btn);
        activity_register_immediateregistration_btn = (TextView) findViewById(R.id.activity_register_immediateregistration_btn);
        register_password_del = (ImageView) findViewById(R.id.register_password_del);
        register_confirm_password_del = (ImageView) findViewById(R.id.register_confirm_password_del);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        activity_register_getverificationcode_btn.setOnClickListener(this);
        activity_register_immediateregistration_btn.setOnClickListener(this);
        register_password_del.setOnClickListener(this);
        register_confirm_password_del.setOnClickListener(this);
        // Both password fields share one pattern: the clear icon shows only while the field has
        // text and, per the focus listener, only while it has focus.
        activity_register_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (activity_register_password.getText().toString().length() > 0) {
                    register_password_del.setVisibility(View.VISIBLE);
                } else {
                    register_password_del.setVisibility(View.GONE);
                }
            }
        });
        activity_register_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the icon even if text remains, so at most the focused field
                // shows its icon.
                if (hasFocus && (activity_register_password.getText().toString().length() > 0)) {
                    register_password_del.setVisibility(View.VISIBLE);
                } else {
                    register_password_del.setVisibility(View.GONE);
                }
            }
        });
        activity_register_confirmpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (activity_register_confirmpassword.getText().toString().length() > 0) {
                    register_confirm_password_del.setVisibility(View.VISIBLE);
                } else {
                    register_confirm_password_del.setVisibility(View.GONE);
                }
            }
        });
        activity_register_confirmpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && (activity_register_confirmpassword.getText().toString().length() > 0)) {
                    register_confirm_password_del.setVisibility(View.VISIBLE);
                } else {
                    register_confirm_password_del.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.left_imageview:
                // Leaves the screen without sending anything.
                finish();
                break;
            case R.id.register_password_del:
                // Emptying the field fires afterTextChanged, which then hides this same icon.
                activity_register_password.setText("");
                break;
            case R.id.register_confirm_password_del:
                activity_register_confirmpassword.setText("");
                break;
            case R.id.activity_register_getverificationcode_btn:
                // The number comes from the Intent, not user input, so it is validated here before
                // any request is made.
                if (TextUtils.isEmpty(phonenumber)) {
                    ToastUtil.getShortToast(appcontext, R.string.loginname_prompt);
                    return;
                }
                if (!CustomCommonUtil.isPhone(phonenumber)) {
                    ToastUtil.getShortToast(appcontext, R.string.phoneformat_error);
                    return;
                }
                String token = CustomCommonUtil.getBase64(CustomCommonUtil.getToken(appcontext));

                RequestService.requestFetchCode(this, phonenumber, 1, token,
                        new Response.Listener<ResponseEntity>() {
                            @Override
                            public void onResponse(ResponseEntity response) {
                                // The status is compared as text, so only exactly "200" counts as
                                // success; any other value shows the server's "msg".
                                if (!(response.modelData.get("status").toString().equals("200"))) {
                                    ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                                } else {
                                    ToastUtil.getShortToastByString(appcontext, response.modelData.get("timesMsg").toString());
                                    // Example: times 3 starts the 60-second countdown, times 6
                                    // only shows timesMsg and leaves the button enabled.
                                    int times = Integer.valueOf(response.modelData.get("times").toString());
                                    if (times <= 5) {
                                        // Each qualifying reply starts a new thread, and the field
                                        // then points to the newest one.
                                        mWaitResendThread = new waitResendThread();
                                        mWaitResendThread.start();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });

                break;
            case R.id.activity_register_immediateregistration_btn:
                // Values are read at click time into fields, so later edits do not affect a
                // request already sent.
                password = activity_register_password.getText().toString();
                confirmpassword = activity_register_confirmpassword.getText().toString();
                verificationcode = activity_register_verification_code.getText().toString();
                // Checks stop at the first failure, so the user sees one message at a time: phone,
                // code, password, confirmation, then match.
                if (TextUtils.isEmpty(phonenumber)) {
                    ToastUtil.getShortToast(appcontext, R.string.loginname_prompt);
                    return;
                }
                if (!CustomCommonUtil.isPhone(phonenumber)) {
                    ToastUtil.getShortToast(appcontext, R.string.phoneformat_error);
                    return;
                }
                if (TextUtils.isEmpty(verificationcode)) {
                    ToastUtil.getShortToast(appcontext, R.string.verification_code_hint);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.getShortToast(appcontext, R.string.password_hint);
                    return;
                }
                if (TextUtils.isEmpty(confirmpassword)) {
                    ToastUtil.getShortToast(appcontext, R.string.confirm_password_hint);
                    return;
                }
                // Plain case-sensitive string equality; "abc" and "ABC" are rejected as a
                // mismatch.
                if (!(password.equals(confirmpassword))) {
                    ToastUtil.getShortToast(appcontext, R.string.password_repeat_error);
                    return;
                }
                RequestService.requestUpdatePassword(this, phonenumber, verificationcode, password, new Response.Listener<ResponseEntity>() {
                            @Override
                            public void onResponse(ResponseEntity response) {
                                // This reply uses "success" equal to "0" for success, unlike the
                                // "status" of "200" used for the code request.
                                if (!(response.modelData.get("success").toString().equals("0"))) {
                                    ToastUtil.getShortToastByString(appcontext, response.modelData.get("desc").toString());
                                } else {
                                    ToastUtil.getShortToast(appcontext, R.string.modiy_new_password_success);
                                    // Saved before leaving so the new login name is stored under
                                    // USER_LOGINNAME.
                                    SharedPreferenceUtil.setStringSPAttrs(
                                            appcontext,
                                            SharedPreferenceUtil.AttrInfo.USER_LOGINNAME,
                                            phonenumber);
                                    onBackPressed();
                                }
                            }
                        }
                );
                break;

            default:
                break;
        }
    }

    /**
     * 重新获取验证码前的倒计时线程
     */
    public class waitResendThread extends Thread {
        /**
         * Per-thread counter, so every new thread starts again from 60.
         */
        private int waitResendTime = 60;

        /**
         * Trace: the button shows 60, 59, ... 1, about a second each, then is re-enabled once the
         * counter reaches 0.
         */
        public void run() {
            if (activity_register_getverificationcode_btn != null) {
                while (waitResendTime > 0) {
                    try {
                        // Each pass disables the button and updates the remaining seconds before
                        // sleeping.
                        if (waitResendTime > 0) {
                            setSendSmsBtnState(false, waitResendTime);
                        }
                        sleep(1000);
                        waitResendTime--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        setSendSmsBtnState(true, waitResendTime);
                        return;
                    }
                }
                setSendSmsBtnState(true, waitResendTime);
            }
        }
    }

    /**
     * Called from the countdown thread, so the view work is posted to the main-thread handler
     * instead of done directly.
     */
    private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity_register_getverificationcode_btn.setEnabled(ifEnabled);
                if (ifEnabled) {
                    // Enabled state: white text, the default background and the original label.
                    int textColor = Color.parseColor("#ffffff");
                    activity_register_getverificationcode_btn.setTextColor(textColor);
                    activity_register_getverificationcode_btn.setBackgroundResource(R.drawable.round_list_top_bg_def);
                    activity_register_getverificationcode_btn.setText(R.string.get_verification_code);
                } else {
                    // Disabled state: orange text, the selected background and sixty_second_repeat
                    // filled with the remaining seconds as a string.
                    int textColor = Color.parseColor("#ff6d00");
                    activity_register_getverificationcode_btn.setTextColor(textColor);
                    activity_register_getverificationcode_btn.setBackgroundResource(R.drawable.round_list_top_bg_def_selected);
                    activity_register_getverificationcode_btn.setText(
                            getString(R.string.sixty_second_repeat, waitResendTime + ""));
                }
            }
        });
    }

    @Override
    public void initData() {
        mTitleTextView.setText("找回密码");
    }

    @Override
    public void onDestroy() {
        if (mWaitResendThread != null) {
            mWaitResendThread.interrupt();
        }
        // Passing null removes every pending post from this handler, so queued button updates do
        // not run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
