/*
 * Shows a pull-to-refresh list of cases, filtered by three drop-down menus for city, house type
 * and area, and opens a detail screen when a case is tapped. initData fills the menus by chaining
 * three requests, each started only after the previous reply succeeded. It then shows any cached
 * first page before asking the server for fresh data. Menu picks and pulls change the shared
 * filter fields and pageNo, then all go through refreshCaseList, which replaces the list on page 1
 * and appends on later pages. requestSeq lets only the reply to the newest request touch the list,
 * and a failed load-more rolls pageNo back.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.adapter.NH_Case_Adapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.custom.dropdownmenu.DropDownMenu;
import com.valmetor.custom.dropdownmenu.OnMenuSelectedListener;
import com.valmetor.entity.CaseListBean;
import com.valmetor.entity.CityBean;
import com.valmetor.entity.HouseTypeBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.JsonCheckUtil;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @desc:案例
 */
public class CaseListActivity extends BaseActivity {
    private DropDownMenu activity_case_dropdownmenu;
    private PullToRefreshListView activity_case_list;

    /**
     * Built over caselist in findViewById, but caselist is later replaced by new lists, so every
     * update passes the current list through setData before notifying.
     */
    private NH_Case_Adapter caseAdapter;
    // 城市数据
    private List<CityBean> citylist = new ArrayList<CityBean>();
    // 户型数据
    private List<HouseTypeBean> housetypelist = new ArrayList<HouseTypeBean>();
    // 面积数据
    private List<HouseTypeBean> acreagetypelist = new ArrayList<HouseTypeBean>();

    /**
     * Menu labels taken from the matching bean lists in the same order, so a row index in a menu
     * is also an index into that bean list.
     */
    private String[] city_arr;
    private String[] housetype_arr;
    private String[] area_arr;

    // filter
    private final String menu_strings[] = { "城市", "户型", "面积" };

    /**
     * One label array per menu column, appended city, house type, area in that order; onSelected
     * relies on this order to map column 0, 1 and anything else to the three bean lists.
     */
    private List<String[]> dropdownmenuitems = new ArrayList<String[]>();

    // 案例列表
    private List<CaseListBean> caselist = new ArrayList<CaseListBean>();

    // 参数设置
    private String areaCode = "";
    /**
     * The cache check in refreshCaseList treats an empty areaCode and "0" for both types as the
     * unfiltered state.
     */
    private String houseType = "0";
    private String acreageType = "0";
    /**
     * One-based page of the case list; 1 means replace the list, higher values mean append.
     */
    private int pageNo = 1;
    // Number of the latest case list request; replies to earlier requests are ignored.
    private int requestSeq = 0;

    @Override
    public String getUMPageName() {
        return "家装案例";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_case);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);

        activity_case_dropdownmenu = (DropDownMenu) findViewById(R.id.activity_case_dropdownmenu);

        activity_case_list = (PullToRefreshListView) findViewById(R.id.activity_case_list);

        // BOTH enables the header pull, which reloads page 1, and the footer pull, which loads the
        // next page.
        activity_case_list.setMode(PullToRefreshBase.Mode.BOTH);
        activity_case_list.setShowIndicator(false);
        // Only the footer layout gets these labels, as the (false, true) arguments select the end
        // loading layout.
        activity_case_list.getLoadingLayoutProxy(false, true).setPullLabel(
                ResourceUtils.getString(R.string.pull_to_load));
        activity_case_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                ResourceUtils.getString(R.string.loading));
        activity_case_list.getLoadingLayoutProxy(false, true).setReleaseLabel(
                ResourceUtils.getString(R.string.release_to_load));

        caseAdapter = new NH_Case_Adapter(appcontext, caselist);
        activity_case_list.setAdapter(caseAdapter);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);

        activity_case_dropdownmenu.setMenuSelectedListener(new OnMenuSelectedListener() {
            @Override
            public void onSelected(View listview, int RowIndex, int ColumnIndex) {
                if (ColumnIndex == 0) {
                    areaCode = citylist.get(RowIndex).getCode();
                } else if (ColumnIndex == 1) {
                    houseType = housetypelist.get(RowIndex).getIndex();
                } else {
                    acreageType = acreagetypelist.get(RowIndex).getIndex();
                }
                // A new filter always starts again from page 1, so the reply replaces the list
                // rather than appending to the old filter's results.
                pageNo = 1;
                refreshCaseList();
            }
        });

        activity_case_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (activity_case_list.isHeaderShown()) {
                    // The label shows the time saved by the previous refresh, and only then is the
                    // current time stored, so the user sees when the last refresh happened, not
                    // this one.
                    refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                            SharedPreferenceUtil.getStringSPAttrs(appcontext,
                                    SharedPreferenceUtil.AttrInfo.CASELIST_REFRESH, ""));
                    // 保存刷新时间
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CASELIST_REFRESH,
                            "上次刷新 " + sDateFormat.format(new Date()));
                    // Disabled while the request runs; the response and error listeners re-enable
                    // it once the view reports it is refreshing.
                    activity_case_list.setEnabled(false);
                    onRefresh(false);
                } else if (activity_case_list.isFooterShown()) {
                    MobclickAgent.onEvent(CaseListActivity.this, "case_more");
                    refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                            SharedPreferenceUtil.getStringSPAttrs(appcontext,
                                    SharedPreferenceUtil.AttrInfo.CASELIST_LOAD, ""));
                    // 保存加载时间
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.CASELIST_LOAD,
                            "上次加载 " + sDateFormat.format(new Date()));
                    activity_case_list.setEnabled(false);
                    onRefresh(true);
                }
            }

            // Footer pulls step pageNo forward, for example 2 to 3, while header pulls reset it to
            // 1; if the page request fails, the error listener steps it back.
            private void onRefresh(boolean addMore) {
                if (addMore) {
                    pageNo += 1;
                } else {
                    pageNo = 1;
                }
                refreshCaseList();
            }
        });

        activity_case_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CaseListActivity.this, CaseDetailActivity.class);
                // position is shifted by one against caselist, so list position 1 maps to caselist
                // index 0.
                intent.putExtra("caseId", caselist.get(position - 1).getCaseId());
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
        default:
            break;
        }
    }

    @Override
    public void initData() {
        mTitleTextView.setText(getResources().getString(R.string.anli));

        // Three columns, matching menu_strings and the three label arrays added below.
        activity_case_dropdownmenu.setmMenuCount(3);
        activity_case_dropdownmenu.setShowCheck(true);
        activity_case_dropdownmenu.setmMenuTitleTextSize(16);
        activity_case_dropdownmenu.setmMenuTitleTextColor(getResources().getColor(R.color.s));
        activity_case_dropdownmenu.setmMenuListTextSize(16);
        activity_case_dropdownmenu.setmMenuListTextColor(getResources().getColor(R.color.f));
        activity_case_dropdownmenu.setmMenuBackColor(getResources().getColor(R.color.white));
        activity_case_dropdownmenu.setmMenuPressedBackColor(getResources()
                .getColor(R.color.white));
        activity_case_dropdownmenu.setmMenuPressedTitleTextColor(getResources().getColor(
                R.color.a));
        activity_case_dropdownmenu.setmCheckIcon(R.drawable.ico_make);
        activity_case_dropdownmenu.setmUpArrow(R.drawable.down_triangle_press);
        activity_case_dropdownmenu.setmDownArrow(R.drawable.down_triangle);
        activity_case_dropdownmenu.setDefaultMenuTitle(menu_strings);

        // 设置菜单列表相关
        activity_case_dropdownmenu.setShowDivider(true);
        activity_case_dropdownmenu.setmMenuListBackColor(getResources().getColor(R.color.white));
        activity_case_dropdownmenu.setmMenuListSelectorRes(R.color.white);
        activity_case_dropdownmenu.setmArrowMarginTitle(20);
        // Cleared so the three arrays added by the chained replies land at indexes 0, 1 and 2.
        dropdownmenuitems.clear();
        // Each request is started inside the previous one's reply, so the columns arrive in a
        // fixed order; if any reply lacks its key, a toast is shown and the chain stops, leaving
        // the menu items unset.
        RequestService.getAreaList(this, new Response.Listener<ResponseEntity>() {

            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("areaList")) {
                    citylist = JSON.parseArray(response.modelData.get("areaList").toString(),
                            CityBean.class);
                    city_arr = new String[citylist.size()];
                    for (int i = 0; i < citylist.size(); i++) {
                        city_arr[i] = citylist.get(i).getName();
                    }
                    // Added before the next request starts, keeping the city array at index 0.
                    dropdownmenuitems.add(city_arr);

                    RequestService.getHouseType(CaseListActivity.this, new Response.Listener<ResponseEntity>() {

                        @Override
                        public void onResponse(ResponseEntity response) {
                            if (response.modelData.containsKey("houseType")) {
                                housetypelist = JSON.parseArray(
                                        response.modelData.get("houseType").toString(),
                                        HouseTypeBean.class);
                                housetype_arr = new String[housetypelist.size()];
                                for (int i = 0; i < housetypelist.size(); i++) {
                                    housetype_arr[i] = housetypelist.get(i).getTitle();
                                }
                                dropdownmenuitems.add(housetype_arr);
                                RequestService.getAcreageType(CaseListActivity.this,
                                        new Response.Listener<ResponseEntity>() {

                                            @Override
                                            public void onResponse(ResponseEntity response) {
                                                if (response.modelData.containsKey("acreageType")) {
                                                    acreagetypelist = JSON
                                                            .parseArray(
                                                                    response.modelData.get(
                                                                            "acreageType")
                                                                            .toString(),
                                                                    HouseTypeBean.class);
                                                    // 要判断三个数量的最大值
                                                    activity_case_dropdownmenu
                                                            .setmShowCount(CustomCommonUtil
                                                                    .getMaxNumber(
                                                                            citylist
                                                                                    .size(),
                                                                            housetypelist.size(),
                                                                            acreagetypelist.size()));
                                                    area_arr = new String[acreagetypelist.size()];
                                                    for (int i = 0; i < acreagetypelist.size(); i++) {
                                                        area_arr[i] = acreagetypelist.get(i)
                                                                .getTitle();
                                                    }
                                                    dropdownmenuitems.add(area_arr);
                                                    // The menu gets its items only here, after all three
                                                    // label arrays exist.
                                                    activity_case_dropdownmenu
                                                            .setmMenuItems(dropdownmenuitems);
                                                    activity_case_dropdownmenu.setIsDebug(false);
                                                } else {
                                                    ToastUtil.getShortToastByString(appcontext,
                                                            "获取面积失败,请重试");
                                                }
                                            }
                                        });

                            } else {
                                ToastUtil.getShortToastByString(appcontext, "获取户型失败,请重试");
                            }
                        }
                    });

                } else {
                    ToastUtil.getShortToastByString(appcontext, "获取城市失败,请重试");
                }
            }
        });

        // 先展示缓存数据
        String caselistjson = SharedPreferenceUtil.getStringSPAttrs(appcontext,
                SharedPreferenceUtil.AttrInfo.CASELIST_JSON, "");
        // Cached data, if any, is drawn at once so the screen isn't empty, and refreshCaseList
        // then overwrites it with the server reply; both branches end in the same request.
        if (!TextUtils.isEmpty(caselistjson)) {
            requestCaseListLocalData(caselistjson);
            refreshCaseList();
        } else {
            refreshCaseList();
        }
    }
    
    /**
     * Fills the list from a stored JSON response; it acts only when the string passes
     * JsonCheckUtil, holds "casesList" and pageNo is still 1, and otherwise leaves the list as it
     * is.
     */
    public void requestCaseListLocalData(String caselistjson) {
        if (JsonCheckUtil.isGoodJson(caselistjson)) {
            ResponseEntity response = JSON.parseObject(caselistjson, ResponseEntity.class);
            if (response.modelData.containsKey("casesList") && pageNo == 1) {
                // Clearing and then reassigning drops the old entries; the adapter only sees the
                // new list through setData below.
                caselist.clear();
                caselist = JSON.parseArray(response.modelData.get("casesList").toString(),
                        CaseListBean.class);
                if (caselist.size() != 0) {
                    caseAdapter.setData(caselist);
                    caseAdapter.notifyDataSetChanged();
                } else {
                    caseAdapter.setData(caselist);
                    caseAdapter.notifyDataSetChanged();
                    ToastUtil.getShortToastByString(appcontext, "抱歉，没有符合条件的案例");
                }
            }
        }
    }

    /**
     * Sends one page request with the current filters and pageNo; every reload path in this
     * screen, from menus, pulls and startup, ends here.
     */
    public void refreshCaseList() {
        // Each call takes a new number and its listeners keep it in seq; if a filter pick (seq 3)
        // is followed by a pull (seq 4), the late reply to 3 is dropped and only 4 updates the
        // list.
        final int seq = ++requestSeq;
        RequestService.requestCaseList(CaseListActivity.this, areaCode, houseType, acreageType,
                String.valueOf(pageNo), new Response.Listener<ResponseEntity>() {

                    @Override
                    public void onResponse(ResponseEntity response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (response.modelData.containsKey("casesList")) {
                            // Only the unfiltered first page is cached, so the list shown at
                            // startup from the cache never reflects an old filter.
                            if (TextUtils.isEmpty(areaCode) && houseType.equals("0")
                                    && acreageType.equals("0") && pageNo == 1) {
                                SharedPreferenceUtil.setStringSPAttrs(appcontext,
                                        SharedPreferenceUtil.AttrInfo.CASELIST_JSON,
                                        JSON.toJSONString(response));
                            }
                            // Page 1 replaces the whole list, including for a new filter, while
                            // later pages are appended to it.
                            if (pageNo == 1) {
                                caselist.clear();
                                caselist = JSON.parseArray(response.modelData.get("casesList")
                                        .toString(), CaseListBean.class);
                                if (caselist.size() != 0) {
                                    caseAdapter.setData(caselist);
                                    caseAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty page 1 still goes to the adapter so old rows
                                    // disappear, and a no-results toast is shown.
                                    caseAdapter.setData(caselist);
                                    caseAdapter.notifyDataSetChanged();
                                    ToastUtil.getShortToastByString(appcontext, "抱歉，没有符合条件的案例");
                                }
                            } else {
                                List<CaseListBean> caselistbean = JSON.parseArray(response.modelData
                                        .get("casesList").toString(), CaseListBean.class);
                                // An empty later page leaves the list unchanged and only shows a
                                // no-more-data toast; pageNo stays at the page that came back
                                // empty.
                                if (caselistbean.size() != 0) {
                                    for (CaseListBean cb : caselistbean) {
                                        caselist.add(cb);
                                    }
                                    caseAdapter.setData(caselist);
                                    caseAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.getShortToastByString(appcontext, "没有更多数据了");
                                }
                            }
                        }

                        // Filter-driven and startup requests are not started by a pull, so the
                        // view is only re-enabled and its refresh indicator closed when a pull is
                        // in progress.
                        if (activity_case_list.isRefreshing()) {
                            activity_case_list.setEnabled(true);
                            activity_case_list.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Replies to older requests are ignored here too; the newest request's
                        // listener is the one that ends the refresh.
                        if (seq != requestSeq) {
                            return;
                        }
                        // Undoes the footer pull's increment, so pageNo 3 that failed goes back to
                        // 2 and the next footer pull asks for 3 again; page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo -= 1;
                        }
                        if (activity_case_list.isRefreshing()) {
                            activity_case_list.setEnabled(true);
                            activity_case_list.onRefreshComplete();
                        }
                    }
                });
    }
}
