/*
 * Shows a paged, filterable list of nearby construction sites for the zone code passed in the
 * intent. initData sets up the three-column drop-down menu, loads its region, house-type and area
 * options in three chained requests, and also requests the first page of sites. Picking a menu
 * row, pulling down or pulling up changes the shared filter fields and pageNo, then calls
 * refreshNearbySiteList, which replaces or extends nearby_site_list and re-enables the list.
 * Tapping a row opens that site's details page in the in-app browser.
 */
package com.valmetor;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.activity.InternalBrowserActivity;
import com.valmetor.adapter.NearbySiteAdapter;
import com.valmetor.core.BaseActivity;
import com.valmetor.custom.dropdownmenu.DropDownMenu;
import com.valmetor.custom.dropdownmenu.OnMenuSelectedListener;
import com.valmetor.entity.HouseTypeBean;
import com.valmetor.entity.NearbySiteBean;
import com.valmetor.entity.RegionBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CommonUtil;
import com.valmetor.util.DialogUtil;
import com.valmetor.util.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 附近工地列表
 * 
 */
public class NearbySiteList_Activity extends BaseActivity {
	private DropDownMenu activity_nearbysitelist_dropdownmenu = null;// 下拉菜单
	private PullToRefreshListView activity_nearbysite_list = null;
	/**
	 * Menu labels built from the option lists below; each array is added to dropdownmenuitems in
	 * column order.
	 */
	private String[] region_arr;
	private String[] housetype_arr;
	private String[] area_arr;
	
	private NearbySiteAdapter nearby_site_adapter;
	private String zoneCode;
	/**
	 * Replaced by the parsed server list; onSelected reads the row chosen in column 0 from here,
	 * so its order must match region_arr.
	 */
	private List<RegionBean> regionlist = new ArrayList<RegionBean>();
	private List<HouseTypeBean> housetypelist = new ArrayList<HouseTypeBean>();
	private List<HouseTypeBean> acreagetypelist = new ArrayList<HouseTypeBean>();
	private final String[] menu_strings = { "地区", "户型", "面积" };
	/**
	 * Column option arrays in the order region, house type, area, which the chained requests in
	 * initData keep and onSelected relies on.
	 */
	private List<String[]> dropdownmenuitems = new ArrayList<String[]>();
	/**
	 * Holds the same list the adapter shows; the item click handler looks rows up here, so any
	 * replacement must also be passed to the adapter.
	 */
	private List<NearbySiteBean> nearby_site_list = new ArrayList<NearbySiteBean>();
	/**
	 * Filter values sent with every list request; they stay at these defaults until a menu row is
	 * picked.
	 */
	private String region = "";
	private String houseType = "0";
	private String acreageType = "0";
	/**
	 * 1-based page sent to the server; 1 means replace the list, larger values mean append.
	 */
	private int pageNo = 1;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_case);
		// May be null if the starting intent has no extra; it is passed unchanged to the region
		// and site requests.
		zoneCode = getIntent().getStringExtra("zoneCode");
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);

		activity_nearbysitelist_dropdownmenu = (DropDownMenu) findViewById(R.id.activity_case_dropdownmenu);
		activity_nearbysite_list = (PullToRefreshListView) findViewById(R.id.activity_case_list);

		// BOTH enables the pull-down header for refresh and the pull-up footer for loading more.
		activity_nearbysite_list.setMode(PullToRefreshBase.Mode.BOTH);
		activity_nearbysite_list.setShowIndicator(false);
		
		activity_nearbysite_list.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));// 刚上拉时，显示的提示
		activity_nearbysite_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));// 刷新时
		activity_nearbysite_list.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));// 上拉达到一定距离时，显示的提示

		nearby_site_adapter = new NearbySiteAdapter(appcontext, nearby_site_list);
		activity_nearbysite_list.setAdapter(nearby_site_adapter);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		
		activity_nearbysitelist_dropdownmenu.setMenuSelectedListener(new OnMenuSelectedListener() {

			@Override
			public void onSelected(View listview, int RowIndex, int ColumnIndex) {
				Log.i("NearbySiteList_Activity", "select " + ColumnIndex + " column and " + RowIndex + " row");
				// Column 0 is region, column 1 house type, any other column area; RowIndex indexes
				// the list that filled that column.
				if (ColumnIndex == 0) {
					region = regionlist.get(RowIndex).getRegionId();
				}else if (ColumnIndex == 1) {
					houseType = housetypelist.get(RowIndex).getIndex();
				}else {
					acreageType = acreagetypelist.get(RowIndex).getIndex();
				}
				// A new filter always starts again from the first page so the result replaces the
				// list.
				pageNo = 1;
				refreshNearbySiteList();
			}
		});
		
		// 下拉刷新数据监听
		activity_nearbysite_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Shows the time saved by the previous pull, then saves the current time, so the
				// label always lags one pull behind.
				String label = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CASELIST_REFRESH, "");
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CASELIST_REFRESH, "上次刷新 " + sDateFormat.format(new Date()));

				if (activity_nearbysite_list.isHeaderShown()) {
					Log.i("下拉刷新", "pull-to-refresh");
					// The list stays disabled while the request runs and is enabled again in
					// refreshNearbySiteList once a response or an error arrives.
					activity_nearbysite_list.setEnabled(false);
					// 下拉刷新
					onRefresh(false);
				} else if (activity_nearbysite_list.isFooterShown()) {
					Log.i("上拉加载", "pull-to-load-more");
					activity_nearbysite_list.setEnabled(false);
					// 上拉加载
					onRefresh(true);
				}

			}

			// Example: on page 3 a pull-up asks for page 4 and a pull-down goes back to page 1;
			// the error handler undoes the increment.
			private void onRefresh(boolean addMore) {
				if (addMore) {
					pageNo += 1;
				}else {
					pageNo = 1;
				}
				refreshNearbySiteList();
			}
		});
		
		/**
		 * 
		 * 监听所有条目点击事件 参数1是，控件所处的ListView，参数2是，控件本身 参数3是，点击的位置，参数4是，行ID
		 * 
		 */
		activity_nearbysite_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(NearbySiteList_Activity.this,InternalBrowserActivity.class );
				// The pull-to-refresh header takes position 0, so list row n sits at
				// nearby_site_list index n - 1.
				intent.putExtra("url", RemoteAPI.NEARBY_SITE_LIST_DETAILS+"?recordId="+nearby_site_list.get(position-1).getRecordId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:	
			finish();
			break;
		}
	}

	@Override
	public void initData() {

		mTitleTextView.setText("附近工地");
		// Menu styling must be set before setmMenuItems is called in the last response below.
		activity_nearbysitelist_dropdownmenu.setmMenuCount(3);
		activity_nearbysitelist_dropdownmenu.setShowCheck(true);
		activity_nearbysitelist_dropdownmenu.setmMenuTitleTextSize(16);
		activity_nearbysitelist_dropdownmenu.setmMenuTitleTextColor(getResources().getColor(R.color.s));
		activity_nearbysitelist_dropdownmenu.setmMenuListTextSize(16);
		activity_nearbysitelist_dropdownmenu.setmMenuListTextColor(getResources().getColor(R.color.f));
		activity_nearbysitelist_dropdownmenu.setmMenuBackColor(getResources().getColor(R.color.white));
		activity_nearbysitelist_dropdownmenu.setmMenuPressedBackColor(getResources().getColor(R.color.white));
		activity_nearbysitelist_dropdownmenu.setmMenuPressedTitleTextColor(getResources().getColor(R.color.a));

		activity_nearbysitelist_dropdownmenu.setmCheckIcon(R.drawable.ico_make);
		activity_nearbysitelist_dropdownmenu.setmUpArrow(R.drawable.down_triangle_press);
		activity_nearbysitelist_dropdownmenu.setmDownArrow(R.drawable.down_triangle);

		activity_nearbysitelist_dropdownmenu.setDefaultMenuTitle(menu_strings);
		activity_nearbysitelist_dropdownmenu.setShowDivider(true);

		activity_nearbysitelist_dropdownmenu.setmMenuListBackColor(getResources().getColor(R.color.white));
		activity_nearbysitelist_dropdownmenu.setmMenuListSelectorRes(R.color.white);

		activity_nearbysitelist_dropdownmenu.setmArrowMarginTitle(20);
		// Cleared so a repeated initData does not add a second set of columns.
		dropdownmenuitems.clear();
		// Each request starts only after the one before succeeds, so the columns are added in a
		// fixed order; a missing key shows a toast and stops the chain.
		RequestService.getRegion(this, zoneCode, new Response.Listener<ResponseEntity>() {

			@Override
			public void onResponse(ResponseEntity response) {
				if (response.modelData.containsKey("regionList")) {
					regionlist = JSON.parseArray(response.modelData.get("regionList").toString(), RegionBean.class);
					region_arr = new String[regionlist.size()];
					
					for (int i = 0; i < regionlist.size(); i++) {
						region_arr[i] = regionlist.get(i).getName();
					}
					dropdownmenuitems.add(region_arr);//添加地区选项
					
					RequestService.getHouseType(NearbySiteList_Activity.this, new Response.Listener<ResponseEntity>() {

						@Override
						public void onResponse(ResponseEntity response) {
							if (response.modelData.containsKey("houseType")) {
								housetypelist = JSON.parseArray(response.modelData.get("houseType").toString(), HouseTypeBean.class);
								housetype_arr = new String[housetypelist.size()];
								
								for (int i = 0; i < housetypelist.size(); i++) {
									housetype_arr[i] = housetypelist.get(i).getTitle();
								}
								dropdownmenuitems.add(housetype_arr);//添加户型选项
								
								RequestService.getAcreageType(NearbySiteList_Activity.this, new Response.Listener<ResponseEntity>() {

									@Override
									public void onResponse(ResponseEntity response) {
										if (response.modelData.containsKey("acreageType")) {
											acreagetypelist = JSON.parseArray(response.modelData.get("acreageType").toString(), HouseTypeBean.class);
											
											// The number of visible rows is derived from the three
											// option counts.
											activity_nearbysitelist_dropdownmenu.setmShowCount(CommonUtil.getMaxNumber(regionlist.size(), housetypelist.size(), acreagetypelist.size()));
											
											area_arr = new String[acreagetypelist.size()];
											
											for (int i = 0; i < acreagetypelist.size(); i++) {
												area_arr[i] = acreagetypelist.get(i).getTitle();
											}
											dropdownmenuitems.add(area_arr);//添加面积选项
											
											// The menu gets its items only once all three columns
											// are loaded.
											activity_nearbysitelist_dropdownmenu.setmMenuItems(dropdownmenuitems);
											activity_nearbysitelist_dropdownmenu.setIsDebug(false);
										}else {
											DialogUtil.ToastMessage(appcontext, "获取面积失败,请重试");
										}
									}
								});
								
							}else {
								DialogUtil.ToastMessage(appcontext, "获取户型失败,请重试");
							}
						}
					});
					
				}else {
					DialogUtil.ToastMessage(appcontext, "获取区县失败,请重试");
				}
			}
		});
		
		// Runs alongside the menu requests with the default filters, so the first page loads
		// without waiting for the options.
		refreshNearbySiteList();

	}
	
	
	public void refreshNearbySiteList(){
		RequestService.requestNearbySiteList(this, region, houseType, acreageType, String.valueOf(pageNo), zoneCode, new Response.Listener<ResponseEntity>() {
			
			@Override
			public void onResponse(ResponseEntity response) {
				if (response.modelData.containsKey("constructionSiteList")) {
					
					if (pageNo == 1) {
						nearby_site_list.clear();
						// The parsed list replaces the field, so setData must pass the new list to
						// the adapter for it to show.
						nearby_site_list = JSON.parseArray(response.modelData.get("constructionSiteList").toString(), NearbySiteBean.class);
						if (nearby_site_list.size() != 0) {
							nearby_site_adapter.setData(nearby_site_list);
							nearby_site_adapter.notifyDataSetChanged();
						}else {
							nearby_site_adapter.setData(nearby_site_list);
							nearby_site_adapter.notifyDataSetChanged();
							DialogUtil.ToastMessage(appcontext, "抱歉，没有符合条件的附近工地");	
						}
					}else {
						// Later pages are appended to the current list; an empty page leaves the
						// list unchanged and shows a toast.
						List<NearbySiteBean> nearbysitebean = JSON.parseArray(response.modelData.get("constructionSiteList").toString(), NearbySiteBean.class);
						if (nearbysitebean.size() != 0) {
							for(NearbySiteBean nb:nearbysitebean){
								nearby_site_list.add(nb);
							}
							nearby_site_adapter.setData(nearby_site_list);
							nearby_site_adapter.notifyDataSetChanged();
						}else {
							DialogUtil.ToastMessage(appcontext, "没有更多数据了");
						}
					}
					
				}else {
					DialogUtil.ToastMessage(appcontext, "获取附近工地失败,请重试");
				}
				// Runs for every successful response, including a missing key, so the list never
				// stays disabled.
				activity_nearbysite_list.setEnabled(true);
				activity_nearbysite_list.onRefreshComplete();
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the page advanced by a failed load-more is rolled back, the
				// list is enabled again and the refresh indicator is stopped.
				if (pageNo > 1) {
					pageNo -= 1;
				}
				activity_nearbysite_list.setEnabled(true);
				activity_nearbysite_list.onRefreshComplete();
			}
		});
	}
}
