/*
 * Shows a paged list of cases that can be filtered, with a three-tab drop-down filter for city,
 * house type and area above a pull-to-refresh list. initData fetches the three filter lists
 * through a chain of nested requests. It then shows any cached first page and asks the server for
 * fresh data. Filter picks and pulls change the shared fields areaCode, houseType, acreageType and
 * pageNo, then call refreshCaseList, which replaces the list on page 1 and appends on later pages.
 * Responses whose page or filters no longer match are dropped, and a failed load-more rolls pageNo
 * back.
 */
package com.valmetor;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.activity.CaseDetailActivity;
import com.valmetor.adapter.CaseListAdapter;
import com.valmetor.core.BaseActivity;
import com.valmetor.custom.dropdownmenu.DropDownMenu;
import com.valmetor.custom.dropdownmenu.OnMenuSelectedListener;
import com.valmetor.entity.CaseListBean;
import com.valmetor.entity.CityBean;
import com.valmetor.entity.HouseTypeBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CommonUtil;
import com.valmetor.util.DialogUtil;
import com.valmetor.util.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CaseListActivity extends BaseActivity {

	private DropDownMenu activity_case_dropdownmenu;
	private PullToRefreshListView activity_case_list;
	
	private CaseListAdapter caselist_adapter;
	
	/**
	 * Display names for each menu column, built from the matching bean lists in the same order, so
	 * a row index maps back to its bean.
	 */
	private String[] city_arr;
	private String[] housetype_arr;
	private String[] area_arr;
	
	/**
	 * Beans behind the city, house-type and area columns; onSelected reads row N of the tapped
	 * column from these to get the code or index sent with the case request.
	 */
	private List<CityBean> citylist = new ArrayList<CityBean>();
	private List<HouseTypeBean> housetypelist = new ArrayList<HouseTypeBean>();
	private List<HouseTypeBean> acreagetypelist = new ArrayList<HouseTypeBean>();
	
	private final String[] menu_strings = { "城市", "户型", "面积" };
	
	/**
	 * Column arrays for the drop-down, added by the nested requests in initData in the order city,
	 * house type, area; that order must match the column indices 0, 1 and 2 that onSelected
	 * handles.
	 */
	private List<String[]> dropdownmenuitems = new ArrayList<String[]>();
	
	/**
	 * Backing list for the adapter; a freshly parsed list replaces it on page 1, and later pages
	 * append to it.
	 */
	private List<CaseListBean> caselist = new ArrayList<CaseListBean>();
	
	/**
	 * Current filter and page sent with every case request. The start values (empty area code,
	 * "0", "0", page 1) are the combination refreshCaseList checks before caching a response.
	 */
	private String areaCode = "";
	private String houseType = "0";
	private String acreageType = "0";
	private int pageNo = 1;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_case);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	public void findViewById() {
		getTitleId();
		pageTitleImageView.setVisibility(View.GONE);
		
		activity_case_dropdownmenu = (DropDownMenu)findViewById(R.id.activity_case_dropdownmenu);
		activity_case_list = (PullToRefreshListView)findViewById(R.id.activity_case_list);
		
		//设置两端都可拉动
		activity_case_list.setMode(PullToRefreshBase.Mode.BOTH);
		activity_case_list.setShowIndicator(false);
		activity_case_list.getLoadingLayoutProxy(false ,true).setPullLabel(getString(R.string.pull_to_load));
		activity_case_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		activity_case_list.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		
		caselist_adapter = new CaseListAdapter(appcontext, caselist);
		activity_case_list.setAdapter(caselist_adapter);
	}

	@Override
	public void setListener() {
		activity_case_dropdownmenu.setMenuSelectedListener(new OnMenuSelectedListener() {
			
			@Override
			public void onSelected(View listview, int RowIndex,int ColumnIndex) {
				Log.i("CaseListActivity", "select "+ColumnIndex+" column and "+RowIndex+" row");
				// Column 0 is the city tab, 1 the house-type tab and any other index the area tab.
				// Any filter change restarts at page 1, so the new result replaces the list
				// instead of being appended.
				if(ColumnIndex == 0){
					areaCode = citylist.get(RowIndex).getCode();
				}else if(ColumnIndex == 1){
					houseType = housetypelist.get(RowIndex).getIndex();
				}else{
					acreageType = acreagetypelist.get(RowIndex).getIndex();
				}
				pageNo = 1;
				refreshCaseList();
			}
		});
		
		//下拉刷新，上拉加载更多
		activity_case_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {				
				// The label shows the time saved by the previous refresh, and then the current
				// time is stored for the next one, so the user sees when the last refresh
				// happened, not this one.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CASELIST_REFRESH, ""));  //设置上次刷新的描述
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
				SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CASELIST_REFRESH, "上次刷新 " + sDateFormat.format(new Date()));
				// With Mode.BOTH either end can trigger a refresh: a shown header means a pull
				// down (reload page 1) and a shown footer means a pull up (fetch the next page).
				if (activity_case_list.isHeaderShown()) {
					Log.i("下拉刷新", "pull-to-refresh");
					// Disabled to block further pulls while the request runs. It is re-enabled
					// by a successful response that finds the list still refreshing, or by an error.
					activity_case_list.setEnabled(false);
					onRefresh(false);
				} else if (activity_case_list.isFooterShown()) {
					Log.i("上拉加载", "pull-to-load-more");
					activity_case_list.setEnabled(false);
					onRefresh(true);
				}
			}
			
			// Sets pageNo before the request so that refreshCaseList sends it; e.g. with pages 1
			// and 2 shown, a pull up asks for page 3, while a pull down resets to 1.
			private void onRefresh(final boolean addMore){
				if(addMore){
					pageNo = pageNo + 1;
				}else{
					pageNo = 1;
				}
				refreshCaseList();
			}
		});
		
		activity_case_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CaseListActivity.this, CaseDetailActivity.class);
                // Subtracts one because the pull-to-refresh list counts its own header row in
                // position, so the first case arrives as position 1.
                intent.putExtra("caseId", caselist.get(position-1).getCaseId());
                startActivity(intent);
            }
        });
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	public void initData() {
		mTitleTextView.setText("业主实拍");
		activity_case_dropdownmenu.setmMenuCount(3);//设置下拉菜单选项卡的个数
		activity_case_dropdownmenu.setShowCheck(true);//设置是否显示右边的判断图标，false不显示
		activity_case_dropdownmenu.setmMenuTitleTextSize(16);//设置菜单选项卡标题字体大小
		activity_case_dropdownmenu.setmMenuTitleTextColor(getResources().getColor(R.color.s));//设置菜单选项卡标题字体颜色
		
		activity_case_dropdownmenu.setmMenuListTextSize(16);
        activity_case_dropdownmenu.setmMenuListTextColor(getResources().getColor(R.color.f));
        activity_case_dropdownmenu.setmMenuBackColor(getResources().getColor(R.color.white));
        activity_case_dropdownmenu.setmMenuPressedBackColor(getResources().getColor(R.color.white));
        activity_case_dropdownmenu.setmMenuPressedTitleTextColor(getResources().getColor(R.color.a));
        activity_case_dropdownmenu.setmCheckIcon(R.drawable.ico_make);
        activity_case_dropdownmenu.setmUpArrow(R.drawable.down_triangle_press);
        activity_case_dropdownmenu.setmDownArrow(R.drawable.down_triangle);

        activity_case_dropdownmenu.setDefaultMenuTitle(menu_strings);
        activity_case_dropdownmenu.setShowDivider(true);//设置是否显示菜单选项卡之间的分隔线
        
        activity_case_dropdownmenu.setmMenuListBackColor(getResources().getColor(R.color.white));
        activity_case_dropdownmenu.setmMenuListSelectorRes(R.color.white);
        activity_case_dropdownmenu.setmArrowMarginTitle(20);

		//生成下拉菜单内容集合
		dropdownmenuitems.clear();
		
		//获取城市数组
		RequestService.getAreaList(this, new Response.Listener<ResponseEntity>() {
			
			@Override
			public void onResponse(ResponseEntity response) {
				// Each filter request starts only after the previous one succeeds, which keeps the
				// columns in order. If a response lacks its key, a toast is shown, the chain stops
				// and the menu items are never set.
				if(response.modelData.containsKey("areaList")){
					citylist = JSON.parseArray(response.modelData.get("areaList").toString(), CityBean.class);
					city_arr = new String[citylist.size()];
					for(int i=0;i<citylist.size();i++){
						city_arr[i] = citylist.get(i).getName();
					}
					dropdownmenuitems.add(city_arr);
					
					//获取所有类型的户型
					RequestService.getHouseType(CaseListActivity.this, new Response.Listener<ResponseEntity>() {
						
						@Override
						public void onResponse(ResponseEntity response) {
							if(response.modelData.containsKey("houseType")){
								housetypelist = JSON.parseArray(response.modelData.get("houseType").toString(),HouseTypeBean.class);
								housetype_arr = new String[housetypelist.size()];
								for(int i=0;i<housetypelist.size();i++){
									housetype_arr[i] = housetypelist.get(i).getTitle();
								}
								dropdownmenuitems.add(housetype_arr);
								
								//获取所有类型的面积
								RequestService.getAcreageType(CaseListActivity.this, new Response.Listener<ResponseEntity>() {
									
									@Override
									public void onResponse(ResponseEntity response) {
										if(response.modelData.containsKey("acreageType")){
											acreagetypelist = JSON.parseArray(response.modelData.get("acreageType").toString(),HouseTypeBean.class);
											//下拉菜单显示的最大条目数取城市、户型、面积三者条目数的最大值
											activity_case_dropdownmenu.setmShowCount(CommonUtil.getMaxNumber(citylist.size(),housetypelist.size(),acreagetypelist.size()));
											area_arr = new String[acreagetypelist.size()];
											for(int i=0;i<acreagetypelist.size();i++){
												area_arr[i] = acreagetypelist.get(i).getTitle();
											}
											dropdownmenuitems.add(area_arr);
											
											// The menu receives its items only here, once all
											// three columns are in place.
											activity_case_dropdownmenu.setmMenuItems(dropdownmenuitems);
									        activity_case_dropdownmenu.setIsDebug(false);//设置是否调试，false不调试，true调试
										}else{
											DialogUtil.ToastMessage(appcontext, "获取面积失败,请重试");
										}
									}
								});
							}else{
								DialogUtil.ToastMessage(appcontext, "获取户型失败,请重试");
							}
						}
					});
				}else{
					DialogUtil.ToastMessage(appcontext, "获取城市失败,请重试");
				}
			}
		});
		
		//读取本地缓存的最新案例列表
		String caselistjson = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CASELIST_JSON, "");
        // A cached first page, if present, is shown at once; the server request runs in both
        // branches and replaces it when the reply arrives.
        if(!TextUtils.isEmpty(caselistjson)){
        	requestCaseListLocalData(caselistjson);
        	
        	//从服务器获得最新数据
    		refreshCaseList();
        }else{
        	//从服务器获取案例列表
    		refreshCaseList();
        }
	}

	/**
	 * Parses a full response cached by refreshCaseList and shows its case list, but only while
	 * pageNo is 1, so it never replaces pages already loaded. An empty cached list still resets
	 * the adapter and shows the no-results toast.
	 */
	public void requestCaseListLocalData(String caselistjson){
		ResponseEntity response = JSON.parseObject(caselistjson, ResponseEntity.class);
		if(response.modelData.containsKey("casesList") && pageNo == 1){
			caselist.clear();
			caselist = JSON.parseArray(response.modelData.get("casesList").toString(),CaseListBean.class);
			if(caselist.size() != 0){
				caselist_adapter.setData(caselist);
				caselist_adapter.notifyDataSetChanged();
			}else{
				caselist_adapter.setData(caselist);
				caselist_adapter.notifyDataSetChanged();
				DialogUtil.ToastMessage(appcontext, "抱歉，没有符合条件的案例");
			}
		}
	}

	public void refreshCaseList(){
		// Snapshots the page and filter values this request is sent with, so the callbacks can
		// tell whether the user has changed them since.
		final int requestPageNo = pageNo;
		final String requestAreaCode = areaCode;
		final String requestHouseType = houseType;
		final String requestAcreageType = acreageType;
		RequestService.requestCaseList(CaseListActivity.this, areaCode, houseType, acreageType, String.valueOf(pageNo), new Response.Listener<ResponseEntity>() {
			
			@Override
			public void onResponse(ResponseEntity response) {
				if(response.modelData.containsKey("casesList")){
					
					// If the page or any filter has changed, a newer request owns the list. E.g. a
					// page-2 load still in flight when the user picks a city (pageNo back to 1) is
					// dropped here, so it does not append to the new filter's results.
					if(requestPageNo != pageNo || !TextUtils.equals(requestAreaCode, areaCode)
							|| !TextUtils.equals(requestHouseType, houseType) || !TextUtils.equals(requestAcreageType, acreageType)){
						return;
					}
					// The whole response is stored as JSON, which requestCaseListLocalData parses
					// back at the next start.
					if(TextUtils.isEmpty(areaCode) && houseType.equals("0") && acreageType.equals("0") && pageNo == 1){
						//城市、户型、面积都为初始状态并且是第一页的时候，缓存最新的案例列表数据
						SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CASELIST_JSON, JSON.toJSONString(response));
					}
					
					// Page 1 replaces the list with a freshly parsed one. Later pages append to
					// it, and an empty later page only shows a toast saying there is no more data.
					if(pageNo == 1){
						caselist.clear();
						caselist = JSON.parseArray(response.modelData.get("casesList").toString(),CaseListBean.class);
						if(caselist.size() != 0){
							caselist_adapter.setData(caselist);
							caselist_adapter.notifyDataSetChanged();
						}else{
							caselist_adapter.setData(caselist);
							caselist_adapter.notifyDataSetChanged();
							DialogUtil.ToastMessage(appcontext, "抱歉，没有符合条件的案例");
						}
					}else{
						List<CaseListBean> caselistbean = JSON.parseArray(response.modelData.get("casesList").toString(),CaseListBean.class);
						if(caselistbean.size() != 0){
							for(CaseListBean cb:caselistbean){
								caselist.add(cb);
							}
							caselist_adapter.setData(caselist);
							caselist_adapter.notifyDataSetChanged();
						}else{
							DialogUtil.ToastMessage(appcontext, "没有更多数据了");
						}
					}
					// When the view is still in its refreshing state, this ends the animation and
					// re-enables the list that the pull listener disabled.
					if (activity_case_list.isRefreshing()) {
						activity_case_list.setEnabled(true);
						activity_case_list.onRefreshComplete();
					}
				}
			}
		}, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            	// Undoes the increment of a failed load-more, so the next pull up asks for the
            	// same page again; e.g. a failed page 3 sets pageNo back to 2. Checking pageNo
            	// first keeps a later reset or a newer page from being overwritten.
            	if(requestPageNo > 1 && pageNo == requestPageNo){
            		pageNo = requestPageNo - 1;
            	}
            	activity_case_list.setEnabled(true);
            	activity_case_list.onRefreshComplete();
            }
        });
	}
	
	/**
	 * 双击退出
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// A Back press more than 2000 ms after the last prompt only shows a toast and records the
		// time in exitTime. A second press within 2000 ms stops the request queue and image loader
		// and ends the process. Returning true consumes the Back key, so the activity is not
		// finished the normal way.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// 两次按返回键间隔超过2秒时只提示
			if ((System.currentTimeMillis() - exitTime) > 2000)
			{
				Toast.makeText(this, "再按一次退出"+ getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else
			{
				((IKJApp) getApplication()).getRequestQueue().stop();
				((IKJApp) getApplication()).getImageLoader().stop();
				System.gc();
				System.exit(0);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
