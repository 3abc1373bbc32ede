/*
 * Shows the profile of the user named by the username extra: avatar, nickname, sex with an icon,
 * mobile number and signature. initData requests this through RequestService and fills the views
 * only when the response holds imUserInfos and it parses. Otherwise the views keep their layout
 * contents, and a request error shows a toast. The dial button calls whatever number is shown, and
 * the avatar opens a full-size viewer only after data has loaded.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmetor.R;
import com.valmetor.application.IKJApp;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ImUserInfosBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ToastUtil;

import java.util.ArrayList;

public class UserProfileActivity extends BaseActivity {
    private ImageView im_userprofile_back;// 返回按钮

    private TextView mSex, mType, mMobile, mSignature;// 性别，类型，电话，个性签名
    private ImageView mSexIcon;// 性别图标

    private LinearLayout mTypeLayout;//身份

    // 拨号按钮
    private Button mDialTelphoneBtn;
    private ImageView mUserHeadAvatar;
    private TextView mUsername;
    /**
     * Filled from the username extra in loadViewLayout; it is null if the extra is absent and is
     * sent as is with the profile request.
     */
    private String imUserName = "";// 用户名

    // 大图预览的url
    private ArrayList<String> mAvatarUrl = new ArrayList<>();

    @Override
    public String getUMPageName() {
        return "UserProfileActivity";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.ikj_activity_user_profile);
        imUserName = getIntent().getStringExtra("username");
    }

    @Override
    public void findViewById() {
        im_userprofile_back = (ImageView) findViewById(R.id.im_userprofile_back);
        mUserHeadAvatar = (ImageView) findViewById(R.id.user_head_avatar);
        mUsername = (TextView) findViewById(R.id.user_username);
        mSex = (TextView) findViewById(R.id.sex);
        mSexIcon = (ImageView) findViewById(R.id.sex_icon);
        mType = (TextView) findViewById(R.id.type);
        mMobile = (TextView) findViewById(R.id.mobile);
        mSignature = (TextView) findViewById(R.id.signature);

        mDialTelphoneBtn = (Button) findViewById(R.id.dial_telephone_btn);// 电话按钮
        mTypeLayout = (LinearLayout) findViewById(R.id.type_layout);

    }

    @Override
    public void setListener() {
        im_userprofile_back.setOnClickListener(this);


        mDialTelphoneBtn.setOnClickListener(this);// 拨打电话
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.im_userprofile_back:
                finish();
                break;
            case R.id.dial_telephone_btn:
                // The number is read from the text view, so before data arrives it is whatever the
                // view holds, and the call is skipped when that text is empty.
                String tel = mMobile.getText().toString();
                if (tel.length() != 0) {
                    // 拨打电话
                    CustomCommonUtil.stepToCallPhone(this, tel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        RequestService.getImPersonalData(this, imUserName, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                // A response without imUserInfos leaves the page as laid out, with no message.
                if (response.modelData.containsKey("imUserInfos")) {
                    ImUserInfosBean imuser = JSONObject.parseObject(response.modelData.get("imUserInfos").toString(),
                            ImUserInfosBean.class);
                    if (imuser != null) {
                        // Clearing first keeps the list at a single entry.
                        mAvatarUrl.clear();
                        mAvatarUrl.add(imuser.getImgUrl());
                        ((IKJApp) getApplication()).loadImage(imuser.getImgUrl(), mUserHeadAvatar, 360,
                                R.drawable.ease_default_avatar, R.drawable.ease_default_avatar);
                        mUsername.setText(imuser.getNickName());
                        // Any non-empty sex other than the exact value checked gets the second
                        // icon. An empty value leaves both the icon and the sex text unchanged.
                        if (!TextUtils.isEmpty(imuser.getSex())) {
                            if ("男".equals(imuser.getSex())) {
                                mSexIcon.setImageResource(R.drawable.boy);
                            } else {
                                mSexIcon.setImageResource(R.drawable.girl);
                            }

                            mSex.setText(imuser.getSex());
                        }
                        String mobile = imuser.getMobile();
                        // With no mobile number the dial button is disabled, and nothing here
                        // enables it again.
                        if (TextUtils.isEmpty(mobile)) {
                            mDialTelphoneBtn.setEnabled(false);
                        }
                        mMobile.setText(mobile);
                        mSignature.setText(imuser.getSignature());

                        // The avatar becomes clickable only after a successful parse, so a failed
                        // load leaves it inert.
                        mUserHeadAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(UserProfileActivity.this, SeeBigPictureActivity.class);
                                // Passes type 3, the one-item URL list and position 0 to the
                                // viewer.
                                intent.putExtra("type", 3);
                                intent.putStringArrayListExtra("avatarUrl", mAvatarUrl);
                                intent.putExtra("currentposition", 0);
                                startActivity(intent);
                            }
                        });
                    }

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.getShortToastByString(appcontext, "获取个人资料失败！");
            }
        });
    }


}
