/*
 * Shows construction progress for one order: a header with the order number and address, six
 * fragment pages in a ViewPager under a sliding tab bar, and share, switch-order, group-chat and
 * appointment actions. onCreate reads "judgment" and "orderNo" from the intent, then initView sets
 * the layout, builds the pages, requests the header data and attaches listeners, in that order. A
 * "200" header reply fills the header and calls initData on the current fragment; a "201" reply
 * switches to an empty layout with an appointment link. Fragments read orderNo, address and
 * materialUrl back through the OnDataFragmentInterface getters, so they see whatever the last
 * reply or order switch stored. Page changes make the selected fragment current and reload it, and
 * EventBus SlideEvents show or hide the floating group button.
 */
package com.valmetor.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valmetor.R;
import com.valmetor.dialog.DialogFactory;
import com.valmetor.base.BaseFragment;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.fragment.AfterSaleComplaintFragment;
import com.valmetor.fragment.ConstructionScheduleFragment;
import com.valmetor.fragment.DailyBroadcastFragment;
import com.valmetor.fragment.DurationChangeFragment;
import com.valmetor.fragment.ProjectTeamFragment;
import com.valmetor.fragment.QualityReportFragment;
import com.valmetor.im.DemoHXSDKHelper;
import com.valmetor.service.RequestService;
import com.valmetor.util.ExitApplication;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConstructionProgressActivity extends FragmentActivity implements OnTabSelectListener, View.OnClickListener, BaseFragment.OnDataFragmentInterface {

    //返回
    private ImageView activity_construction_progress_return_img;
    //标题
    private TextView activity_construction_progress_title_txt;

    /**
     * A second way into the group chat; onSlideEvent shows or hides it, and a click is handled
     * exactly like cp_enter_exclusive_group.
     */
    private TextView cp_enter_exclusive_group_btn;

    //切换订单
    private ImageView activity_construction_progress_switch_order_img;
    //分享
    private ImageView activity_construction_progress_share_img;
    //订单号
    private TextView activity_construction_progress_order_number;
    //地址
    private TextView activity_construction_progress_order_address;
    //进入专属施工群
    private TextView cp_enter_exclusive_group;
    /**
     * After a "200" or "201" reply exactly one of these is visible: the content layout for "200",
     * the no-message layout for "201".
     */
    private RelativeLayout activity_cp_content_layout, activity_cp_no_message_layout;
    private TextView activity_cp_appointment_btn;
    private ViewPager my_vp;
    private SlidingTabLayout my_tl;
    //适配器
    private MyPagerAdapter mAdapter;

    //每日播报
    private DailyBroadcastFragment db_Fragment;
    //施工进度
    private ConstructionScheduleFragment cs_Fragment;
    // 质检报告
    private QualityReportFragment qr_Fragment;
    //工期变更
    private DurationChangeFragment dc_Fragment;
    //项目团队
    private ProjectTeamFragment pt_Fragment;
    //我要投诉
    private AfterSaleComplaintFragment asc_Fragment;

    /**
     * The fragment whose initData runs when header data arrives; it is set to page 0 during setup
     * and to the selected page on every page change.
     */
    private BaseFragment mCurrentFragment;

    /**
     * Positions here match mTitles and the pager's pages 0 to 5, and the adapter takes its count
     * and items from this list.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();

    /**
     * Index 3 is the tab whose red dot reflects delayedStates.
     */
    private final String[] mTitles = {"每日播报", "施工进度", "质检报告", "工期变更", "项目团队", "我要投诉"};

    private String orderNo = "";
    private String address = "";
    private String materialUrl = "";
    /**
     * Set from each "200" reply; while it is empty, both chat entries do nothing on click and the
     * entry text uses the hint colour.
     */
    private String groupId = "";

    //是否逾期   0未逾期  1.已逾期
    private int delayedStates = 0;

    //套数
    private int housecount = 0;

    /**
     * The share dialog opens only when both shareSummary and shareUrl are non-empty; they come
     * from the reply's "community" and "share_url" values.
     */
    private String shareSummary = "";
    private String shareUrl = "";

    //空订单预约按钮跳转H5
    private String appointment_url = "";

    //来源页面标识，为1时切换订单进入选房页面，否则关闭本页
    private int judgment = 2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        MobclickAgent.openActivityDurationTrack(false);
        // A caller that omits "judgment" gets the default 2, so the switch-order button simply
        // closes this page.
        judgment = getIntent().getIntExtra("judgment", 2);
        // An absent extra leaves orderNo null, and that is what the first header request sends.
        orderNo = getIntent().getStringExtra("orderNo");
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initView() {
        // The views and mCurrentFragment must exist before initData's asynchronous reply writes to
        // them, and before setListener attaches click handlers.
        loadViewLayout();
        findViewById();
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void loadViewLayout() {
        setContentView(R.layout.activity_construction_progress);
    }


    public void findViewById() {
        activity_construction_progress_return_img = (ImageView) findViewById(R.id.activity_construction_progress_return_img);
        activity_construction_progress_title_txt = (TextView) findViewById(R.id.activity_construction_progress_title_txt);
        activity_construction_progress_title_txt.setText(getResources().getString(R.string.decoration_log));


        cp_enter_exclusive_group_btn = (TextView) findViewById(R.id.cp_enter_exclusive_group_btn);

        activity_construction_progress_switch_order_img = (ImageView) findViewById(R.id.activity_construction_progress_switch_order_img);
        activity_construction_progress_share_img = (ImageView) findViewById(R.id.activity_construction_progress_share_img);
        activity_construction_progress_order_number = (TextView) findViewById(R.id.activity_construction_progress_order_number);
        activity_construction_progress_order_address = (TextView) findViewById(R.id.activity_construction_progress_order_address);
        cp_enter_exclusive_group = (TextView) findViewById(R.id.cp_enter_exclusive_group);

        activity_cp_content_layout = (RelativeLayout) findViewById(R.id.activity_cp_content_layout);
        activity_cp_no_message_layout = (RelativeLayout) findViewById(R.id.activity_cp_no_message_layout);
        activity_cp_appointment_btn = (TextView) findViewById(R.id.activity_cp_appointment_btn);


        my_vp = (ViewPager) findViewById(R.id.my_vp);
        my_tl = (SlidingTabLayout) findViewById(R.id.my_tl);

        // After the activity is recreated, the FragmentManager may already hold the pager's
        // fragments, so those are reused to keep mFragments and the pager's pages the same
        // objects.
        db_Fragment = restoredOr(0, new DailyBroadcastFragment());
        cs_Fragment = restoredOr(1, new ConstructionScheduleFragment());
        qr_Fragment = restoredOr(2, new QualityReportFragment());
        dc_Fragment = restoredOr(3, new DurationChangeFragment());
        pt_Fragment = restoredOr(4, new ProjectTeamFragment());
        asc_Fragment = restoredOr(5, new AfterSaleComplaintFragment());

        initSlidingTabLayout();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restoredOr(int position, T fresh) {
        Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_vp + ":" + position);
        return fresh.getClass().isInstance(f) ? (T) f : fresh;
    }

    public void setListener() {
        activity_construction_progress_return_img.setOnClickListener(this);
        activity_construction_progress_switch_order_img.setOnClickListener(this);
        activity_construction_progress_share_img.setOnClickListener(this);
        cp_enter_exclusive_group.setOnClickListener(this);
        cp_enter_exclusive_group_btn.setOnClickListener(this);
        activity_cp_appointment_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_construction_progress_return_img:
                finish();
                break;
            case R.id.activity_construction_progress_share_img:
                // The dialog's four callbacks share to WeChat, share to Moments, copy shareUrl to
                // the clipboard, or do nothing; both shares use the same fixed title and the
                // stored summary and URL.
                if (!TextUtils.isEmpty(shareSummary) && !TextUtils.isEmpty(shareUrl)) {
                    DialogFactory.INSTANCE.showShareDialog(this,
                            () -> { CustomCommonUtil.showShare(this, Wechat.NAME, "爱空间真实工地给您看", shareSummary, shareUrl, false); return Unit.INSTANCE; },
                            () -> { CustomCommonUtil.showShare(this, WechatMoments.NAME, "爱空间真实工地给您看", shareSummary, shareUrl, false); return Unit.INSTANCE; },
                            () -> { ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", shareUrl)); return Unit.INSTANCE; },
                            () -> Unit.INSTANCE);
                } else {
                    ToastUtil.getShortToastByString(this, "请先获取分享信息");
                }
                break;
            case R.id.activity_construction_progress_switch_order_img:
                // With judgment 1 the house chooser opens for a result under request code 0, and
                // its reply comes back through onActivityResult; any other value closes this page.
                if (judgment == 1) {
                    Intent intent = new Intent(this, ChooseHouseActivity.class);
                    intent.putExtra("judgment", 1);
                    startActivityForResult(intent, 0);
                } else {
                    finish();
                }
                break;
            case R.id.cp_enter_exclusive_group:
                if (!TextUtils.isEmpty(groupId)) {
                    if (DemoHXSDKHelper.getInstance().isLogined()) {
                        // Fetching the group from the server runs on its own thread because it is
                        // a network call; the chat screen opens at once without waiting, and a
                        // failed fetch is only printed.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EMGroup emGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
                                    EMGroupManager.getInstance().createOrUpdateLocalGroup(emGroup);
                                } catch (EaseMobException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        Intent intent = new Intent(this, ChatActivity.class);
                        // chatType 2 together with groupId opens ChatActivity on this order's
                        // group conversation.
                        intent.putExtra("chatType", 2);
                        intent.putExtra("groupId", groupId);
                        startActivity(intent);
                    } else {
                        ToastUtil.getShortToastByString(this, "抱歉，您的账号没有聊天功能，请重新登录");
                    }
                }
                break;
            case R.id.cp_enter_exclusive_group_btn:
                if (!TextUtils.isEmpty(groupId)) {
                    if (DemoHXSDKHelper.getInstance().isLogined()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EMGroup emGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
                                    EMGroupManager.getInstance().createOrUpdateLocalGroup(emGroup);
                                } catch (EaseMobException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("chatType", 2);
                        intent.putExtra("groupId", groupId);
                        startActivity(intent);
                    } else {
                        ToastUtil.getShortToastByString(this, "抱歉，您的账号没有聊天功能，请重新登录");
                    }
                }
                break;
            case R.id.activity_cp_appointment_btn:
                // appointment_url is set only by a "201" reply, so before one arrives the button
                // only shows a toast.
                if (!TextUtils.isEmpty(appointment_url)) {
                    Intent intent = new Intent(this, InternalBrowserActivity.class);
                    intent.putExtra("url", appointment_url);
                    startActivity(intent);
                } else {
                    ToastUtil.getShortToastByString(this, "请先获取预约url");
                }
                break;
        }
    }

    public void initData() {
        String userId = SharedPreferenceUtil.getStringSPAttrs(this, SharedPreferenceUtil.AttrInfo.USER_ID, "");
        // Only a success listener is passed, so a failed request leaves the screen unchanged.
        RequestService.getConstructionProgress(this, userId, orderNo
                , new Response.Listener<ResponseEntity>() {
                    @Override
                    public void onResponse(ResponseEntity response) {
                        String status = response.modelData.get("status").toString();
                        if ("200".equals(status)) {
                            activity_cp_no_message_layout.setVisibility(View.GONE);
                            activity_cp_content_layout.setVisibility(View.VISIBLE);
                            // The reply's orderNo replaces the requested one, so the fragments'
                            // getOrderNo calls return the server's value.
                            orderNo = response.modelData.get("orderNo").toString();
                            address = response.modelData.get("address").toString();
                            materialUrl = response.modelData.get("material_url").toString();
                            groupId = response.modelData.get("groupId").toString();
                            if (!TextUtils.isEmpty(groupId)) {
                                // The text colour signals whether a chat group exists:
                                // personal_tab_txt with a group, edt_hint without.
                                cp_enter_exclusive_group.setTextColor(getResources().getColor(R.color.personal_tab_txt));
                            } else {
                                cp_enter_exclusive_group.setTextColor(getResources().getColor(R.color.edt_hint));
                            }
                            //分享
                            shareSummary = response.modelData.get("community").toString();
                            shareUrl = response.modelData.get("share_url").toString();
                            activity_construction_progress_share_img.setVisibility(View.VISIBLE);

                            // A value of 1 puts a dot on tab 3; 0 and any other number hide it.
                            delayedStates = Integer.valueOf(response.modelData.get("delayedStates").toString());
                            switch (delayedStates) {
                                case 0:
                                    my_tl.hideMsg(3);
                                    break;
                                case 1:
                                    my_tl.showDot(3);
                                    break;
                                default:
                                    my_tl.hideMsg(3);
                                    break;
                            }
                            //切换订单
                            housecount = Integer.valueOf(response.modelData.get("housecount").toString());
                            // For example, housecount 2 shows the switch-order button, while 1 or
                            // 0 hides it.
                            if (housecount > 1) {
                                activity_construction_progress_switch_order_img.setVisibility(View.VISIBLE);
                            } else {
                                activity_construction_progress_switch_order_img.setVisibility(View.GONE);
                            }


                            activity_construction_progress_order_number.setText(orderNo);
                            activity_construction_progress_order_address.setText(address);

                            // Runs after the header fields are stored, so the current page reads
                            // the fresh orderNo, address and materialUrl through the getters.
                            mCurrentFragment.initData();
                        } else if ("201".equals(status)) {
                            // Status "201" means there is no order to show: the content, switch
                            // and share controls are hidden and the appointment button gets its
                            // link.
                            appointment_url = response.modelData.get("appointment_url").toString();
                            activity_cp_content_layout.setVisibility(View.GONE);
                            activity_cp_no_message_layout.setVisibility(View.VISIBLE);
                            activity_construction_progress_switch_order_img.setVisibility(View.GONE);
                            activity_construction_progress_share_img.setVisibility(View.GONE);
                        } else {
                            // Any other status shows the reply's "msg" as a toast and leaves the
                            // views as they were.
                            ToastUtil.getShortToastByString(ConstructionProgressActivity.this, response.modelData.get("msg").toString());
                        }
                    }
                });
    }


    /*
     * 初始化顶部菜单
     */
    public void initSlidingTabLayout() {
        // Clearing first keeps a repeated call from adding the six fragments a second time.
        mFragments.clear();
        mFragments.add(db_Fragment);
        mFragments.add(cs_Fragment);
        mFragments.add(qr_Fragment);
        mFragments.add(dc_Fragment);
        mFragments.add(pt_Fragment);
        mFragments.add(asc_Fragment);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        my_vp.setAdapter(mAdapter);
        // The first page is made now: the header reply, which runs its initData, may come before
        // the pager's first layout makes its pages.
        mAdapter.instantiateItem(my_vp, 0);
        // finishUpdate commits the fragment transaction that instantiateItem opened, so page 0 is
        // actually added rather than left pending.
        mAdapter.finishUpdate(my_vp);
        // setViewPager builds the tabs from the adapter's getPageTitle, one per page.
        my_tl.setViewPager(my_vp);
        my_tl.setOnTabSelectListener(this);

        my_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, moving to position 3 makes dc_Fragment current and reloads it; the
                // listener is not called for the initial page 0, whose first initData comes from
                // the header reply.
                mCurrentFragment = mFragments.get(position);
                mCurrentFragment.initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 starts as current, so the first "200" reply loads the daily broadcast page.
        mCurrentFragment = mFragments.get(0);
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getMaterialUrl() {
        return materialUrl;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlideEvent(final Event.SlideEvent info) {
        // Type 0 shows the floating group button, type 1 hides it, and any other type leaves it
        // unchanged.
        switch (info.type) {
            case 0:
                cp_enter_exclusive_group_btn.setVisibility(View.VISIBLE);
                break;
            case 1:
                cp_enter_exclusive_group_btn.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Pages come from mFragments; FragmentPagerAdapter calls getItem only for positions the
     * FragmentManager has no fragment for, which is why restoredOr reuses restored fragments.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up by the same index as mFragments, so both must keep six entries
            // in the same order.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a data intent with result code 0 is handled: the chosen orderNo is stored, the
        // daily broadcast page is reset to start "0", and the header is requested again, whose
        // reply reloads the current page.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    orderNo = data.getStringExtra("orderNo");
                    if (db_Fragment != null) {
                        db_Fragment.setPageStart("0");
                    }
                    initData();
                    break;
            }
        }
    }
}
