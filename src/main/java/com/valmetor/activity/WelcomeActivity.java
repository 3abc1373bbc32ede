/*
 * Runs the launch screen: it checks the device ID against a fixed list and exits the process on a
 * match. Otherwise it sets up analytics and push, picks a splash image, and routes onward after
 * two seconds. Routing reads shared preferences: the first launch clears the first-use flag and
 * goes to SplashActivity. Later launches may end an expired login and reload local chat data, then
 * show AdvertisementActivity when there is a network and a saved advert image, else MainActivity.
 * initData reads the first-use flag before welcomeDone changes it, so both see the same value on a
 * given launch.
 */
package com.valmetor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.igexin.sdk.PushManager;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.DemoHXSDKHelper;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ImageLoadingConfig;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import com.valmetor.dec.ui.MainActivity;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
    private ImageView activity_welcome_iv;

    @Override
    public String getUMPageName() {
        return "启动页";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.splash);
    }

    @Override
    public void findViewById() {
        activity_welcome_iv = (ImageView) findViewById(R.id.activity_welcome_iv);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClickEvent(View v) {
    }

    @Override
    public void initData() {
        // 防止模拟器
        if (CheckDeviceIDS(this)) {
            // On a match the process ends here, so nothing else in initData runs.
            ToastUtil.getShortToastByString(appcontext, "不支持模拟器");
            System.gc();
            System.exit(0);
        } else {
            // 关闭调试模式
            MobclickAgent.setDebugMode(false);
            // 普通统计场景类型
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

            // 推送
            PushManager.getInstance().initialize(getApplicationContext());
            // The push token is registered only when there is a network; the response handler does
            // nothing with the result, and no error listener is passed.
            if (CustomCommonUtil.isNetWorkConnected(this)) {
                RequestService.getPushToken(this, RequestService.getGTToken(getApplicationContext()), "1",
                        new Response.Listener<ResponseEntity>() {
                            @Override
                            public void onResponse(ResponseEntity response) {
                                if (response.modelData.containsKey("pushDevice")) {
                                }
                            }
                        });
            }
            // The default of true makes a fresh install count as first use; this read happens
            // before welcomeDone flips the flag.
            if (SharedPreferenceUtil.getBooleanSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.PROP_FIRST_USE, true)) {
                // 首次使用显示默认启动图
                activity_welcome_iv.setImageResource(R.drawable.splash);
            } else {
                // 显示启动页图片
                if (CustomCommonUtil.isNetWorkConnected(this)) {
                    // 若有网
                    String startImg = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.START_IMAGE, "");
                    // The saved start image is shown only when it is non-empty and already in the
                    // disk cache; every other case uses the bundled splash.
                    if (!TextUtils.isEmpty(startImg)) {
                        if (ImageLoadingConfig.ishaveDiscCacheImage(startImg)) {
                            ImageLoadingConfig.displayStartUpImage(startImg, activity_welcome_iv);
                        } else {
                            // 若没有缓存图片
                            activity_welcome_iv.setImageResource(R.drawable.splash);
                        }
                    } else {
                        activity_welcome_iv.setImageResource(R.drawable.splash);
                    }
                } else {
                    // 若没有网
                    activity_welcome_iv.setImageResource(R.drawable.splash);
                }
            }
            // Reached on every path that does not exit, after the splash image is chosen.
            welcomeDone();
        }

    }

    /**
     * Returns true only when the telephony device ID equals an entry in known_device_ids, ignoring
     * case. A null ID matches nothing because equalsIgnoreCase returns false for null.
     */
    public static Boolean CheckDeviceIDS(Context context) {
        Boolean check_result = false;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String device_ids = telephonyManager.getDeviceId();
        String[] known_device_ids = {"000000000000000"};
        for (String know_deviceid : known_device_ids) {
            if (know_deviceid.equalsIgnoreCase(device_ids)) {
                check_result = true;
                break;
            }
        }
        return check_result;
    }

    /**
     * 启动页停顿 判断登录是否过期
     */
    void welcomeDone() {
        // 在此页面停顿两秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                /**
                 * 是否第一次入口
                 *
                 */
                if (SharedPreferenceUtil.getBooleanSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.PROP_FIRST_USE, true)) {
                    // The flag is cleared before navigating, so only the very first launch reaches
                    // SplashActivity, and that path skips the login and advert checks.
                    SharedPreferenceUtil.setBooleanSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.PROP_FIRST_USE, false);
                    intent.setClass(WelcomeActivity.this, SplashActivity.class);
                } else {
                    // Login expiry is checked only when the login flag is set, which defaults to
                    // false.
                    if (SharedPreferenceUtil.getBooleanSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN, false)) {
                        // 当前时间
                        Date DQ_Date = CustomCommonUtil.toDate(CustomCommonUtil.getCurrentDate());
                        // 登录失效时间
                        String logoutDate = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.LOG_OFF_DATE, "");
                        // An empty stored expiry, or either date converting to null, skips expiry
                        // handling and keeps the login.
                        if (!TextUtils.isEmpty(logoutDate)) {
                            Date HISTORY_Date = CustomCommonUtil.toDate(logoutDate);
                            // 比较时间
                            if (DQ_Date != null && HISTORY_Date != null) {
                                // Date.compareTo gives 1 only when the current time is strictly
                                // after the expiry, so equal times keep the login. On expiry the
                                // user_info preferences are cleared and the chat service is logged
                                // out, with its result ignored.
                                if (DQ_Date.compareTo(HISTORY_Date) == 1) {
                                    // 清除登录状态
                                    SharedPreferenceUtil.clearSP(appcontext, "user_info");
                                    // 退出环信
                                    DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {
                                        }

                                        @Override
                                        public void onError(int code, String s) {
                                        }
                                    });
                                }
                            }
                        }

                        // 若已经登录，重新登录后，需要重新load
                        if (DemoHXSDKHelper.getInstance().isLogined()) {
                            // 免登陆情况 加载所有本地群和会话
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();
                        }
                    }
                    // 广告功能---------------------------
                    if (CustomCommonUtil.isNetWorkConnected(WelcomeActivity.this)) {
                        // Both values come from preferences. The advert screen is chosen only with
                        // a network and a non-empty image, and the target URL is passed even when
                        // it is empty.
                        String advertImg = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.ADVERT_IMAGE, "");
                        String advertToUrl = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.ADVERT_TO_URL, "");
                        if (!TextUtils.isEmpty(advertImg)) {
                            intent.setClass(WelcomeActivity.this, AdvertisementActivity.class);
                            intent.putExtra("url", advertImg);
                            intent.putExtra("toUrl", advertToUrl);
                        } else {
                            intent.setClass(WelcomeActivity.this, MainActivity.class);
                        }
                    } else {
                        intent.setClass(WelcomeActivity.this, MainActivity.class);
                    }
                }
                // finish removes the launch screen, so back from the next screen does not return
                // here.
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

}
