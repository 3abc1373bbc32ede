/*
 * Builds the settings screen in initData as a SettingView of five rows: a notification switch at
 * index 0, then change password, clear cache, feedback and check for updates at indices 1 to 4.
 * The switch listener keeps chat notifications, the push service and the IS_PUSH preference in
 * step. The item listener dispatches taps by index, so the row order in initData and the case
 * numbers must match. onResume refreshes the cache-size subtitle of row 2, and the exit button
 * clears stored user info and logs the user out of the chat and wallet SDKs.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.api.BaiduWallet;
import com.dtr.settingview.lib.SettingView;
import com.dtr.settingview.lib.entity.SettingData;
import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;
import com.dtr.settingview.lib.item.SwitchItemView;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.igexin.sdk.PushManager;
import com.valmetor.R;
import com.valmetor.applib.controller.HXSDKHelper;
import com.valmetor.base.BaseActivity;
import com.valmetor.checkupdate.UpdateManager;
import com.valmetor.event.Event;
import com.valmetor.im.DemoHXSDKHelper;
import com.valmetor.util.DataCleanManager;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页面
 */
public class SetActivity extends BaseActivity {
    private SettingView activity_set_list = null;
    private SettingData mItemData = null;
    private SettingViewItemData mItemViewData = null;
    private List<SettingViewItemData> set_mListData = new ArrayList<SettingViewItemData>();
    private TextView set_exit_sign_btn;
    /**
     * Holds the last known cache size as text; the clear-cache row compares it with "0KB" to
     * decide whether there is anything to clear.
     */
    private String cachesize = "0KB";
    /**
     * Taken from the chat manager once in loadViewLayout and reused on every switch change, which
     * only flips its notification flag before setting it back.
     */
    private EMChatOptions chatOptions;

    @Override
    public String getUMPageName() {
        return "设置";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_set);
        chatOptions = EMChatManager.getInstance().getChatOptions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Recomputed on every resume, so the subtitle picks up cache growth while the screen
            // was away. If measuring throws, the previous value is kept.
            cachesize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list row is updated only once findViewById has assigned the view.
        if (activity_set_list != null) {
            activity_set_list.modifySubTitle(cachesize, 2);
        }
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        common_titlebar_line.setVisibility(View.GONE);
        activity_set_list = (SettingView) findViewById(R.id.activity_set_list);
        set_exit_sign_btn = (TextView) findViewById(R.id.set_exit_sign_btn);

    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        set_exit_sign_btn.setOnClickListener(this);

        activity_set_list.setOnSettingViewItemSwitchListener(new SettingView.onSettingViewItemSwitchListener() {

            @Override
            public void onSwitchChanged(int index, boolean isChecked) {
                if (isChecked) {
                    chatOptions.setNotificationEnable(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
                    PushManager.getInstance().turnOnPush(SetActivity.this);
                    SharedPreferenceUtil.setBooleanSPAttrs(SetActivity.this, SharedPreferenceUtil.AttrInfo.IS_PUSH, true);

                } else {
                    chatOptions.setNotificationEnable(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
                    PushManager.getInstance().turnOffPush(SetActivity.this);
                    SharedPreferenceUtil.setBooleanSPAttrs(SetActivity.this, SharedPreferenceUtil.AttrInfo.IS_PUSH, false);

                }

            }
        });

        activity_set_list.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {

            @Override
            public void onItemClick(int index) {
                Intent i;
                switch (index) {
                case 1:
                    stepNextWithCheckLogin(ModifyPasswordActivity.class, 8, null);// 改变密码
                    break;
                case 2:

                    // Only the exact text "0KB" counts as empty, whether it came from onResume's
                    // measurement or from an earlier clear on this screen.
                    if (cachesize.equals("0KB")) {// 如果等于0，则无缓存
                        ToastUtil.getShortToast(appcontext, R.string.no_cache);
                    } else {
                        DataCleanManager.clearAllCache(SetActivity.this);// 清除缓存
                        // After clearing, the subtitle and cachesize are both set to "0KB", so a
                        // second tap reports no cache until onResume measures again.
                        activity_set_list.modifySubTitle("0KB", index);
                        cachesize = "0KB";
                        ToastUtil.getShortToast(appcontext, R.string.clear_success);
                    }
                    break;
                case 3:// 意见反馈
                    i = new Intent(SetActivity.this, FeedBackActivity.class);
                    startActivity(i);
                    break;

                case 4:// 检查新版本
                       // 检查更新
                    UpdateManager.um = null;
                    UpdateManager.getInstance(SetActivity.this).checkUpdate(SetActivity.this, 2);

                    break;

                default:
                    break;
                }

            }
        });

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

        case R.id.set_exit_sign_btn:// 退出登录
            // The "user_info" preferences are cleared first. The chat logout below has empty
            // callbacks, so this code does not react to its outcome.
            SharedPreferenceUtil.clearSP(appcontext, "user_info");// 清空用户信息
            DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {// 清除环信账号

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    });
            BaiduWallet.getInstance().logout(appcontext);// 清空百度钱包登录信息
            // refreshInterface rereads the login flag to hide or show the exit button, and the
            // MessageEvent lets EventBus subscribers react to the logout.
            refreshInterface();
            EventBus.getDefault().post(new Event.MessageEvent());// 发送消息事件

            break;

        case R.id.left_imageview:// 返回键
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void initData() {
        mTitleTextView.setText(ResourceUtils.getString(R.string.set));

        set_mListData.clear();
        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle(appcontext.getResources().getString(R.string.close_notice));
        // The switch starts from IS_PUSH, which defaults to on when the flag was never written.
        mItemData.setChecked(SharedPreferenceUtil.getBooleanSPAttrs(this, SharedPreferenceUtil.AttrInfo.IS_PUSH, true));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new SwitchItemView(this));
        set_mListData.add(mItemViewData);

        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle(appcontext.getResources().getString(R.string.change_password));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(this));
        set_mListData.add(mItemViewData);

        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle(appcontext.getResources().getString(R.string.clear_cache));
        // This subtitle is shown until onResume writes the measured size into row 2.
        mItemData.setSubTitle("50KB");
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(this));
        set_mListData.add(mItemViewData);

        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle(appcontext.getResources().getString(R.string.app_feed_back));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(this));
        set_mListData.add(mItemViewData);

        mItemViewData = new SettingViewItemData();
        mItemData = new SettingData();
        mItemData.setTitle(appcontext.getResources().getString(R.string.check_the_new_version));
        mItemViewData.setData(mItemData);
        mItemViewData.setItemView(new BasicItemViewH(this));
        set_mListData.add(mItemViewData);

        activity_set_list.setAdapter(set_mListData);
        // Called with row 2, the clear-cache row.
        activity_set_list.ishideArrow(true, 2);
        refreshInterface();

    }

    /**
     * 更新界面
     */
    public void refreshInterface() {
        // A missing login flag counts as logged out, so the exit button is hidden. This runs from
        // initData and again after a logout.
        boolean loginState = SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(), SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN, false);
        if (!loginState) {
            set_exit_sign_btn.setVisibility(View.GONE);
        } else {
            set_exit_sign_btn.setVisibility(View.VISIBLE);
        }
    }

}
