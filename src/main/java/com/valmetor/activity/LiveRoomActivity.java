/*
 * Shows a paged grid of live projects that can be filtered through four drop-down menus: city,
 * house type, area and sort order. initData asks for the menu options and the first page at the
 * same time. A menu choice or a pull down resets pageNum to 1 and replaces the list. A pull up
 * increments pageNum and appends the next page. The filter fields, pageNum and liveofficeList are
 * shared by every call to refreshLiveRoomList. Tapping a grid cell opens DecorationLogActivity
 * with that item's order number.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valmetor.R;
import com.valmetor.adapter.LiveRoom_Grid_Adapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.custom.dropdownmenu.DropDownMenu;
import com.valmetor.custom.dropdownmenu.OnMenuSelectedListener;
import com.valmetor.entity.CityBean;
import com.valmetor.entity.HouseTypeBean;
import com.valmetor.entity.LiveOffice;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 直播厅
 * */
public class LiveRoomActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView> {
	// 直播厅下拉菜单
	private DropDownMenu activity_live_room_dropdownmenu;
	// 直播厅展示
	private PullToRefreshGridView activity_live_room_grid;
	/**
	 * Page-1 responses swap liveofficeList for a newly parsed list, so the adapter is handed the
	 * current list through setData after each change rather than keeping the list it was built
	 * with.
	 */
	private LiveRoom_Grid_Adapter liveroom_adapter;

	// 直播厅下拉菜单
	private final String menu_strings[] = { "城市", "户型", "面积", "排序规则" };
	/**
	 * Holds one String[] of labels per menu column, added in the order city, house type, area,
	 * sort, and only for keys present in the options response.
	 */
	private List<String[]> dropdownmenuitems = new ArrayList<String[]>();

	// 各个分类集合
	private List<CityBean> citylist = new ArrayList<CityBean>();
	/**
	 * Holds names parallel to citylist, so a menu row index picks both the label and the bean
	 * whose code is sent.
	 */
	private String city_arr[];

	/**
	 * Uses the house type bean's title as the menu label and its index as the value sent in the
	 * list request.
	 */
	private List<HouseTypeBean> housetypelist = new ArrayList<HouseTypeBean>();
	private String housetype_arr[];

	/**
	 * Holds area options with the same bean type as house types: title for display, index for the
	 * request.
	 */
	private List<HouseTypeBean> arealist = new ArrayList<HouseTypeBean>();
	private String area_arr[];

	/**
	 * Holds sort options; the chosen bean's index replaces beginDateSort.
	 */
	private List<HouseTypeBean> startdatelist = new ArrayList<HouseTypeBean>();
	private String startdate_arr[];

	// 默认请求条件
	private String areaCode = "";
	/**
	 * Holds filter values sent unchanged with every list request until a menu selection overwrites
	 * them.
	 */
	private String houseType = "";
	private String areaType = "";
	private String beginDateSort = "1";
	/**
	 * pageNum is 1-based. A value of 1 makes the response replace the grid; larger values make it
	 * append.
	 */
	private int pageNum = 1;

	// 展示数据结合
	private List<LiveOffice> liveofficeList = new ArrayList<LiveOffice>();

	// 当城市下拉框被选中，并且结果无集合时，设置城市下拉框返回的结果标志
	private boolean city_judge = false;

	@Override
	public String getUMPageName() {
		return "直播厅";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_live_room);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);

		activity_live_room_dropdownmenu = (DropDownMenu) findViewById(R.id.activity_live_room_dropdownmenu);
		activity_live_room_grid = (PullToRefreshGridView) findViewById(R.id.activity_live_room_grid);
		// 设置上拉下拉
		activity_live_room_grid.setMode(PullToRefreshBase.Mode.BOTH);
		activity_live_room_grid.setShowIndicator(false);
		
		// The proxy (false, true) addresses only the bottom loading layout, so these labels apply
		// to pull-up loading, not to the pull-down header.
		activity_live_room_grid.getLoadingLayoutProxy(false, true)
				.setPullLabel(ResourceUtils.getString(R.string.pull_to_load));
		activity_live_room_grid.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(ResourceUtils.getString(R.string.loading));
		activity_live_room_grid.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(ResourceUtils.getString(R.string.release_to_load));
		
		// Builds the adapter on the still-empty list; rows appear once a response calls setData.
		liveroom_adapter = new LiveRoom_Grid_Adapter(appcontext, liveofficeList);
		activity_live_room_grid.setAdapter(liveroom_adapter);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		activity_live_room_dropdownmenu
				.setMenuSelectedListener(new OnMenuSelectedListener() {

					@Override
					public void onSelected(View view, int RowIndex,
							int ColumnIndex) {
						// ColumnIndex picks the menu, and RowIndex indexes the matching bean list.
						// Picking the third city row, for example, sends
						// citylist.get(2).getCode(). city_judge marks the request so that an empty
						// result shows the city-specific message.
						if (ColumnIndex == 0) {
							areaCode = citylist.get(RowIndex).getCode();
							city_judge = true;
						} else if (ColumnIndex == 1) {
							houseType = housetypelist.get(RowIndex).getIndex();
						} else if (ColumnIndex == 2) {
							areaType = arealist.get(RowIndex).getIndex();
						} else {
							beginDateSort = startdatelist.get(RowIndex)
									.getIndex();
						}
						// Returning to page 1 makes the response replace the grid instead of
						// appending to results from the old filter.
						pageNum = 1;
						refreshLiveRoomList();

					}

				});
		activity_live_room_grid.setOnRefreshListener(this);
		
		activity_live_room_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ignores taps while no items are loaded.
				if(liveofficeList.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putString("orderNo", liveofficeList.get(position).getOrdersNo());//订单号
					
					Intent intent = new Intent(LiveRoomActivity.this, DecorationLogActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(
				R.string.live_room));

		// Sets four menus, one for each title in menu_strings.
		activity_live_room_dropdownmenu.setmMenuCount(4);
		activity_live_room_dropdownmenu.setShowCheck(true);
		activity_live_room_dropdownmenu.setmMenuTitleTextSize(16);
		activity_live_room_dropdownmenu
				.setmMenuTitleTextColor(getResources().getColor(R.color.s));
		activity_live_room_dropdownmenu.setmMenuListTextSize(16);
		activity_live_room_dropdownmenu
				.setmMenuListTextColor(getResources().getColor(R.color.f));
		activity_live_room_dropdownmenu.setmMenuBackColor(getResources()
				.getColor(R.color.white));
		activity_live_room_dropdownmenu
				.setmMenuPressedBackColor(getResources().getColor(R.color.white));
		activity_live_room_dropdownmenu
				.setmMenuPressedTitleTextColor(getResources().getColor(
						R.color.a));
		activity_live_room_dropdownmenu.setmCheckIcon(R.drawable.ico_make);
		activity_live_room_dropdownmenu.setmUpArrow(R.drawable.down_triangle_press);
		activity_live_room_dropdownmenu.setmDownArrow(R.drawable.down_triangle);
		activity_live_room_dropdownmenu.setDefaultMenuTitle(menu_strings);
		activity_live_room_dropdownmenu.setShowDivider(true);// 允许分割线
		activity_live_room_dropdownmenu.setmMenuListBackColor(getResources().getColor(R.color.white));
		activity_live_room_dropdownmenu
				.setmMenuListSelectorRes(R.color.white);
		activity_live_room_dropdownmenu
				.setmArrowMarginTitle(5);

		// Starts empty so the options response fills the columns from scratch.
		dropdownmenuitems.clear();

		RequestService.getLiveOfficeSelectList(this,
				new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						// 城市
						if (response.modelData.containsKey("areaCodeList")) {
							// Parses the city options into beans and builds the parallel name
							// array used as column labels.
							citylist = JSON.parseArray(response.modelData.get(
									"areaCodeList").toString(), CityBean.class);
							city_arr = new String[citylist.size()];
							for (int i = 0; i < citylist.size(); i++) {
								city_arr[i] = citylist.get(i).getName();
							}
							dropdownmenuitems.add(city_arr);
						}
						// 户型
						if (response.modelData.containsKey("houseType")) {
							housetypelist = JSON.parseArray(response.modelData
									.get("houseType").toString(),
									HouseTypeBean.class);
							housetype_arr = new String[housetypelist.size()];
							for (int i = 0; i < housetypelist.size(); i++) {
								housetype_arr[i] = housetypelist.get(i)
										.getTitle();
							}
							dropdownmenuitems.add(housetype_arr);
						}
						// 面积
						if (response.modelData.containsKey("areaTypelist")) {
							arealist = JSON.parseArray(response.modelData.get(
									"areaTypelist").toString(),
									HouseTypeBean.class);
							area_arr = new String[arealist.size()];
							for (int i = 0; i < arealist.size(); i++) {
								area_arr[i] = arealist.get(i).getTitle();
							}
							dropdownmenuitems.add(area_arr);
						}
						// 排序
						if (response.modelData
								.containsKey("beginDateSortlist")) {
							startdatelist = JSON
									.parseArray(
											response.modelData
													.get("beginDateSortlist")
													.toString(),
											HouseTypeBean.class);
							startdate_arr = new String[startdatelist.size()];
							for (int i = 0; i < startdatelist.size(); i++) {
								startdate_arr[i] = startdatelist.get(i)
										.getTitle();
							}
							dropdownmenuitems.add(startdate_arr);
						}

						// The menu shows as many rows as the longest option list; for example, 12
						// cities, 5 house types, 6 areas and 2 sorts give 12. Lists for absent
						// keys keep their earlier contents, which start empty.
						if (dropdownmenuitems.size() > 0) {
							int show_count = Math.max(
									Math.max(Math.max(citylist.size(),
											housetypelist.size()),
											arealist.size()),
									startdatelist.size());
							activity_live_room_dropdownmenu
									.setmShowCount(show_count);
							activity_live_room_dropdownmenu
									.setmMenuItems(dropdownmenuitems);
							activity_live_room_dropdownmenu.setIsDebug(false);
						}
					}
				});

		// Sends the first page request without waiting for the menu options, so both requests run
		// at once.
		refreshLiveRoomList();
	}

	/**
	 * 按当前条件和页码刷新直播厅列表
	 * */
	public void refreshLiveRoomList() {
		RequestService.requestLiveOfficeList(this, areaCode, houseType,
				areaType, beginDateSort, String.valueOf(pageNum),
				new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						// A response without the liveOffice key leaves the list, the adapter and
						// the pull indicator as they were.
						if (response.modelData.containsKey("liveOffice")) {
							// Page 1 replaces the grid contents with the parsed list.
							if (pageNum == 1) {
								liveofficeList.clear();
								liveofficeList = JSON.parseArray(
										response.modelData.get("liveOffice")
												.toString(), LiveOffice.class);
								if(liveofficeList.size() != 0){
									liveroom_adapter.setData(liveofficeList);
									liveroom_adapter.notifyDataSetChanged();
								}else{
									// 结果为空时也清空已展示的数据
									liveroom_adapter.setData(liveofficeList);
									liveroom_adapter.notifyDataSetChanged();
									
									// Shows the city message only when the request followed a city
									// selection, then clears the flag.
									if(city_judge == true) {
										ToastUtil.getShortToastByString(appcontext, "该城市暂无直播项目");
										city_judge = false;
									}else{
										ToastUtil.getShortToastByString(appcontext, "暂无符合条件的直播项目");
									}
									
								}
							} else {
								// A later page is parsed separately and appended item by item; an
								// empty page only shows the no-more-data toast.
								List<LiveOffice> liveofficelistbean = JSON.parseArray(
										response.modelData.get("liveOffice").toString(), LiveOffice.class);
								if(liveofficelistbean.size() != 0){
									for(LiveOffice lo : liveofficelistbean) {
										liveofficeList.add(lo);
									}
									liveroom_adapter.setData(liveofficeList);
									liveroom_adapter.notifyDataSetChanged();
								}else{
									ToastUtil.getShortToastByString(appcontext, "没有更多数据了");
								}
							}
							// Stops the pull indicator only when a pull started this request;
							// requests from menu selections have none to stop.
							if (activity_live_room_grid.isRefreshing()) {
								activity_live_room_grid.setEnabled(true);
								activity_live_room_grid.onRefreshComplete();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a failed request the list stays unchanged; a later page's pageNum is
						// stepped back so the next pull asks for it again, and the pull spinner is
						// stopped.
						if (pageNum > 1) {
							pageNum--;
						}
						if (activity_live_room_grid.isRefreshing()) {
							activity_live_room_grid.onRefreshComplete();
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// 下拉刷新
		refreshView
				.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(
						SharedPreferenceUtil.getStringSPAttrs(
								appcontext,
								SharedPreferenceUtil.AttrInfo.LIVEROOM_REFRESH,
								""));
		// The label shows the timestamp saved by the previous pull down, and this pull then saves
		// the current time for the next one.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SharedPreferenceUtil.setStringSPAttrs(appcontext,
				SharedPreferenceUtil.AttrInfo.LIVEROOM_REFRESH,
				"上次刷新 " + sDateFormat.format(new Date()));
		// Asks for the first page again so the response replaces the list.
		pageNum = 1;
		refreshLiveRoomList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// 上拉加载
		refreshView
				.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel(
						SharedPreferenceUtil.getStringSPAttrs(
								appcontext,
								SharedPreferenceUtil.AttrInfo.LIVEROOM_LOAD, ""));
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SharedPreferenceUtil.setStringSPAttrs(appcontext,
				SharedPreferenceUtil.AttrInfo.LIVEROOM_LOAD,
				"上次加载 " + sDateFormat.format(new Date()));
		// Moves to the next page before requesting; the error listener steps it back if the
		// request fails.
		pageNum++;
		refreshLiveRoomList();
	}
}
