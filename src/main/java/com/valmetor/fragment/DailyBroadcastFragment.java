/*
 * Shows a construction order's daily broadcasts in a pull-up-to-load list, with a horizontal strip
 * of progress items as the list header. initData reads the order number from the host, then
 * fetches the progress strip and a broadcast page. Each pull-up fetches the next page from the
 * server-supplied pageStart cursor and appends it. A comment event from EventBus reloads the list
 * using the same cursor, and scrolling posts SlideEvents to the bus. In each broadcast reply, the
 * state value decides whether the list or an error text is shown.
 */
package com.valmetor.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.adapter.DailyBroadcastAdapter;
import com.valmetor.adapter.ProgressAdapter;
import com.valmetor.base.BaseFragment;
import com.valmetor.entity.ConstructionInformation;
import com.valmetor.entity.ConstructionProgress;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 每日播报
 */

public class DailyBroadcastFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

    /**
     * Horizontal list inside the header view; its adapter starts on cp_List and is given the
     * parsed list by the first successful progress reply.
     */
    private RecyclerView fragment_db_recyclerView;
    private ProgressAdapter progressAdapter;
    private List<ConstructionProgress> cp_List = new ArrayList<ConstructionProgress>();

    private PullToRefreshListView fragment_daily_broadcast_lv;
    private DailyBroadcastAdapter mAdapter;

    /**
     * Backing list for mAdapter; the first page or a comment refresh replaces it with a freshly
     * parsed list, and later pages append to it.
     */
    private List<ConstructionInformation> informationList = new ArrayList<ConstructionInformation>();
    private String pageStart = "0";// 加载更多的起始位置，由接口返回的pageStart更新
    private TextView fragment_daily_broadcast_error_txt;
    /**
     * Set from the host in initData and overwritten by each BroadcastEvent; every request in this
     * class sends it.
     */
    private String orderNo = ""; // 当前订单号

    @Override
    public String getUMPageName() {
        return "每日播报";
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times during the fragment's life, and EventBus rejects a second
        // registration of the same subscriber, so it registers only when it is not already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onStart; after this call, BroadcastEvents no longer reach
        // the fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_daily_broadcast, null);
        fragment_daily_broadcast_error_txt = (TextView)v.findViewById(R.id.fragment_daily_broadcast_error_txt);
        fragment_daily_broadcast_lv = (PullToRefreshListView) v.findViewById(R.id.fragment_daily_broadcast_lv);

        // With the start end disabled, onPullDownToRefresh is never triggered and
        // onPullUpToRefresh is the only load path.
        fragment_daily_broadcast_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 仅允许上拉刷新
        // The labels go on the end (footer) loading layout, which is the only one this mode shows.
        fragment_daily_broadcast_lv.getLoadingLayoutProxy(false, true).setPullLabel(ResourceUtils.getString(R.string.pull_to_load));
        fragment_daily_broadcast_lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(ResourceUtils.getString(R.string.loading));
        fragment_daily_broadcast_lv.getLoadingLayoutProxy(false, true).setReleaseLabel(ResourceUtils.getString(R.string.release_to_load));
        mAdapter = new DailyBroadcastAdapter(getActivity(), informationList);
        fragment_daily_broadcast_lv.setAdapter(mAdapter);
        fragment_daily_broadcast_lv.setOnRefreshListener(this);

        // The header holds the progress strip, so the strip scrolls away with the broadcasts
        // instead of staying pinned.
        View headerView = View.inflate(getActivity(), R.layout.daily_broadcast_header_view, null);
        fragment_db_recyclerView = (RecyclerView) headerView.findViewById(R.id.fragment_db_recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fragment_db_recyclerView.setLayoutManager(mLayoutManager);
        progressAdapter = new ProgressAdapter(getActivity(), cp_List);
        fragment_db_recyclerView.setAdapter(progressAdapter);

        // Header views go on the inner ListView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        ListView lv = fragment_daily_broadcast_lv.getRefreshableView();
        lv.addHeaderView(headerView);

        fragment_daily_broadcast_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Posts 0 when scrolling stops and 1 while the finger drags or the list flings, so
                // subscribers can tell whether this list is moving.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:// 静止停止滑动
                        EventBus.getDefault().post(new Event.SlideEvent(0));
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:// 正在滚动
                        EventBus.getDefault().post(new Event.SlideEvent(1));
                        break;
                    case SCROLL_STATE_FLING:// 快速滚动,随手指离开屏幕而惯性滚动
                        EventBus.getDefault().post(new Event.SlideEvent(1));
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return v;
    }

    @Override
    public void initData() {
        // Must run before both requests, since both send orderNo. The progress and broadcast
        // requests are independent and may answer in either order.
        orderNo = dataFragmentInterface.getOrderNo();
        RequestService.getProjectProgress(getActivity(), orderNo, new Response.Listener<ResponseEntity>() {

            @Override
            public void onResponse(ResponseEntity response) {
                // Only state "200" with a projectProgressList updates the strip. An empty or
                // missing list leaves the earlier items shown.
                String state = response.modelData.get("state").toString();
                if ("200".equals(state)) {
                    if (response.modelData.containsKey("projectProgressList")) {
                        cp_List = JSON.parseArray(response.modelData.get("projectProgressList").toString(), ConstructionProgress.class);
                        if (cp_List != null && cp_List.size() > 0) {
                            progressAdapter.setData(cp_List);
                            progressAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // false keeps an empty page silent, so the no-more-data toast is kept for a user pull-up.
        getBroadCast(false);
    }

    /**
     * 获取最新播报
     *
     */
    public void getBroadCast(final boolean judge) {
        // Sends the current pageStart cursor and advances it from the reply, so each pull-up asks
        // for the page after the last one received.
        RequestService.getDailyBroadcast(getActivity(), orderNo, pageStart, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("state")) {
                    // States 0 and 2 both hide the list and show msg, and 1 shows the list. Any
                    // other value leaves visibility as it was, and a non-numeric state throws
                    // NumberFormatException.
                    int state = Integer.valueOf(response.modelData.get("state").toString());
                    switch (state) {
                        case 0:
                            fragment_daily_broadcast_error_txt.setText(response.modelData.get("msg").toString());
                            fragment_daily_broadcast_lv.setVisibility(View.GONE);
                            fragment_daily_broadcast_error_txt.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            fragment_daily_broadcast_lv.setVisibility(View.VISIBLE);
                            fragment_daily_broadcast_error_txt.setVisibility(View.GONE);
                            break;
                        case 2:
                            fragment_daily_broadcast_lv.setVisibility(View.GONE);
                            fragment_daily_broadcast_error_txt.setText(response.modelData.get("msg").toString());
                            fragment_daily_broadcast_error_txt.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                if (response.modelData.containsKey("newsList")) {// 返回条数不为空
                    // Cursor "0" means the first page, so the list is replaced. Any other cursor
                    // appends. For example, the first call sends "0" and replaces the list; the
                    // reply then sets pageStart, and the next pull-up sends that value and
                    // appends.
                    if ("0".equals(pageStart)) {// 第一页
                        // 先清空集合，防止刷新操作会重复添加
                        informationList.clear();
                        // newsList is serialised back to JSON text and parsed as
                        // ConstructionInformation objects. The new list instance is then passed to
                        // the adapter through setData.
                        informationList = JSON.parseArray(JSON.toJSONString(response.modelData.get("newsList")), ConstructionInformation.class);
                        //为mAdapter添加数据
                        mAdapter.setData(informationList);
                        mAdapter.notifyDataSetChanged();

                    } else {// 大于第一页
                        List<ConstructionInformation> cilist = JSON.parseArray(JSON.toJSONString(response.modelData.get("newsList")), ConstructionInformation.class);
                        // An empty later page changes nothing. Only a pull-up (judge true) tells
                        // the user there is no more data.
                        if (cilist.size() != 0) {
                            for (ConstructionInformation ci : cilist) {
                                informationList.add(ci);
                            }
                            mAdapter.setData(informationList);
                            mAdapter.notifyDataSetChanged();
                        } else {// 如果加载更多返回为空
                            if (judge) {
                                ToastUtil.getShortToastByString(getActivity(), "没有更多数据了");
                            }
                        }
                    }
                }
                // Updated after the list is handled, so the first-page test above uses the cursor
                // that was sent, not the one just returned.
                if (response.modelData.containsKey("pageStart")) {//下次刷新起始位置
                    pageStart = response.modelData.get("pageStart").toString();
                }
                // 关闭刷新状态
                if (fragment_daily_broadcast_lv.isRefreshing()) {
                    // Stops the footer spinner. The check skips this when the load came from
                    // initData rather than from a pull.
                    fragment_daily_broadcast_lv.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 评论播报后刷新播报列表
     */
    public void commentRefreshBroadcastList(){
        // Always replaces the whole list with the reply's newsList and never reads pageStart back
        // from this reply, so the next pull-up continues from the cursor held before the comment.
        RequestService.getDailyBroadcastByNum(getActivity(), orderNo, pageStart, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("state")) {
                    // Same state handling as getBroadCast: 0 and 2 show msg instead of the list,
                    // and 1 shows the list.
                    int state = Integer.valueOf(response.modelData.get("state").toString());
                    switch (state) {
                        case 0:
                            fragment_daily_broadcast_error_txt.setText(response.modelData.get("msg").toString());
                            fragment_daily_broadcast_lv.setVisibility(View.GONE);
                            fragment_daily_broadcast_error_txt.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            fragment_daily_broadcast_lv.setVisibility(View.VISIBLE);
                            fragment_daily_broadcast_error_txt.setVisibility(View.GONE);
                            break;
                        case 2:
                            fragment_daily_broadcast_lv.setVisibility(View.GONE);
                            fragment_daily_broadcast_error_txt.setText(response.modelData.get("msg").toString());
                            fragment_daily_broadcast_error_txt.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                if (response.modelData.containsKey("newsList")) {// 返回条数不为空
                    // 先清空集合，防止刷新操作会重复添加
                    informationList.clear();
                    informationList = JSON.parseArray(JSON.toJSONString(response.modelData.get("newsList")), ConstructionInformation.class);
                    //为mAdapter添加数据
                    mAdapter.setData(informationList);
                    mAdapter.notifyDataSetChanged();
                }
                // 关闭刷新状态
                if (fragment_daily_broadcast_lv.isRefreshing()) {
                    fragment_daily_broadcast_lv.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 播报评论成功返回事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastEvent(Event.BroadcastEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so the toast and the refresh can
        // touch views. The event's orderNo replaces the current one before the reload, so the
        // refresh asks for that order.
        ToastUtil.getShortToastByString(getActivity(), "播报评论成功");
        orderNo = event.orderNo;
        // 刷新播报列表
        commentRefreshBroadcastList();
    }

    /**
     * Exposes the paging cursor; setting it to "0" makes the next getBroadCast replace the list
     * instead of appending.
     */
    public String getPageStart() {
        return pageStart;
    }

    public void setPageStart(String pageStart) {
        this.pageStart = pageStart;
    }

    /**
     * Left empty because PULL_FROM_END mode never triggers it.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Shows the time stored by the previous pull-up, then stores the current time for the next
        // one. Reading before writing makes the label show the last load rather than now.
        refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.DAILY_BROADCAST, ""));
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 上次加载 yyyy-MM-dd HH:mm:ss
        SharedPreferenceUtil.setStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.DAILY_BROADCAST, "上次加载 " + sDateFormat.format(new Date()));
        // true: an empty next page now shows the no-more-data toast.
        getBroadCast(true);
    }
}
