/*
 * Runs the login screen: it checks the phone and password fields and posts them through
 * RequestService.requestLogin. On a "200" status it saves the token, user fields and IM details to
 * SharedPreferences and sets a cookie. It also starts an asynchronous chat-server login, then
 * calls stepToLoginForward with the forward code and extras it received before closing. The
 * register button opens Register for a result, and any returned phone number and password are
 * logged in through the same request method. Leaving with back sends the "com.valmetor.cancel"
 * broadcast.
 */
package com.valmetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.valmetor.activity.ForgetPwdActivity;
import com.valmetor.application.IKJApp;
import com.valmetor.applib.controller.HXSDKHelper;
import com.valmetor.base.Constance;
import com.valmetor.base.RemoteAPI;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.entity.UserEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CommonUtil;
import com.valmetor.util.DialogUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;

public class Login extends BaseActivity {
    private EditText login_name, login_password;
    private TextView login_btn, login_forget_password;
    private ImageView register_phone_del,
            register_password_del;
    /**
     * Read from the intent in loadViewLayout, defaulting to NO_FORWARD, and handed to
     * stepToLoginForward unchanged after a successful login.
     */
    private int forward;
    /**
     * The launching intent's extras; this may be null when none were given, and it is passed on
     * as-is.
     */
    private Bundle bundle;
    /**
     * Kept as fields so the response and chat callbacks can read them. They are only overwritten
     * when a reply contains the keys, so a later reply without them leaves this activity's earlier
     * values in place.
     */
    private String imUserName;
    private String imPassword;
    /**
     * Created once in findViewById and reused by every request; each request shows it and both
     * listeners dismiss it.
     */
    private ProgressDialog progressDlg;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_login);
        // Read here, before the views are set up, so forward and bundle are ready before any click
        // can start a login.
        bundle = getIntent().getExtras();
        forward = getIntent().getIntExtra(Constance.LoginForword.KEY, Constance.LoginForword.NO_FORWARD);
    }

    @Override
    protected void onResume() {
        // Reapplies the saved login name each time the screen returns to the front. A name saved
        // while another screen was open, such as by a login started from onActivityResult, shows
        // up here.
        super.onResume();
        // 设置用户名
        if (!StringUtil.isEmpty(SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_LOGINNAME, ""))) {
            login_name.setText(SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_LOGINNAME, ""));
        }

    }

    /**
     * 初始化资源ID(对控件进行初始化)
     */
    @Override
    public void findViewById() {
        // 初始化头部
        this.getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleRightTextView.setVisibility(View.VISIBLE);
        // 设置用户名
        login_name = (EditText) findViewById(R.id.login_name);
        // The prefill runs before the watcher below is attached, so no callback fires before
        // register_phone_del is assigned further down; moving this after the listeners would make
        // that callback touch a null view.
        if (!StringUtil.isEmpty(SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_LOGINNAME, ""))) {
            login_name.setText(SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_LOGINNAME, ""));
        }
        // Keeps the clear icon in step with the text and caps the name at 11 characters.
        login_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (login_name.getText().toString().length() > 0) {
                    register_phone_del.setVisibility(View.VISIBLE);
                } else {
                    register_phone_del.setVisibility(View.GONE);
                }
                // For example, typing a 12th digit into "13800000000" makes the length 12. setText
                // puts back the first 11, which re-enters this method with length 11, so the cut
                // does not repeat.
                if (login_name.getText().toString().length() > 11) {
                    login_name.setText(login_name.getText().toString().substring(0, 11));
                    // setText moves the cursor to the start, so the cursor is put back at the end,
                    // position 11.
                    login_name.setSelection(login_name.getText().toString().substring(0, 11).length());
                }
            }
        });
        login_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (login_name.getText().toString().length() > 0) {
                        register_phone_del.setVisibility(View.VISIBLE);
                    } else {
                        register_phone_del.setVisibility(View.GONE);
                    }
                } else {
                    register_phone_del.setVisibility(View.GONE);
                }
            }
        });
        register_phone_del = (ImageView) findViewById(R.id.register_phone_del);
        register_password_del = (ImageView) findViewById(R.id.register_password_del);
        // 设置密码
        login_password = (EditText) findViewById(R.id.login_password);
        // Unlike the name field, the password has no length cap; this watcher only toggles its
        // clear icon.
        login_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (login_password.getText().toString().length() > 0) {
                    register_password_del.setVisibility(View.VISIBLE);
                } else {
                    register_password_del.setVisibility(View.GONE);
                }
            }
        });
        login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (login_password.getText().toString().length() > 0) {
                        register_password_del.setVisibility(View.VISIBLE);
                    } else {
                        register_password_del.setVisibility(View.GONE);
                    }
                } else {
                    register_password_del.setVisibility(View.GONE);
                }
            }
        });
        // 立即登录
        login_btn = (TextView) findViewById(R.id.login_btn);
        // 忘记密码
        login_forget_password = (TextView) findViewById(R.id.login_forget_password);
        // The dialog is built here rather than in request, so it exists before any click or result
        // can start a login.
        progressDlg = new ProgressDialog(this);
        progressDlg.setMessage(
                getString(R.string.progressbar_message_uploading_user_icon));

    }

    /**
     * 为控件设置监听
     */
    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        mTitleRightTextView.setOnClickListener(this);
        login_forget_password.setOnClickListener(this);
        register_phone_del.setOnClickListener(this);
        register_password_del.setOnClickListener(this);
    }

    /**
     * Hold the values from the last login-button press; request itself receives its inputs as
     * parameters.
     */
    String name;
    String password;

    /**
     * 业务逻辑事件处理
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.left_imageview:
                onBackPressed();
                break;
            case R.id.register_phone_del:
                login_name.setText("");
                break;
            case R.id.register_password_del:
                login_password.setText("");
                break;
            case R.id.login_btn:
                // 校验字段 并登录到服务器
                name = login_name.getText().toString();
                password = login_password.getText().toString();
                // The checks run in order: empty name, then CommonUtil.isMobile, then empty
                // password. The first failure shows its toast and no request is sent.
                if (TextUtils.isEmpty(name)) {
                    DialogUtil.ToastMessage(appcontext, getResources().getString(R.string.loginname_prompt));
                } else  if(!CommonUtil.isMobile(name)){
                    DialogUtil.ToastMessage(appcontext,getResources().getString(R.string.phoneformat_error));
                }
                else if (TextUtils.isEmpty(password)) {
                    DialogUtil.ToastMessage(appcontext, getResources().getString(R.string.password_prompt));
                } else {
                    request(name, password);
                }
                break;
            case R.id.login_forget_password:
                Intent intent_forget = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent_forget);
                break;
            // Request code 0 here is the one onActivityResult checks for.
            case R.id.right_textview:
                // 转到注册界面
                Intent intent = new Intent(Login.this, Register.class);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code from Register (0) is handled, and resultCode is not checked: any
        // returned intent triggers a login with its "phonenumber" and "password" extras, even when
        // these are null.
        if (requestCode == 0) {
            if (data != null) {
                String phonenumber = data.getStringExtra("phonenumber");
                String password = data.getStringExtra("password");
                request(phonenumber, password);
            }
        }
    }

    /**
     * Sends the login with the saved city code, defaulting to "101", and the contact-me preference
     * as "1" or "0". That preference defaults to true, so the flag is "1" when it was never set.
     */
    public void request(final String phonenumber, final String password) {
        // 显示进度条
        if (progressDlg != null) {
            progressDlg.show();
        }
        RequestService.requestLogin(this, phonenumber, password,
                SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.SELECTED_CITY_CODE, "101"),
                SharedPreferenceUtil.getBooleanSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.IS_CONTACT_ME, true) ? "1" : "0",
                new Response.Listener<ResponseEntity>() {

                    @Override
                    public void onResponse(ResponseEntity response) {
                        // 隐藏进度条
                        progressDlg.dismiss();
                        // The status is compared as text. On anything but "200" the server's msg
                        // is shown and the user stays on this screen.
                        if (!response.modelData.get("status").toString().equals("200")) {
                            DialogUtil.ToastMessage(appcontext, response.modelData.get("msg").toString());
                        } else {
                            if (response.modelData.containsKey("imUserName")) {
                                imUserName = response.modelData.get("imUserName").toString();
                            }
                            if (response.modelData.containsKey("imPassword")) {
                                imPassword = response.modelData.get("imPassword").toString();
                            }
                            // The imUser value is checked for presence, non-null and non-empty
                            // before it is parsed into UserEntity. Its nickname is saved before
                            // the chat login starts, so the onSuccess callback can read it back
                            // from preferences.
                            if (response.modelData.containsKey("imUser")) {
                                if (response.modelData.get("imUser")!=null) {
									String imUser = response.modelData.get("imUser").toString();
									if (!TextUtils.isEmpty(imUser)) {
										UserEntity ue = JSONObject.parseObject(response.modelData.get("imUser").toString(), UserEntity.class);
										SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_IM_NICKNAME, ue.nickName);
									}
                                }
                            }
                            // The chat login runs only with both credentials and completes
                            // asynchronously. The saving, forwarding and finish below do not wait
                            // for it, so the app login succeeds even if the chat login fails.
                            if (!TextUtils.isEmpty(imUserName) && !TextUtils.isEmpty(imPassword)) {
                                // 调用sdk登陆方法登陆聊天服务器
                                EMChatManager.getInstance().login(imUserName, imPassword, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        Log.i("聊天服务器登陆成功", "聊天服务器登陆成功");
                                        // Stores the chat credentials on the application object
                                        // only after the chat server accepts them.
                                        IKJApp.getInstance().setUserName(imUserName);
                                        IKJApp.getInstance().setPassword(imPassword);

                                        IKJApp.currentUserNick = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_IM_NICKNAME, "");
                                        // The nickname is trimmed before it is sent; a failed
                                        // update is only logged.
                                        boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(IKJApp.currentUserNick.trim());
                                        if (!updatenick) {
                                            Log.e("Login", "update current user nick fail");
                                        }
                                        // The group fetch's outcome is ignored; all three
                                        // callbacks are empty.
                                        HXSDKHelper.getInstance().asyncFetchGroupsFromServer(new EMCallBack() {

                                            @Override
                                            public void onSuccess() {  }

                                            @Override
                                            public void onProgress(int arg0, String arg1) { }

                                            @Override
                                            public void onError(int arg0, String arg1) { }
                                        });
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        // A chat-login failure is only logged; the user still goes
                                        // through the app login.
                                        Log.i("聊天服务器登陆失败", "聊天服务器登陆失败" + code + message);
                                    }
                                });
                            }
                            // 将登陆信息保存到本地
                            SharedPreferenceUtil.setStringSPAttrs(appcontext,
                                    SharedPreferenceUtil.AttrInfo.USER_IM_LOGINNAME, imUserName);
                            // Saves the phone number that was actually submitted. That is the
                            // value onResume and findViewById later put back into the name field.
                            SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_LOGINNAME, phonenumber);
                            // The token is saved before CommonUtil.setCookie runs on the next
                            // line.
                            SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_TOKEN, response.modelData.get("token").toString());
                            CommonUtil.setCookie(appcontext, RemoteAPI.HOST);
                            // The user record arrives as a JSON string inside modelData and is
                            // parsed again to read id, createTime, mobile and areaCode.
                            JSONObject resultjson = JSON.parseObject(response.modelData.get("result").toString());
                            SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, resultjson.getString("id"));
                            SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_CREATETIME, resultjson.getString("createTime"));
                            SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_MOBILE, resultjson.getString("mobile"));
                            SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_AREACODE, resultjson.getString("areaCode"));
                            // The logged-in flag is set only after every other user field has been
                            // stored.
                            SharedPreferenceUtil.setBooleanSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN, true);
                            // Forwarding comes before finish, so the next screen is started while
                            // this activity is still alive.
                            stepToLoginForward(forward, bundle);
                            Login.this.finish();
                        }
                    }
                }, new Response.ErrorListener() {

                    // On a network error the dialog is dismissed but no message is shown, and the
                    // fields keep their input for another try.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 隐藏进度条
                        progressDlg.dismiss();
                    }
                });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The broadcast goes out after the default back handling. The title's left button also
        // calls onBackPressed, so both ways out send it.
        sendBroadcast(new Intent("com.valmetor.cancel"));
    }

    /**
     * 初始化数据处理
     */
    @Override
    public void initData() {
        // The right title text reads as the register label, which matches the right_textview case
        // in onClickEvent that opens Register.
        mTitleTextView.setText(appcontext.getResources().getString(R.string.login_btn));
        mTitleRightTextView.setText(getApplication().getString(R.string.register_btn));
    }

}
