/*
 * Lists nearby construction sites for the zone code passed in the launching intent. The list is
 * filtered by region, house type and area, each chosen from one column of a three-column drop-down
 * menu. initData styles the menu and then chains three requests (regions, then house types, then
 * area types) whose results fill the menu columns in that order, while the first page of sites is
 * requested at once. Menu picks, pull-down and pull-up all change the shared filter fields and
 * pageNo before calling refreshNearbySiteList, which either replaces the list (page 1) or appends
 * to it. Tapping a row opens that site's detail page in the internal browser.
 */
package com.valmetor.activity;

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
import com.valmetor.R;
import com.valmetor.adapter.NearbySiteAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.base.RemoteAPI;
import com.valmetor.custom.dropdownmenu.DropDownMenu;
import com.valmetor.custom.dropdownmenu.OnMenuSelectedListener;
import com.valmetor.entity.HouseTypeBean;
import com.valmetor.entity.NearbySiteBean;
import com.valmetor.entity.RegionBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 附近工地列表
 *
 */
public class NearbySiteList_Activity extends BaseActivity {

    private PullToRefreshListView activity_nearbysite_list;
    private NearbySiteAdapter nearby_site_adapter;
    private DropDownMenu activity_nearbysitelist_dropdownmenu;
    /**
     * Menu labels for each column, built from the titles or names of the matching bean lists, so
     * label index i and bean index i describe the same entry.
     */
    private String[] housetype_arr;
    private String[] area_arr;
    private String[] region_arr;
    /**
     * Beans behind the three menu columns. onSelected reads the chosen row's id or index from
     * these by the same row number, so each list must stay in step with its label array.
     */
    private List<RegionBean> regionlist = new ArrayList<RegionBean>();
    private List<HouseTypeBean> housetypelist = new ArrayList<HouseTypeBean>();
    private List<HouseTypeBean> acreagetypelist = new ArrayList<HouseTypeBean>();
    /**
     * Zone code from the launching intent's "zoneCode" extra, null if that extra is absent. It is
     * sent with the region request and with every site request.
     */
    private String zoneCode;
    private final String[] menu_strings = new String[]{"地区", "户型", "面积"};
    /**
     * Label arrays in column order. The chained requests in initData add the region, house type
     * and area arrays as columns 0, 1 and 2, matching the ColumnIndex tests in onSelected.
     */
    private List<String[]> dropdownmenuitems = new ArrayList<String[]>();
    /**
     * Rows shown by the adapter. Page 1 replaces this reference with a freshly parsed list, and
     * later pages append to it.
     */
    private List<NearbySiteBean> nearby_site_list = new ArrayList<NearbySiteBean>();
    /**
     * Filter values sent with each site request until the user picks from the menu: an empty
     * region and "0" for house type and area.
     */
    private String region = "";
    private String houseType = "0";
    private String acreageType = "0";

    /**
     * 1-based page to request next. Menu picks and pull-down reset it to 1 and pull-up raises it;
     * it is stepped back when a later page comes back empty or fails.
     */
    private int pageNo = 1;

    @Override
    public String getUMPageName() {
        return "附近工地列表";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_case);
        zoneCode = getIntent().getStringExtra("zoneCode");
    }

    @Override
    public void findViewById() {
        this.getTitleId();
        this.mTitleLeftImageButton.setVisibility(View.VISIBLE);
        this.pageTitleImageView.setVisibility(View.GONE);
        this.activity_nearbysitelist_dropdownmenu = (DropDownMenu) findViewById(R.id.activity_case_dropdownmenu);

        this.activity_nearbysite_list = (PullToRefreshListView) findViewById(R.id.activity_case_list);
        // BOTH enables pull-down refresh at the top and pull-up loading at the bottom; onRefresh
        // tells the two apart with isHeaderShown and isFooterShown.
        this.activity_nearbysite_list.setMode(PullToRefreshBase.Mode.BOTH);
        this.activity_nearbysite_list.setShowIndicator(false);

        // The (false, true) proxy addresses only the bottom loading layout, so these labels apply
        // to pull-up loading.
        this.activity_nearbysite_list.getLoadingLayoutProxy(false, true).setPullLabel(ResourceUtils.getString(R.string.pull_to_load));
        this.activity_nearbysite_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(ResourceUtils.getString(R.string.loading));
        this.activity_nearbysite_list.getLoadingLayoutProxy(false, true).setReleaseLabel(ResourceUtils.getString(R.string.release_to_load));

        // The adapter starts on the empty list; refreshNearbySiteList later hands it the filled
        // list through setData.
        nearby_site_adapter = new NearbySiteAdapter(this.appcontext, nearby_site_list);
        this.activity_nearbysite_list.setAdapter(this.nearby_site_adapter);
    }

    @Override
    public void setListener() {
        // 点击左上角返回键
        mTitleLeftImageButton.setOnClickListener(this);

        // 下拉菜单监听器
        activity_nearbysitelist_dropdownmenu.setMenuSelectedListener(new OnMenuSelectedListener() {
            @Override
            public void onSelected(View listview, int RowIndex, int ColumnIndex) {
                Log.i("NearbySiteList_Activity", "select " + ColumnIndex + " column and " + RowIndex + " row");
                // Only the changed column's filter is updated, and the other two keep their
                // earlier picks. For example, a pick in column 1 at row 2 sets houseType to
                // housetypelist.get(2).getIndex() and reloads page 1.
                if (ColumnIndex == 0) {
                    region = regionlist.get(RowIndex).getRegionId();
                } else if (ColumnIndex == 1) {
                    houseType = housetypelist.get(RowIndex).getIndex();
                } else {
                    acreageType = acreagetypelist.get(RowIndex).getIndex();
                }
                // A new filter starts the list over, so the page-1 reply replaces the rows instead
                // of appending to them.
                pageNo = 1;
                refreshNearbySiteList();
            }
        });

        // 为listview设置下拉刷新/上拉加载更多的监听器
        activity_nearbysite_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 在这里改变刷新时显示的文字内容
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CASELIST_REFRESH, ""));
                // The label just shown is the time saved by the previous refresh. The current time
                // is saved now so the next pull shows it.
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CASELIST_REFRESH, "上次刷新 " + sDateFormat.format(new java.util.Date()));

                // Do work to refresh the list here.

                if (activity_nearbysite_list.isHeaderShown()) { // 下拉刷新
                    Log.i("下拉刷新", "pull-to-refresh");
                    // Disables the list while the request is in flight. It is re-enabled when
                    // refreshNearbySiteList gets a reply or an error.
                    activity_nearbysite_list.setEnabled(false);
                    onRefresh(false);
                } else if (activity_nearbysite_list.isFooterShown()) { // 上拉加载
                    Log.i("上拉加载", "pull-to-load-more");
                    activity_nearbysite_list.setEnabled(false);
                    onRefresh(true);
                }

            }

            // Pull-up moves to the next page and pull-down goes back to page 1; for example, after
            // pages 1 and 2 have loaded, a pull-up asks for page 3.
            private void onRefresh(final boolean addMore) {
                if (addMore) {
                    pageNo += 1;

                } else {
                    pageNo = 1;
                }

                refreshNearbySiteList();
            }
        });

        // 列表每一项点击事件
        activity_nearbysite_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击跳转工地详情
                Intent intent = new Intent(NearbySiteList_Activity.this, InternalBrowserActivity.class);
                // The data index is position minus one, so a tap at position 1 opens the first
                // site's recordId.
                intent.putExtra("url", RemoteAPI.NEARBY_SITE_LIST_DETAILS + "?recordId=" + nearby_site_list.get(position - 1).getRecordId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.left_imageview:// 返回按钮
                finish();
                break;
        }

    }

    @Override
    public void initData() {
        this.mTitleTextView.setText("附近工地");

        //设置下拉菜单的数量
        activity_nearbysitelist_dropdownmenu.setmMenuCount(3);

        // 是否显示对号
        activity_nearbysitelist_dropdownmenu.setShowCheck(true);
        //设置菜单标题文字大小
        activity_nearbysitelist_dropdownmenu.setmMenuTitleTextSize(16);
        //设置菜单标题文字颜色
        activity_nearbysitelist_dropdownmenu.setmMenuTitleTextColor(getResources().getColor(R.color.s));
        //设置菜单条目文字大小
        activity_nearbysitelist_dropdownmenu.setmMenuListTextSize(16);
        //设置菜单条目文字颜色
        activity_nearbysitelist_dropdownmenu.setmMenuListTextColor(getResources().getColor(R.color.f));
        //设置菜单背景色
        activity_nearbysitelist_dropdownmenu.setmMenuBackColor(getResources().getColor(R.color.white));
        //设置下拉菜单按下切换颜色效果
        activity_nearbysitelist_dropdownmenu.setmMenuPressedBackColor(getResources().getColor(R.color.white));
        activity_nearbysitelist_dropdownmenu.setmMenuPressedTitleTextColor(getResources().getColor(R.color.a));

        // 选中之后的图标
        activity_nearbysitelist_dropdownmenu.setmCheckIcon(R.drawable.ico_make);
        //展开时标题箭头图标
        activity_nearbysitelist_dropdownmenu.setmUpArrow(R.drawable.down_triangle_press);
        //未展开时标题箭头图标
        activity_nearbysitelist_dropdownmenu.setmDownArrow(R.drawable.down_triangle);
        activity_nearbysitelist_dropdownmenu.setDefaultMenuTitle(menu_strings);
        activity_nearbysitelist_dropdownmenu.setShowDivider(true);
        activity_nearbysitelist_dropdownmenu.setmMenuListBackColor(getResources().getColor(R.color.white));
        activity_nearbysitelist_dropdownmenu.setmMenuListSelectorRes(R.color.white);
        activity_nearbysitelist_dropdownmenu.setmArrowMarginTitle(20);

        // Emptied before the three columns are added, so the list holds exactly the region, house
        // type and area arrays in that order.
        dropdownmenuitems.clear();
        // 获取地区列表
        RequestService.getRegion(this, zoneCode, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("regionList")) {
                    regionlist = JSON.parseArray(response.modelData.get("regionList").toString(), RegionBean.class);
                    region_arr = new String[regionlist.size()];
                    for (int i = 0; i < regionlist.size(); i++) {
                        region_arr[i] = regionlist.get(i).getName();
                    }
                    dropdownmenuitems.add(region_arr);


                    // 获取户型列表
                    RequestService.getHouseType(NearbySiteList_Activity.this, new Response.Listener<ResponseEntity>() {
                        @Override
                        public void onResponse(ResponseEntity response) {
                            if (response.modelData.containsKey("houseType")) {
                                housetypelist = JSON.parseArray(response.modelData.get("houseType").toString(), HouseTypeBean.class);
                                housetype_arr = new String[housetypelist.size()];
                                for (int i = 0; i < housetypelist.size(); i++) {
                                    housetype_arr[i] = housetypelist.get(i).getTitle();
                                }
                                dropdownmenuitems.add(housetype_arr);

                                // 获取面积列表
                                RequestService.getAcreageType(NearbySiteList_Activity.this, new Response.Listener<ResponseEntity>() {
                                    @Override
                                    public void onResponse(ResponseEntity response) {
                                        if (response.modelData.containsKey("acreageType")) {
                                            acreagetypelist = JSON.parseArray(response.modelData.get("acreageType").toString(), HouseTypeBean.class);

                                            // 下拉显示菜单个数
                                            activity_nearbysitelist_dropdownmenu.setmShowCount(CustomCommonUtil.getMaxNumber(regionlist.size(), housetypelist.size(), acreagetypelist.size()));
                                            area_arr = new String[acreagetypelist.size()];
                                            for (int i = 0; i < acreagetypelist.size(); i++) {
                                                area_arr[i] = acreagetypelist.get(i).getTitle();
                                            }
                                            dropdownmenuitems.add(area_arr);

                                            // 设置下拉菜单数据
                                            activity_nearbysitelist_dropdownmenu.setmMenuItems(dropdownmenuitems);
                                            activity_nearbysitelist_dropdownmenu.setIsDebug(false);
                                        } else {
                                            ToastUtil.getShortToastByString(appcontext, "获取面积失败,请重试");
                                        }
                                    }
                                });
                            } else {
                                ToastUtil.getShortToastByString(appcontext, "获取户型失败,请重试");
                            }
                        }
                    });
                } else {
                    ToastUtil.getShortToastByString(appcontext, "获取区县失败,请重试");
                }
            }
        });

        // Sent straight away with the default filters, without waiting for the menu requests to
        // finish.
        refreshNearbySiteList();
    }

    public void refreshNearbySiteList() {
        // Captures the page this request asks for, so the reply can be matched against pageNo when
        // it arrives.
        final int requestedPage = pageNo;
        RequestService.requestNearbySiteList(this, region, houseType, acreageType, String.valueOf(pageNo), zoneCode, new Response.Listener<ResponseEntity>() {
                    @Override
                    public void onResponse(ResponseEntity response) {
                        // A reply for a page other than the current one belongs to an earlier request.
                        if (requestedPage == pageNo && response.modelData.containsKey("constructionSiteList")) {
                            // Page 1 replaces the whole list. An empty page 1 still clears the
                            // rows on screen and reports that nothing matches.
                            if (pageNo == 1) {
                                nearby_site_list.clear();
                                // nearby_site_list now points to the parsed list, and setData
                                // below points the adapter at that same list.
                                nearby_site_list = JSON.parseArray(response.modelData.get("constructionSiteList").toString(), NearbySiteBean.class);
                                if (nearby_site_list.size() != 0) {
                                    nearby_site_adapter.setData(nearby_site_list);
                                    nearby_site_adapter.notifyDataSetChanged();
                                } else {
                                    nearby_site_adapter.setData(nearby_site_list);
                                    nearby_site_adapter.notifyDataSetChanged();
                                    ToastUtil.getShortToastByString(appcontext, "抱歉，没有符合条件的附近工地");
                                }

                            } else {
                                List<NearbySiteBean> nearbysitebean = JSON.parseArray(response.modelData.get("constructionSiteList").toString(), NearbySiteBean.class);
                                if (nearbysitebean.size() != 0) {
                                    for (NearbySiteBean nb : nearbysitebean) {
                                        nearby_site_list.add(nb);
                                    }
                                    nearby_site_adapter.setData(nearby_site_list);
                                    nearby_site_adapter.notifyDataSetChanged();
                                } else {
                                    // An empty later page undoes the pull-up's increment, so the
                                    // next pull-up asks for the same page again. For example,
                                    // after an empty page 3, pageNo is 2 and the next pull-up
                                    // requests page 3.
                                    pageNo -= 1;
                                    ToastUtil.getShortToastByString(appcontext, "没有更多数据了");
                                }
                            }

                        }
                        // Runs for every reply, stale or not, to end the loading animation and
                        // re-enable the list that onRefresh disabled.
                        activity_nearbysite_list.setEnabled(true);
                        activity_nearbysite_list.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed later page steps pageNo back only if no newer request has
                        // changed it, and page 1 is never decremented. For example, a failed page
                        // 3 leaves pageNo at 2.
                        if (requestedPage > 1 && requestedPage == pageNo) {
                            pageNo -= 1;
                        }
                        activity_nearbysite_list.setEnabled(true);
                        if (activity_nearbysite_list.isRefreshing()) {
                            activity_nearbysite_list.onRefreshComplete();
                        }
                    }
                }
        );
    }

}
