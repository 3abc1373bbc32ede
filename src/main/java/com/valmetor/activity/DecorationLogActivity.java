/*
 * Shows one house order's decoration log: a banner with house details, the project team, progress
 * thumbnails and a paged list of construction posts. Extras read in loadViewLayout decide which
 * buttons and labels findViewById shows. initData loads the summary with one request and then the
 * first list page through refreshDecorateLogList. Pull-down restarts at page 1, pull-up appends
 * the next page, and results from the house chooser or a comment screen reload the data. Group id,
 * progress order number and share fields are kept in fields by the summary response and read later
 * by click handlers.
 */
package com.valmetor.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valmetor.R;
import com.valmetor.adapter.ConstructionProgressAdapter;
import com.valmetor.adapter.ConstructionProgressListAdapter;
import com.valmetor.adapter.ProjectManagementTeamAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.dialog.DialogFactory;
import com.valmetor.entity.ConstructionInformation;
import com.valmetor.entity.ConstructionProgress;
import com.valmetor.entity.HouseInfoEntity;
import com.valmetor.entity.ProjectManagementTeam;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.DemoHXSDKHelper;
import com.valmetor.service.RequestService;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.view.MyPullToRefreshGridView;
import com.valmetor.view.NoScrollListview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import kotlin.Unit;

/**
 * 类描述：装修日志 
 */
public class DecorationLogActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * 返回键
	 */
	private ImageView activity_decoration_log_return_img;
	/**
	 * 题头
	 */
	private TextView activity_decoration_log_title_txt;
	/**
	 * 切换订单键
	 */
	private ImageView activity_decoration_log_switch_order_img;
	/**
	 * 分享键
	 */
	private ImageView activity_decoration_log_share_img;
	/**
	 * 业主姓名
	 */
	private TextView decoration_log_banner_customer_name;
	/**
	 * 户型面积
	 */
	private TextView decoration_log_banner_housetype_area;
	/**
	 * Shown only when userId is non-empty; otherwise hidden in findViewById.
	 */
	private TextView decoration_log_banner_customer_address;
	/**
	 * 进入专属群
	 */
	private LinearLayout enter_exclusive_group_layout;
	/**
	 * 项目组列表
	 */
	private MyPullToRefreshGridView project_management_team_gridview;
	/**
	 * The team adapter and the grid's item-click handler both depend on teamList, which each
	 * summary response replaces with a new list object.
	 */
	private ProjectManagementTeamAdapter project_management_team_adapter;
	private List<ProjectManagementTeam> teamList = new ArrayList<ProjectManagementTeam>();
	/**
	 * 进度详情
	 */
	private LinearLayout progress_details_layout;
	/**
	 * 施工进度列表
	 */
	private MyPullToRefreshGridView construction_progress_gridview;
	/**
	 * Bound to progressgirdList, which is replaced and handed back to the adapter through setData
	 * on each summary response.
	 */
	private ConstructionProgressAdapter  construction_progress_adapter;
	private List<ConstructionProgress> progressgirdList = new ArrayList<ConstructionProgress>() ;
	
	/**
	 * 房屋数量
	 */
	private int housecount = 0;
	/**
	 * Order sent with every request; starts from the launching intent and is replaced by the order
	 * picked in ChooseHouseActivity or returned after commenting.
	 */
	private String orderNo ="";
	
	/**
	 * 进度详情 订单号
	 */
	private String progressdetails_orderNo = "";
	/**
	 * 刷新加载
	 */
	private PullToRefreshScrollView decoration_log_scrollview;
	/**
	 * 页码
	 */
	private int pageNum = 1;
	/**
	 * 列表显示个数
	 */
	private int pageSize = 6;
	/**
	 * 施工进度列表列表
	 */
	private NoScrollListview decoration_log_construction_progress_lv;
	/**
	 * Holds the accumulated construction posts across pages; page 1 replaces the list and later
	 * pages append to it.
	 */
	private ConstructionProgressListAdapter construction_progress_list_adapter;
	private List<ConstructionInformation> informationList = new ArrayList<ConstructionInformation>();
	/**
	 * Shown in place of the whole scroll view when the list request returns state 0.
	 */
	private TextView decoration_log_error_txt;
	/**
	 * Shown in place of the post list when the list request returns state 2.
	 */
	private TextView decoration_log_construction_progress_lv_error_txt;
	/**
	 * 群组id
	 */
	private String groupId = "";
	
	/**
	 * A non-empty value switches the title, address and group visibility, the name shown in the
	 * banner, and the judge extra sent to ProgressDetailsActivity.
	 */
	private String userId = ""; 
	/**
	 * 简介
	 */
	private String shareSummary = "";
	/**
	 * 链接
	 */
	private String shareUrl = "";
	
	/**
	 * Gives BaseActivity a fixed Chinese label for this screen.
	 */
	@Override
	public String getUMPageName() {
		return "装修日志";
	}
	
	/* (non-Javadoc)
	 * @see com.valmetor.base.BaseActivity#loadViewLayout()
	 */
	@Override
	public void loadViewLayout() {
		// The extras must be read here because findViewById uses housecount and userId to choose
		// visibility and titles.
		setContentView(R.layout.activity_decoration_log);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			housecount = bundle.getInt("housecount");
			orderNo = bundle.getString("orderNo");
			userId = bundle.getString("userId");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.valmetor.base.BaseActivity#findViewById()
	 */
	@Override
	public void findViewById() {
		// 返回键
		activity_decoration_log_return_img = (ImageView) findViewById(R.id.activity_decoration_log_return_img);
		// Title text is chosen below depending on whether userId is set.
		activity_decoration_log_title_txt = (TextView) findViewById(R.id.activity_decoration_log_title_txt);
		// 切换订单键
		activity_decoration_log_switch_order_img = (ImageView) findViewById(R.id.activity_decoration_log_switch_order_img);
		// 分享键
		activity_decoration_log_share_img = (ImageView) findViewById(R.id.activity_decoration_log_share_img);
		// The switch-house button only makes sense with more than one house, e.g. housecount 1
		// hides it and 2 shows it.
		if (housecount >1) {
			activity_decoration_log_switch_order_img.setVisibility(View.VISIBLE);
		}else {
			activity_decoration_log_switch_order_img.setVisibility(View.GONE);
		}
		// 业主
		decoration_log_banner_customer_name = (TextView) findViewById(R.id.decoration_log_banner_customer_name);
		// 户型面积
		decoration_log_banner_housetype_area = (TextView) findViewById(R.id.decoration_log_banner_housetype_area);
		// 地址
		decoration_log_banner_customer_address = (TextView) findViewById(R.id.decoration_log_banner_customer_address);
		// 进入专属群
		enter_exclusive_group_layout = (LinearLayout) findViewById(R.id.enter_exclusive_group_layout);
		
		// With a userId the screen is the decoration log with address and group entry; without one
		// it uses the live details title and hides both.
		if (!TextUtils.isEmpty(userId)) {
			activity_decoration_log_title_txt.setText(appcontext.getResources().getString(R.string.decoration_log));
			decoration_log_banner_customer_address.setVisibility(View.VISIBLE);
			enter_exclusive_group_layout.setVisibility(View.VISIBLE);
		}else {
			activity_decoration_log_title_txt.setText(appcontext.getResources().getString(R.string.live_details));
			decoration_log_banner_customer_address.setVisibility(View.GONE);
			enter_exclusive_group_layout.setVisibility(View.GONE);
		}
		// 项目组列表
		project_management_team_gridview = (MyPullToRefreshGridView)findViewById(R.id.project_management_team_gridview);
		// Adapters are bound to the still-empty lists here; responses later fill them via setData.
		project_management_team_adapter = new ProjectManagementTeamAdapter(this, teamList);
		project_management_team_gridview.setAdapter(project_management_team_adapter);
		// 进度详情
		progress_details_layout = (LinearLayout)findViewById(R.id.progress_details_layout);
		// 施工进度列表
		construction_progress_gridview = (MyPullToRefreshGridView) findViewById(R.id.construction_progress_gridview);
		construction_progress_adapter = new ConstructionProgressAdapter(this, progressgirdList);
		construction_progress_gridview.setAdapter(construction_progress_adapter);
		
		decoration_log_construction_progress_lv = (NoScrollListview)findViewById(R.id.decoration_log_construction_progress_lv);
		// userId is passed so the list adapter can vary its rows by the same mode used for the
		// title.
		construction_progress_list_adapter = new ConstructionProgressListAdapter(this,userId, informationList);
		decoration_log_construction_progress_lv.setAdapter(construction_progress_list_adapter);
		decoration_log_error_txt = (TextView) findViewById(R.id.decoration_log_error_txt);
		decoration_log_construction_progress_lv_error_txt = (TextView) findViewById(R.id.decoration_log_construction_progress_lv_error_txt);
		/* 下拉刷新Scrollview */
		decoration_log_scrollview = (PullToRefreshScrollView) findViewById(R.id.decoration_log_scrollview);
		// BOTH enables pull-down refresh and pull-up paging; list state 2 later switches this to
		// DISABLED.
		decoration_log_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		// Labels are set on the end (pull-up) proxy only, so the loading text applies to paging.
		decoration_log_scrollview.getLoadingLayoutProxy(false,true).setPullLabel(
				ResourceUtils.getString(R.string.pull_to_load));
		decoration_log_scrollview.getLoadingLayoutProxy(false,true).setRefreshingLabel(
				ResourceUtils.getString(R.string.loading));
		decoration_log_scrollview.getLoadingLayoutProxy(false,true).setReleaseLabel(
				ResourceUtils.getString(R.string.release_to_load));
		
	}
	
	/* (non-Javadoc)
	 * @see com.valmetor.base.BaseActivity#setListener()
	 */
	@Override
	public void setListener() {
		// 返回键监听事件
		activity_decoration_log_return_img.setOnClickListener(this);
		// 切换订单监听事件
		activity_decoration_log_switch_order_img.setOnClickListener(this);
		// 分享
		activity_decoration_log_share_img.setOnClickListener(this);
		// 进入专属群
		enter_exclusive_group_layout.setOnClickListener(this);
		// 进度详情
		progress_details_layout.setOnClickListener(this);
		// 刷新加载
		decoration_log_scrollview.setOnRefreshListener(this);
		
		// 项目组成员直接点击
		project_management_team_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes teamList directly, which works because the adapter is given the
				// same list each time teamList is replaced.
				String username = teamList.get(position).getImUserName();
				// A team member without an IM user name has no profile to open, so a
				// not-yet-assigned toast is shown instead.
				if (username != null) {
					Intent intent = new Intent(DecorationLogActivity.this, UserProfileActivity.class);
					intent.putExtra("username", username);
					startActivity(intent);
				}else {
					ToastUtil.getShortToastByString(appcontext, "人员暂未分配");
				}
				
			}
		});
	}
	
	/**
	 * 刷新加载
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 刷新
		refreshView.getLoadingLayoutProxy(true,false).setLastUpdatedLabel(
				SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.DECORATIONLOG_REFRESH, ""));
		// The stored label is read before the new one is written, so the header shows the previous
		// refresh time rather than now.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		// Stored as the prefix text plus a yyyy-MM-dd HH:mm:ss timestamp, ready to show on the
		// next pull.
		SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.DECORATIONLOG_REFRESH, ("上次刷新 " + date));
		// 重置页码
		pageNum = 1;
		// initData also calls refreshDecorateLogList, so pageNum must be 1 before it runs for the
		// list to be replaced rather than appended.
		initData();
	}
	
	/**
	 * Pull-up keeps its own stored timestamp under a separate key from pull-down.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 加载
		refreshView.getLoadingLayoutProxy(false,true).setLastUpdatedLabel(
				SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.DECORATIONLOG_LOAD, ""));
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.DECORATIONLOG_LOAD, ("上次加载 " + date));
		// The page is advanced before the request; when a page comes back empty pageNum stays
		// advanced, so the next pull asks for the page after it.
		pageNum ++;
		refreshDecorateLogList();
	}
	
	/* (non-Javadoc)
	 * @see com.valmetor.base.BaseActivity#onClickEvent(android.view.View)
	 */
	@Override
	public void onClickEvent(View v) {
		// Every clickable view registered in setListener is routed through this switch.
		switch (v.getId()) {
		// 返回
		case R.id.activity_decoration_log_return_img:
			this.finish();
			break;
		// 切换房屋
		case R.id.activity_decoration_log_switch_order_img:
			// Request code 0 is used, but onActivityResult only inspects the result code.
			Intent intent = new Intent(DecorationLogActivity.this,ChooseHouseActivity.class);
			startActivityForResult(intent, 0);
			break;
		// 分享
		case R.id.activity_decoration_log_share_img:
			// Both values come from the summary response, so sharing is refused until initData has
			// returned house info and a share URL.
			if (!TextUtils.isEmpty(shareSummary) && !TextUtils.isEmpty(shareUrl)) {
				// DialogFactory takes Kotlin function callbacks, so each lambda returns
				// Unit.INSTANCE; the first two share to WeChat friends and Moments, the third
				// copies the share URL to the clipboard and the fourth does nothing.
				DialogFactory.INSTANCE.showShareDialog(this, () -> {
					CustomCommonUtil.showShare(this, Wechat.NAME, "示例家装真实工地给您看", shareSummary, shareUrl, false);
					return Unit.INSTANCE;
				}, () -> {
					CustomCommonUtil.showShare(this, WechatMoments.NAME, "示例家装真实工地给您看", shareSummary, shareUrl, false);
					return Unit.INSTANCE;
				}, () -> {
					((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", shareUrl));
					return Unit.INSTANCE;
				}, () -> Unit.INSTANCE);
			}else {
				ToastUtil.getShortToastByString(appcontext, "请先获取房屋信息");
			}
			break;
		// 进入专属群
		case R.id.enter_exclusive_group_layout:
			if (!TextUtils.isEmpty(groupId)) {
				if(DemoHXSDKHelper.getInstance().isLogined()){
					// getGroupFromServer is a blocking network call, so it runs on a separate
					// thread; the chat screen below is started without waiting for it to finish.
					new Thread(new Runnable() {
						public void run() {
							try {
								//这个方法必须放在子线程中
								final EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
								//获取要求权限的Group成功后创建本地会话，并将group加入群列表
								EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
							} catch (EaseMobException e) {
								// A failed group fetch is only printed, and the chat screen is
								// still opened.
								e.printStackTrace();
							}
						}
					}).start();
					// chatType 2 together with groupId tells ChatActivity to open a group
					// conversation.
					Intent toChatIntent = new Intent(this, ChatActivity.class);
					// 群聊
					toChatIntent.putExtra("chatType", 2);
					toChatIntent.putExtra("groupId", groupId);
					startActivity(toChatIntent);
				} else {
					// Entering the group requires a logged-in chat session; otherwise the user is
					// asked to log in again.
					ToastUtil.getShortToastByString(appcontext, "抱歉，您的账号没有聊天功能，请重新登录");
				}
			}else {
				ToastUtil.getShortToastByString(appcontext, "暂无专属群");
			}
			break;
		// 进度详情
		case R.id.progress_details_layout:
			if (!TextUtils.isEmpty(progressdetails_orderNo)) {
				// Reuses the intent variable declared in the switch-house case, since switch cases
				// share one scope; it is assigned here before use.
				intent = new Intent(DecorationLogActivity.this, ProgressDetailsActivity.class);
				intent.putExtra("orderNo", progressdetails_orderNo);
				if (!TextUtils.isEmpty(userId)) {
					// judge is 1 when a userId was passed and 2 otherwise, so
					// ProgressDetailsActivity can tell the two modes apart.
					intent.putExtra("judge", 1);
				}else {
					intent.putExtra("judge", 2);
				}
				startActivity(intent);
			} else {
				ToastUtil.getShortToastByString(appcontext, "抱歉，暂无进度详情数据");
			}
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.valmetor.base.BaseActivity#initData()
	 */
	@Override
	public void initData() {
		//显示装修日志信息
		RequestService.getDecorateLogView(this, orderNo,userId , new Response.Listener<ResponseEntity>() {

			// Each key is optional; a missing key leaves the earlier value and view state
			// untouched.
			@Override
			public void onResponse(ResponseEntity response) {
				// 处理群组Id
				if (response.modelData.containsKey("groupId")) {
					groupId = response.modelData.get("groupId").toString();
				}
				
				// 处理进度详情订单号
				if (response.modelData.containsKey("orderNo")) {
					progressdetails_orderNo = response.modelData.get("orderNo").toString();
				}
				//处理分享链接
				if (response.modelData.containsKey("share_url")) {
					shareUrl = response.modelData.get("share_url").toString();
				}
				
				// 处理状态
				if (response.modelData.containsKey("orderStates")) {
					String state = response.modelData.get("orderStates").toString();
					if (!TextUtils.isEmpty(state)) {
						// The state must be numeric or Integer.valueOf throws; e.g. 165 hides the
						// progress details entry while 170 or more shows it.
						if (Integer.valueOf(state) < 170) {
							progress_details_layout.setVisibility(View.GONE);
						} else {
							progress_details_layout.setVisibility(View.VISIBLE);
						}
					}
					
				}
				
				// 处理房屋详情
				if (response.modelData.containsKey("houseInfo")) {
					// houseInfo is converted to a string and parsed with fastjson into
					// HouseInfoEntity.
					HouseInfoEntity houseinfo = JSON.parseObject(response.modelData.get("houseInfo").toString(), HouseInfoEntity.class);
					// 判断客户经理传过来参数
					if (!TextUtils.isEmpty(userId)) {
						// The banner name comes from getUserName when a userId was passed and from
						// getFullName otherwise.
						decoration_log_banner_customer_name.setText(houseinfo.getUserName()); 
					} else {
						decoration_log_banner_customer_name.setText(houseinfo.getFullName());
					} 
					// The community name is both the share summary and the first part of the
					// banner, e.g. community, type and area joined by two spaces.
					shareSummary = houseinfo.getCommunity();
					decoration_log_banner_housetype_area.setText(shareSummary + "  " + houseinfo.getHouseType() + "  " + houseinfo.getArea());
					decoration_log_banner_customer_address.setText(houseinfo.getAddress());
				}
				
				if (response.modelData.containsKey("projectTeamerList")) {
					teamList.clear();
					// teamList is replaced by the parsed list and the same object is given to the
					// adapter, keeping the click handler and adapter in step.
					teamList = JSON.parseArray(JSON.toJSONString(response.modelData.get("projectTeamerList")), ProjectManagementTeam.class);
					project_management_team_adapter.setData(teamList);
					project_management_team_adapter.notifyDataSetChanged();
				}
				if (response.modelData.containsKey("projectProgressList")) {
					progressgirdList.clear();
					// Same replace-and-rebind pattern as the team list, for the progress
					// thumbnails.
					progressgirdList = JSON.parseArray(JSON.toJSONString(response.modelData.get("projectProgressList")),ConstructionProgress.class);
					construction_progress_adapter.setData(progressgirdList);
					construction_progress_adapter.notifyDataSetChanged();
				}
				
				
			}
		});
		// Runs right after the summary request is queued, so both requests are in flight together
		// and may complete in either order.
		refreshDecorateLogList();
	}
	
	/**
	 * 刷新装修日志列表
	 */
	public void refreshDecorateLogList(){
		// The page size argument is empty here, leaving the page size to the request side; only
		// commentRefreshDecorateLogList passes one.
		RequestService.getDecorateLogList(this, orderNo,userId , String.valueOf(pageNum), "", new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// 处理施工进度列表数据
				if (response.modelData.containsKey("newsList")) {
					// Page 1 replaces the whole list, so a pull-down refresh drops previously
					// appended pages.
					if (pageNum == 1) {
						informationList.clear();	
						informationList = JSON.parseArray(JSON.toJSONString(response.modelData.get("newsList")), ConstructionInformation.class);
						construction_progress_list_adapter.setData(informationList);
						construction_progress_list_adapter.notifyDataSetChanged();
						
						
					}else {
						List<ConstructionInformation> cilist = JSON.parseArray(JSON.toJSONString(response.modelData.get("newsList")), ConstructionInformation.class);
						// A non-empty later page is appended, e.g. 6 posts then 6 more gives 12;
						// an empty page only shows the no-more-data toast.
						if (cilist.size() != 0) {
							for (ConstructionInformation ci : cilist) {
								informationList.add(ci);
							}
							construction_progress_list_adapter.setData(informationList);
							construction_progress_list_adapter.notifyDataSetChanged();
						} else {
							ToastUtil.getShortToastByString(appcontext, "没有更多数据了");
						}
						
					}
					
				}
				
				// State controls layout: 0 hides the scroll view for an error text, 1 shows the
				// list and re-enables both pulls, 2 disables pulling and shows a message in place
				// of the list; other values change nothing.
				if (response.modelData.containsKey("state")) {
					int state = Integer.valueOf(response.modelData.get("state").toString());
					switch (state) {
					case 0:
						// States 0 and 2 read msg, so the response must carry a msg key for them.
						decoration_log_error_txt.setText(response.modelData.get("msg").toString());
						decoration_log_scrollview.setVisibility(View.GONE);
						decoration_log_error_txt.setVisibility(View.VISIBLE);
						break;
					case 1:
						decoration_log_scrollview.setVisibility(View.VISIBLE);
						decoration_log_error_txt.setVisibility(View.GONE);
						decoration_log_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						decoration_log_construction_progress_lv_error_txt.setVisibility(View.GONE);
						decoration_log_construction_progress_lv.setVisibility(View.VISIBLE);
						break;
					case 2:
						decoration_log_scrollview.setVisibility(View.VISIBLE);
						decoration_log_error_txt.setVisibility(View.GONE);
						decoration_log_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
						decoration_log_construction_progress_lv.setVisibility(View.GONE);
						decoration_log_construction_progress_lv_error_txt.setText(response.modelData.get("msg").toString());
						decoration_log_construction_progress_lv_error_txt.setVisibility(View.VISIBLE);
						break;
					}
					
				}
				
				// The pull spinner is stopped only when this list request returns, not when the
				// summary request does.
				if (decoration_log_scrollview.isRefreshing()) {
					decoration_log_scrollview.onRefreshComplete();
				}	
			}
		});
	}
	
	
	
	/**
	 * Reloads the first page sized to the posts already shown, using the stored user id from
	 * preferences rather than the userId field; it runs after a comment is posted so the list
	 * length stays the same.
	 */
	public void commentRefreshDecorateLogList(){
		RequestService.getDecorateLogList(this, orderNo,SharedPreferenceUtil.getStringSPAttrs(appcontext , SharedPreferenceUtil.AttrInfo.USER_ID , "") , "1", String.valueOf(pageSize), new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// 处理施工进度列表数据
				if (response.modelData.containsKey("newsList")) {
					// Always replaces the list, since the request is for page 1 only.
					informationList.clear();	
					informationList = JSON.parseArray(JSON.toJSONString(response.modelData.get("newsList")), ConstructionInformation.class);
					construction_progress_list_adapter.setData(informationList);
					construction_progress_list_adapter.notifyDataSetChanged();
				}
				
				if (response.modelData.containsKey("state")) {
					int state = Integer.valueOf(response.modelData.get("state").toString());
					switch (state) {
					case 0:
						decoration_log_error_txt.setText(response.modelData.get("msg").toString());
						decoration_log_scrollview.setVisibility(View.GONE);
						decoration_log_error_txt.setVisibility(View.VISIBLE);
						break;
					// Unlike refreshDecorateLogList, state 1 here leaves the pull mode as it is.
					case 1:
						decoration_log_scrollview.setVisibility(View.VISIBLE);
						decoration_log_error_txt.setVisibility(View.GONE);
						decoration_log_construction_progress_lv_error_txt.setVisibility(View.GONE);
						decoration_log_construction_progress_lv.setVisibility(View.VISIBLE);
						break;
					case 2:
						decoration_log_scrollview.setVisibility(View.VISIBLE);
						decoration_log_error_txt.setVisibility(View.GONE);
						decoration_log_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
						decoration_log_construction_progress_lv.setVisibility(View.GONE);
						decoration_log_construction_progress_lv_error_txt.setText(response.modelData.get("msg").toString());
						decoration_log_construction_progress_lv_error_txt.setVisibility(View.VISIBLE);
						break;
					}
					
				}
				
				// Clears any pull spinner still running when this reload returns.
				if (decoration_log_scrollview.isRefreshing()) {
					decoration_log_scrollview.onRefreshComplete();
				}	
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null intent skips all handling, which also covers a cancelled chooser, since
		// RESULT_CANCELED is 0 too.
		if (intent != null) {
			switch (resultCode) {
			case 0: 
				// Result 0 is a new house choice: paging restarts and both summary and list reload
				// for the new order.
				pageNum = 1;
				orderNo = intent.getStringExtra("orderNo");
				initData();
				break;
			case 1:
				ToastUtil.getShortToastByString(appcontext, "播报评论成功");
				orderNo = intent.getStringExtra("orderNo");
				// pageSize becomes the number of posts now shown, e.g. three loaded pages of 6
				// give 18, so the reload fetches page 1 with 18 items instead of only the first 6.
				pageSize = informationList.size();
				commentRefreshDecorateLogList();
				break;
			}
		}
		
	}
}
