/*
 * Builds and installs the custom authorization page of the JVerification one-key login SDK, checks
 * whether one-key verification can be used, and warms it up with a pre-login. configureLoginAuthUi
 * assembles a title bar, an extra button and a loading animation into a JVerifyUIConfig and hands
 * it to setCustomUIWithConfig. ensureLoginOrVerify and the extra button both fall back to the
 * "/login/login" route with login_type 0, when one-key login is unavailable or another number is
 * wanted. preLogin works from the stored application context and only logs its result.
 */
package com.valmetor.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.AppContext;
import com.base.util.DensityUtil;
import com.base.util.ToastUtils2;
import com.valmetor.R;

/**
 * 一键登录工具类
 */
public class OneKeyLoginHelper {

    /**
     * 设置 极光一键登录/验证自定义页面
     */
    public static void configureLoginAuthUi(Context context) {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();

        // Inflated without a parent and passed to the SDK as its nav control view; the back icon,
        // skip text and divider are adjusted below.
        View titleView = LayoutInflater.from(context).inflate(R.layout.base_layout_title, null);
        //设置跳过按钮
        AppCompatTextView tv_operate = titleView.findViewById(R.id.tv_operate);
        tv_operate.setVisibility(View.VISIBLE);
        tv_operate.setText("跳过");

        AppCompatImageView btn_close = titleView.findViewById(R.id.iv_back);
        //隐藏线条
        View v_line = titleView.findViewById(R.id.v_line);
        v_line.setVisibility(View.INVISIBLE);
        // The back icon only dismisses the auth page and opens no other route.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        // Skip dismisses the auth page first, then opens the "/home/home" route.
        tv_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏授权界面
                JVerificationInterface.dismissLoginAuthActivity();

                ARouter.getInstance().build("/home/home").navigation();
            }
        });
        //自定义的扩展View
        AppCompatButton customButton = new AppCompatButton(context);
        customButton.setBackgroundResource(R.drawable.btn_login_white_bg);
        customButton.setText("使用其他号码");
        // The color is read through the stored application context, not the context passed in.
        customButton.setTextColor(AppContext.INSTANCE.getStoredContext().getResources().getColor(R.color.color_design));
        customButton.setTextSize(15);
        customButton.setGravity(Gravity.CENTER);

        // Matches the login button's 335x42 size set below; its top margin of 388 sits 20 below
        // the login button, which starts at offset 326 and is 42 tall, so it ends at 368.
        RelativeLayout.LayoutParams customParams = new RelativeLayout.LayoutParams(DensityUtil.INSTANCE.dp2px(context, 335.0F),
                DensityUtil.INSTANCE.dp2px(context, 42.0F));
        customParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        customParams.setMargins(0, DensityUtil.INSTANCE.dp2px(context, 388.0F), 0, 0);
        customButton.setLayoutParams(customParams);

        // Loading indicator centered in its parent, handed to setLoadingView together with
        // loadingAnim.
        ImageView loadingView = new ImageView(context);
        loadingView.setImageResource(R.drawable.umcsdk_load_dot_white);
        RelativeLayout.LayoutParams loadingViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(loadingViewParams);
        Animation loadingAnim = AnimationUtils.loadAnimation(context, R.anim.umcsdk_anim_loading);

        // The Y offsets stack the page top to bottom: logo at 39 and 165 tall, number at 236,
        // slogan at 286, login button at 326, with the custom button at 388 continuing the column.
        JVerifyUIConfig uiConfig = builder
                //以下为授权页面相关配置
                .setStatusBarTransparent(true)
                .setStatusBarDarkMode(true)
                .setNavColor(R.color.white)
                .setNavColor(0xffffffff)
                .setNavTextColor(0xffffffff)
                .setNavReturnImgPath("umcsdk_return_bg")//返回按钮图标
                .setLogoHidden(false)
                .setNumberColor(0xff333333)
                .setNumberSize(32)   //设置手机号字体
                .setNumberTextBold(true)
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnTextSize(15)
                .setLogBtnHeight(42)
                .setLogBtnWidth(335)
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setAppPrivacyOne("隐私政策", "https://m.homeapp.example/wen/userService")
                .setAppPrivacyColor(0xff999999, 0xfffe6a3c)
                .setPrivacyText("登录代表您已同意","和","","。")
                .setPrivacyOffsetY(30)
                .setPrivacyTextSize(10)
                .setPrivacyNavColor(0xffffffff)
                .setPrivacyNavTitleTextColor(0xff333333)
                .setPrivacyNavTitleTextSize(16)
                .setPrivacyStatusBarTransparent(true)
                .setPrivacyStatusBarDarkMode(true)
                .setPrivacyTextBold(true)
                .setPrivacyState(true)
                .setCheckedImgPath("umcsdk_check_image")
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setSloganTextColor(0xff666666)
                .setSloganTextSize(12)
                .setLogoOffsetY(39)
                .setLogoImgPath("icon_jiguang_login")
                .setLogoWidth(108)
                .setLogoHeight(165)
                .setNumFieldOffsetY(236)
                .setSloganOffsetY(286)
                .setLogBtnOffsetY(326)
                .setLoadingView(loadingView,loadingAnim)
                .enableHintToast(true, Toast.makeText(context ,"请阅读隐私政策并同意" , Toast.LENGTH_SHORT))
                .addNavControlView(titleView, new JVerifyUIClickCallback() {   //添加授权页面自定义view
                    // Clicks on the title view as a whole do nothing; its own listeners above
                    // handle back and skip.
                    @Override
                    public void onClicked(Context context, View view) {
                    }
                })

                .addCustomView(customButton, true, new JVerifyUIClickCallback() {   //自定义扩展布局View
                    @Override
                    public void onClicked(Context context, View view) {
                        // Opens the regular login route with login_from_type 1 and login_type 0.
                        ARouter.getInstance().build("/login/login").withInt("login_from_type",1).withInt("login_type", 0).navigation();
                    }
                })
                .build();
        // Installs the finished config in the SDK; this method shows nothing by itself.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
    }

    /**
     * 检查极光认证是否可用，不可用时跳转普通登录
     */
    public static boolean ensureLoginOrVerify(Context context, int fromType) {
        // Returns true only when the SDK initialized and reports verification enabled for this
        // context; both failing cases open the regular login with the caller's fromType and return
        // false, so the caller should open the one-key page only on true.
        if (JVerificationInterface.isInitSuccess()) {
            if (!JVerificationInterface.checkVerifyEnable(context)) {
                //不支持认证，跳转普通登录
                ARouter.getInstance().build("/login/login").withInt("login_from_type",fromType).withInt("login_type", 0).navigation();
                return false;
            } else {
                return true;
            }
        } else {
            //初始化未成功，跳转登录页面
            ARouter.getInstance().build("/login/login").withInt("login_from_type",fromType).withInt("login_type", 0).navigation();
            return false;
        }
    }

    public static void preLogin(){
        // An unsupported environment gets a toast and no pre-login.
        if (!JVerificationInterface.checkVerifyEnable(AppContext.INSTANCE.getStoredContext())) {
            ToastUtils2.INSTANCE.showShortToast(AppContext.INSTANCE.getStoredContext(), "当前网络环境不支持认证");
            return;
        }
        // The pre-login timeout is 5000 ms, and its result code and message are only logged.
        JVerificationInterface.preLogin(AppContext.INSTANCE.getStoredContext(), 5000, new PreLoginListener() {
            @Override
            public void onResult(int code, String content) {
                Log.e("jiguang-res","code="+code+"msg="+content);
            }
        });
    }
}
