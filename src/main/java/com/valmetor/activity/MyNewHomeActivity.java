/*
 * Shows the new-home screen in one of two states: a prompt with a free room-measurement button, or
 * a project header followed by a paged broadcast list. initData picks the state from the stored
 * login flag. getNewHouseHead fills the header, stores orderNo and then calls getBroadcast, which
 * reads orderNo and pageNum to fetch one page. Pull-down resets pageNum to 1 and reruns initData,
 * while pull-up increments pageNum and fetches the next page, stepping it back if that fetch
 * fails. An EventBus event or a result from the order-switch screen resets the shared state and
 * reloads.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valmetor.R;
import com.valmetor.adapter.Nh_Broadcast_Adapter;
import com.valmetor.application.IKJApp;
import com.valmetor.base.BaseActivity;
import com.valmetor.dec.ui.login.LoginActivity;
import com.valmetor.entity.ConstructionInformation;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.ExitApplication;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.util.WaitDialog;
import com.valmetor.view.NoScrollListview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的新家Activity
 */
public class MyNewHomeActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * 标题Textview
	 */
	private TextView nh_title_tv;

	/**
	 * 标题登录按钮
	 */
	private TextView nh_login_tv;

	/**
	 * 标题切换标志按钮
	 */
	private ImageView nh_switch_order_iv;

	/**
	 * 标题Layout
	 */
	private RelativeLayout nh_title_layout;

	/**
	 * 有新家布局中 工程倒计时提示Textview
	 */
	private TextView nh_countdown_prompt_tv;

	/**
	 * Activity ScrollView
	 */
	private PullToRefreshScrollView my_nh_scrollview;

	/**
	 * 有新家布局中 工程进度条
	 */
	private ProgressBar nh_progressbar;

	/**
	 * 有新家布局中 工程进度条提示Textview
	 */
	private TextView nh_progressbar_tv;

	/**
	 * 有新家布局中 工程地址Textview
	 */
	private TextView nh_address;

	/**
	 * 有新家布局LinearLayout
	 */
	private LinearLayout have_new_home_layout;

	/**
	 * 有新家布局中 工程倒计时Textview
	 */
	private TextView nh_countdown_days;

	/**
	 * 无新家布局LinearLayout
	 */
	private LinearLayout no_new_home_layout;

	/**
	 * 无新家布局Textview
	 */
	private TextView no_new_home_layout_tv;

	/**
	 * 播报Layout
	 */
	private RelativeLayout nh_broadcast_layout;

	/**
	 * 免费量房布局Layout
	 */
	private LinearLayout nh_free_design_layout;

	/**
	 * 免费量房Button
	 */
	private TextView nh_free_design_btn;

	/**
	 * 播报错误提示TextView
	 */
	private TextView nh_broadcast_error_txt;

	/**
	 * 播报列表LISTVIEW
	 */
	private NoScrollListview nh_broadcast_lv;

	/**
	 * 播报Adapter
	 */
	private Nh_Broadcast_Adapter mAdapter;

	/**
	 * 工单号
	 */
	private String orderNo = "";

	/**
	 * 页面加载页码
	 */
	private int pageNum = 1;

	/**
	 * 建筑信息集合
	 */
	private List<ConstructionInformation> informationList = new ArrayList<>();

	/**
	 * 免费设计Url
	 */
	private String freeDesignUrl = "";

	/**
	 * Loading dialog created in loadViewLayout and shown by getNewHouseHead. Whichever callback
	 * ends the request chain dismisses it: the no-project branch, getBroadcast or an error
	 * listener.
	 */
	private WaitDialog dialog;

	@Override
	protected void onStart() {
		super.onStart();
		// onStart can run many times between stops and starts, but EventBus refuses to register a
		// subscriber twice, so the check is needed.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy means events still arrive while the screen is stopped,
        // so a hidden tab also reloads.
        EventBus.getDefault().unregister(this);
    }

    /**
	 * 友盟统计界面名称
	 */
	@Override
	public String getUMPageName() {
		return "新家";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_nh);
		dialog = initLoadingGifDialog(this);

	}

	@Override
	public void findViewById() {
		nh_title_tv = (TextView) findViewById(R.id.nh_title_tv);
		nh_login_tv = (TextView) findViewById(R.id.nh_login_tv);
		nh_switch_order_iv = (ImageView) findViewById(R.id.nh_switch_order_iv);
		nh_title_layout = (RelativeLayout) findViewById(R.id.nh_title_layout);

		my_nh_scrollview = (PullToRefreshScrollView) findViewById(R.id.my_nh_scrollview);
		// BOTH enables pull-down refresh and pull-up paging; the labels below are set only on the
		// end-side proxy, which is the pull-up footer.
		my_nh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		my_nh_scrollview.getLoadingLayoutProxy(false, true).setPullLabel(
				ResourceUtils.getString(R.string.pull_to_load));
		my_nh_scrollview.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				ResourceUtils.getString(R.string.loading));
		my_nh_scrollview.getLoadingLayoutProxy(false, true).setReleaseLabel(
				ResourceUtils.getString(R.string.release_to_load));

		// 有新家布局中
		have_new_home_layout = (LinearLayout) findViewById(R.id.have_new_home_layout);
		nh_countdown_prompt_tv = (TextView) findViewById(R.id.nh_countdown_prompt_tv);
		nh_countdown_days = (TextView) findViewById(R.id.nh_countdown_days);
		nh_progressbar = (ProgressBar) findViewById(R.id.nh_progressbar);
		nh_progressbar_tv = (TextView) findViewById(R.id.nh_progressbar_tv);
		nh_address = (TextView) findViewById(R.id.nh_address);

		// 无新家布局中
		no_new_home_layout = (LinearLayout) findViewById(R.id.no_new_home_layout);
		no_new_home_layout_tv = (TextView) findViewById(R.id.no_new_home_layout_tv);

		// 播报列表Layout
		nh_broadcast_layout = (RelativeLayout) findViewById(R.id.nh_broadcast_layout);

		// 免费量房高级设计Layout
		nh_free_design_layout = (LinearLayout) findViewById(R.id.nh_free_design_layout);
		nh_free_design_btn = (TextView) findViewById(R.id.nh_free_design_btn);

		// 播报列表
		nh_broadcast_error_txt = (TextView) findViewById(R.id.nh_broadcast_error_txt);
		nh_broadcast_lv = (NoScrollListview) findViewById(R.id.nh_broadcast_lv);
		// The adapter starts with the same list instance. Because the refresh branch of
		// getBroadcast replaces informationList with a new list, it passes that list back through
		// setData.
		mAdapter = new Nh_Broadcast_Adapter(this, informationList);
		nh_broadcast_lv.setAdapter(mAdapter);
		nh_broadcast_lv.setFocusable(false);
	}

	@Override
	public void setListener() {
		nh_login_tv.setOnClickListener(this);
		nh_switch_order_iv.setOnClickListener(this);
		nh_free_design_btn.setOnClickListener(this);
		// The activity is its own OnRefreshListener2, so both pull directions land in
		// onPullDownToRefresh and onPullUpToRefresh below.
		my_nh_scrollview.setOnRefreshListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.nh_login_tv: // 登录
			Intent loginIntent = new Intent(MyNewHomeActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
			break;
		case R.id.nh_switch_order_iv: // 切换
			Intent intent = new Intent(MyNewHomeActivity.this,
					SwitchOrderActivity.class);
			// Request code 0; onActivityResult reacts only to result code 0 with a non-null Intent
			// carrying "orderNo".
			startActivityForResult(intent, 0);
			break;
		case R.id.nh_free_design_btn: // 免费量房
			// freeDesignUrl stays empty until a getUrl response arrives, so a tap before then does
			// nothing.
			if (!TextUtils.isEmpty(freeDesignUrl)) {
				Intent freeDesignIntent = new Intent(MyNewHomeActivity.this,
						InternalBrowserActivity.class);
				freeDesignIntent.putExtra("url", freeDesignUrl);
				startActivity(freeDesignIntent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// The flag defaults to false, so a missing preference is treated as logged out and no
		// header request is made.
		if (!SharedPreferenceUtil.getBooleanSPAttrs(getApplicationContext(),
				SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN, false)) {
			nh_title_tv.setVisibility(View.GONE);
			nh_login_tv.setVisibility(View.VISIBLE);
			nh_switch_order_iv.setVisibility(View.GONE);
			nh_title_layout.setVisibility(View.VISIBLE);
			getUrl();
			// Pulling is disabled because this state has no list to refresh or page.
			my_nh_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
			have_new_home_layout.setVisibility(View.GONE);
			no_new_home_layout_tv.setText(ResourceUtils
					.getString(R.string.please_login));
			no_new_home_layout.setVisibility(View.VISIBLE);
			nh_broadcast_layout.setVisibility(View.GONE);
			nh_broadcast_lv.setVisibility(View.GONE);
			nh_free_design_layout.setVisibility(View.VISIBLE);
		} else {
			nh_title_tv.setVisibility(View.VISIBLE);
			nh_login_tv.setVisibility(View.GONE);
			nh_switch_order_iv.setVisibility(View.VISIBLE);
			// Sends the stored user id (empty if absent) together with the current orderNo, which
			// is empty on the first load.
			getNewHouseHead(SharedPreferenceUtil.getStringSPAttrs(appcontext,
					SharedPreferenceUtil.AttrInfo.USER_ID, ""));

		}
	}

	/**
	 * 获取免费量房URL地址
	 */
	public void getUrl() {
		RequestService.getFooterMenu(MyNewHomeActivity.this,
				new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						// The URL is replaced only when the response has the key; otherwise any
						// earlier value is kept.
						if (response.modelData.containsKey("appointmentUrl")) {
							freeDesignUrl = response.modelData.get(
									"appointmentUrl").toString();
						}
					}
				});
	}

	/**
	 * 获取新家头
	 */
	public void getNewHouseHead(String userId) {
		// Started on its own (no tab host as parent) the screen is the current one, so the loading
		// dialog shows; inside a tab host only while tab index 1 is current.
		TabHost tabhost = getParent() == null ? null : (TabHost) getParent().findViewById(
				android.R.id.tabhost); // 获取tab指针
		if (tabhost == null || tabhost.getCurrentTab() == 1) { // 判断当前TAB
			dialog.show();
		}
		// The server decides which project to describe from the user id and orderNo. After a
		// success, orderNo holds the returned order, so later refreshes ask for the same one.
		RequestService.getNewHouseHead(MyNewHomeActivity.this, userId, orderNo,
				new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {

						if (response.modelData.containsKey("state")) {
							String state = response.modelData.get("state")
									.toString();

							// On "200" the dialog is left open on purpose; getBroadcast, chained
							// below, dismisses it when the list request finishes.
							if ("200".equals(state)) {
								no_new_home_layout.setVisibility(View.GONE);
								nh_title_layout.setVisibility(View.VISIBLE);
								have_new_home_layout.setVisibility(View.VISIBLE);
								nh_free_design_layout.setVisibility(View.GONE);
								nh_broadcast_layout.setVisibility(View.GONE);
								nh_broadcast_lv.setVisibility(View.GONE);
								nh_countdown_prompt_tv.setText(response.modelData.get("titleMsg").toString());
								nh_countdown_days.setText(response.modelData
										.get("dayMsg").toString());
								String percent = response.modelData
										.get("percent").toString();
								// percent must be an integer string. For example, "45" sets
								// progress 45 and the label "45%", while a value such as "45.5"
								// throws NumberFormatException.
								int progress = Integer.valueOf(percent);
								nh_progressbar.setProgress(progress);
								nh_progressbar_tv.setText(percent + "%");
								nh_address.setText(response.modelData.get(
										"community").toString());
								// orderNo must be stored before getBroadcast runs, because the
								// broadcast request reads this field.
								orderNo = response.modelData.get("orderNo")
										.toString();
								// 获取播报
								getBroadcast();
							} else {
								// Any state other than "200" is treated as no active project: the
								// free-design URL is fetched, pulling is disabled and the title
								// bar is hidden.
								getUrl();
								my_nh_scrollview
										.setMode(PullToRefreshBase.Mode.DISABLED);
								nh_title_layout.setVisibility(View.GONE);
								have_new_home_layout.setVisibility(View.GONE);
								no_new_home_layout_tv
										.setText(ResourceUtils
												.getString(R.string.no_new_home_decoration));
								no_new_home_layout.setVisibility(View.VISIBLE);
								nh_broadcast_layout.setVisibility(View.GONE);
								nh_broadcast_lv.setVisibility(View.GONE);
								nh_free_design_layout.setVisibility(View.VISIBLE);
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Ends both the dialog and any running pull animation, so the header does
						// not keep spinning after a network failure.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (my_nh_scrollview.isRefreshing()) {
							my_nh_scrollview.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * 获取播报
	 */
	public void getBroadcast() {
		// The page number is sent as a string; 1 means a fresh list and any higher value appends
		// to it.
		RequestService.getNewHouseBroadcast(MyNewHomeActivity.this, orderNo,
				String.valueOf(pageNum), new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						if (response.modelData.containsKey("state")) {
							// Dismissing here closes the dialog opened by getNewHouseHead,
							// whatever the broadcast state turns out to be.
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							String state = response.modelData.get("state").toString();
							if ("200".equals(state)) { // 获取播报成功
								// Restores BOTH because earlier responses may have set DISABLED or
								// PULL_FROM_START.
								my_nh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);

								nh_broadcast_error_txt.setVisibility(View.GONE);
								nh_broadcast_layout.setVisibility(View.GONE);
								nh_broadcast_lv.setVisibility(View.VISIBLE);

								if (response.modelData.containsKey("newsList")) { // 播报信息集合
									// 上拉加载
									if (pageNum > 1) {
										List<ConstructionInformation> cilist = JSON.parseArray(JSON.toJSONString(response.modelData.get("newsList")),ConstructionInformation.class);
										if(cilist.size()!=0){
											for (ConstructionInformation ci : cilist) {
												informationList.add(ci);
											}
											mAdapter.setData(informationList);
											mAdapter.notifyDataSetChanged();
										}else{
											// An empty later page only shows a toast; the list and
											// pageNum are left as they are.
											ToastUtil.getShortToastByString(MyNewHomeActivity.this.appcontext, "没有更多数据了");
										}
									}else { // 下拉刷新
										// The old list is cleared and then replaced by the parsed
										// page-1 list. The adapter only sees the new list through
										// setData in the non-empty case.
										informationList.clear();
										informationList = JSON
												.parseArray(
														JSON.toJSONString(response.modelData
																.get("newsList")),
														ConstructionInformation.class);
										if (informationList.size() > 0) {
											mAdapter.setData(informationList);
											mAdapter.notifyDataSetChanged();
										} else {
											// An empty first page leaves only pull-down available
											// and swaps the list for the "no broadcast" message.
											my_nh_scrollview
													.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
											nh_broadcast_lv
													.setVisibility(View.GONE);
											nh_broadcast_error_txt
													.setVisibility(View.VISIBLE);
											nh_broadcast_error_txt
													.setText("暂无播报信息");
										}
									}
								}

							} else { // 获取播报失败
								// On a non-"200" state the server's "msg" is shown, and only
								// pull-down stays enabled.
								my_nh_scrollview
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								nh_broadcast_lv.setVisibility(View.GONE);
								nh_broadcast_error_txt
										.setVisibility(View.VISIBLE);
								nh_broadcast_error_txt.setText(response.modelData.get("msg").toString());
								// Rolls back the increment from onPullUpToRefresh so the failed
								// page is asked for again. For example, a failure on page 3 sets
								// pageNum to 2, and the next pull-up requests 3 again.
								if (pageNum > 1) {
									pageNum--;
								}
				
							}
							// Runs for both success and failure states so the pull indicator
							// always ends once a response with "state" arrives.
							if (my_nh_scrollview.isRefreshing()) {
								my_nh_scrollview.onRefreshComplete();
							}
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error rolls back pageNum in the same way as a failure state,
						// keeping the next pull-up on the page that failed.
						if (pageNum > 1) {
							pageNum--;
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (my_nh_scrollview.isRefreshing()) {
							my_nh_scrollview.onRefreshComplete();
						}
					}
				});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 下拉刷新
		refreshView
				.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(
						SharedPreferenceUtil.getStringSPAttrs(
								appcontext,
								SharedPreferenceUtil.AttrInfo.NH_BROADCAST_REFRESH,
								""));
		// The label above shows the time saved by the previous pull-down, and the current time is
		// saved only afterwards. So the header always shows the last refresh, not this one.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SharedPreferenceUtil.setStringSPAttrs(appcontext,
				SharedPreferenceUtil.AttrInfo.NH_BROADCAST_REFRESH, "上次刷新 "
						+ sDateFormat.format(new Date()));
		// A pull-down restarts from page 1 and reruns initData, which reloads the header (or the
		// logged-out view) before the list.
		pageNum = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 上拉加载
		refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				SharedPreferenceUtil.getStringSPAttrs(appcontext,
						SharedPreferenceUtil.AttrInfo.NH_BROADCAST, ""));
		// Pull-up keeps its own timestamp under NH_BROADCAST, separate from the pull-down key,
		// using the same show-then-save order.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SharedPreferenceUtil.setStringSPAttrs(appcontext,
				SharedPreferenceUtil.AttrInfo.NH_BROADCAST, "上次加载 "
						+ sDateFormat.format(new Date()));
		// The increment happens before the request; the getBroadcast callbacks undo it on failure.
		pageNum++;
		// 获取播报
		getBroadcast();
	}
	/**
	 * 监听到事件后刷新界面
	 * @param event
     */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Event.MessageEvent event) {
		// Clearing orderNo lets the header request fall back to the server's choice of order, and
		// pageNum 1 makes the broadcast list start fresh. Main-thread delivery lets initData
		// update views directly.
		orderNo="";
		pageNum = 1;
		initData();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime holds the last back press that showed the hint. For example, a press at 0
			// ms shows the toast, a press at 1500 ms exits, and a press at 2500 ms shows the toast
			// again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.getShortToastByString(
						appcontext,
						"再按一次退出"
								+ appcontext.getResources().getString(
										R.string.app_name));
				exitTime = System.currentTimeMillis();
			} else {
				// Before exiting, AM_JUDGE is saved as true, and the app's request queue and image
				// loader are stopped.
				SharedPreferenceUtil.setBooleanSPAttrs(appcontext,
						SharedPreferenceUtil.AttrInfo.AM_JUDGE, true);
				((IKJApp) getApplication()).getRequestQueue().stop();
				((IKJApp) getApplication()).getImageLoader().stop();
				ExitApplication.getInstance().menuexit(MyNewHomeActivity.this);
			}
			// Consuming the back key-down stops the default back handling from finishing the
			// activity on the first press.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked; only result code 0 with an Intent is handled.
		if (data != null) {
			switch (resultCode) {
			case 0:
				pageNum = 1;
				orderNo = data.getStringExtra("orderNo");
				// Reloads the header for the order picked on the switch screen, sending an empty
				// user id and starting the list again from page 1.
				getNewHouseHead("");
				break;

			default:
				break;
			}
		}
	}

}
