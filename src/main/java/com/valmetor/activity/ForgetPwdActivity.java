/*
 * Handles the first step of password recovery: the user enters a phone number, limited to 11
 * characters, with a button to clear it. The next button asks the server whether that mobile
 * exists. When the "isExist" value reads "0", the number is passed as "login_name" to
 * ForgetPwdModiyActivity and this screen is left; otherwise a toast shows the not-exist message.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.ToastUtil;

/**
 * 找回密码
 */
public class ForgetPwdActivity extends BaseActivity {

    private EditText login_name;
    private TextView step_to;
    private ImageView register_phone_del;

    @Override
    public String getUMPageName() {
        return "找回密码";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.forget_pwd);
    }

    @Override
    public void findViewById() {
        getTitleId();
        //显示左jian
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        //不显示扫索
        pageTitleImageView.setVisibility(View.GONE);

        login_name = (EditText) findViewById(R.id.login_name);
        step_to = (TextView) findViewById(R.id.step_to);
        register_phone_del = (ImageView) findViewById(R.id.register_phone_del);

        login_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while there is text.
                if (login_name.getText().toString().length() > 0) {
                    register_phone_del.setVisibility(View.VISIBLE);
                } else {
                    register_phone_del.setVisibility(View.GONE);
                }
                // setText here fires this watcher again, but the second pass sees exactly 11
                // characters and stops. For example, pasting 13 digits keeps the first 11 and puts
                // the cursor at position 11.
                if (login_name.getText().toString().length() > 11) {
                    login_name.setText(login_name.getText().toString().substring(0, 11));
                    // 设置新的光标所在位置
                    login_name.setSelection(login_name.getText().toString().substring(0, 11).length());
                }
            }
        });
    }

    @Override
    public void setListener() {

        mTitleLeftImageButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });


        register_phone_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 清空输入框
                login_name.setText("");
                register_phone_del.setVisibility(View.GONE);

            }
        });

        step_to.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The number is sent as typed; the length cut above is the only limit applied to
                // it.
                RequestService.requestIsExistMobile(ForgetPwdActivity.this, login_name.getText().toString(), new Response.Listener<ResponseEntity>() {
                    @Override
                    public void onResponse(ResponseEntity response) {
                        // String.valueOf turns a missing value into "null", so a response without
                        // "isExist" takes the toast branch.
                        if (String.valueOf(response.modelData.get("isExist")).equals("0")) {

                            Intent intent_forget = new Intent(ForgetPwdActivity.this, ForgetPwdModiyActivity.class);
                            intent_forget.putExtra("login_name", login_name.getText().toString());
                            startActivity(intent_forget);

                            // Leaves this screen once the next step has been started.
                            onBackPressed();
                        } else {
                            ToastUtil.getShortToast(appcontext, R.string.phone_is_not_exist);
                        }
                    }
                });
            }
        });

    }

    /**
     * Every clickable view here gets its own listener in setListener, so this override handles
     * nothing.
     */
    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void initData() {
        mTitleTextView.setText("找回密码");

    }

}
