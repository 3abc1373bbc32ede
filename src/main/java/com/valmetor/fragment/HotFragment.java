/*
 * Shows a paged article list in a pull-to-refresh list view and opens a tapped article's URL in
 * WebCommentActivity. The first load runs from initData once the view exists, the fragment is
 * visible and nothing has loaded yet. After that, pulling down reloads page 1 and pulling up asks
 * for the next page. getBbsList is the one request path: the pull handlers set the shared pageNum
 * before calling it, and the response or error handler steps pageNum back when a later page fails
 * or comes back empty. Each response or error ends any running refresh animation.
 */
package com.valmetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.activity.SelectCity;
import com.valmetor.adapter.NH_Article_Adapter;
import com.valmetor.base.BaseArticleFragment;
import com.valmetor.entity.FaqEntity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.valmetor.activity.WebCommentActivity;

public class HotFragment extends BaseArticleFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView fragment_hot_lv;
    private List<FaqEntity> faqList = new ArrayList<>();
    private NH_Article_Adapter articleAdapter;
    private int pageNum = 1;
    private boolean isPrepared;
    private boolean isLoaded = false;

    @Override
    public String getUMPageName() {
        return "热门";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hot, null);
        fragment_hot_lv = (PullToRefreshListView) v.findViewById(R.id.fragment_hot_lv);

        //设置上下拉刷新
        fragment_hot_lv.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(false, true) picks only the end (pull-up) loading layout, so these
        // labels change the load-more footer and leave the pull-down header with its defaults.
        fragment_hot_lv.getLoadingLayoutProxy(false, true).setPullLabel(ResourceUtils.getString(R.string.pull_to_load));
        fragment_hot_lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(ResourceUtils.getString(R.string.loading));
        fragment_hot_lv.getLoadingLayoutProxy(false, true).setReleaseLabel(ResourceUtils.getString(R.string.release_to_load));

        // The adapter starts with the empty faqList. A page-1 response assigns a new list object
        // to faqList, so setData is what points the adapter at the fresh list.
        articleAdapter = new NH_Article_Adapter(getActivity(), faqList);
        fragment_hot_lv.setAdapter(articleAdapter);
        fragment_hot_lv.setOnRefreshListener(this);
        fragment_hot_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebCommentActivity.class);
                // The pull-to-refresh list counts its header row in position, so the first article
                // arrives as position 1 and maps to index 0.
                intent.putExtra("url", faqList.get(position - 1).getToUrl());
                startActivity(intent);
            }
        });
        //标记已经初始化完成
        isPrepared = true;
        //此刻加载数据
        initData();
        return v;
    }

    @Override
    public void initData() {
        // Loads only when all three hold: the view is built, the inherited isVisible flag is set,
        // and nothing has loaded yet. onCreateView calls this, so a fragment created while not
        // visible has to wait for a later initData call.
        if (!isPrepared || !isVisible || isLoaded) {
            return;
        } else {
            getBbsList();
            // isLoaded is set when the request is sent, not when it succeeds, so a failed first
            // load is not repeated from here; a pull-down still reloads.
            isLoaded = true;
        }
    }

    public void getBbsList() {
        RequestService.requestBbsList(getActivity(), "0", SelectCity.code, String.valueOf(pageNum), new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                // A state other than "200" undoes the page step so the same page is asked for
                // again next time. For example, page 3 fails, pageNum goes back to 2, and the next
                // pull-up asks for 3 again. Page 1 is never stepped below 1.
                String status = response.modelData.get("state").toString();
                if (!"200".equals(status)) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtil.getShortToastByString(getActivity(), response.modelData.get("msg").toString());
                } else {
                    if (response.modelData.containsKey("indexBBSList")) {
                        // Page 1 replaces the whole list. Later pages append, and an empty later
                        // page shows the "no more data" toast and steps the page counter back.
                        if (pageNum == 1) {
                            faqList.clear();
                            articleAdapter.notifyDataSetChanged();
                            faqList = JSON.parseArray(JSON.toJSONString(response.modelData.get("indexBBSList")), FaqEntity.class);
                            if (faqList.size() > 0) {
                                articleAdapter.setData(faqList);
                                articleAdapter.notifyDataSetChanged();
                            }
                        } else {
                            List<FaqEntity> hotList = JSON.parseArray(JSON.toJSONString(response.modelData.get("indexBBSList")), FaqEntity.class);
                            if (hotList.size() != 0) {
                                for (FaqEntity faq : hotList) {
                                    faqList.add(faq);
                                }
                                articleAdapter.setData(faqList);
                                articleAdapter.notifyDataSetChanged();
                            } else {
                                pageNum--;
                                ToastUtil.getShortToastByString(getActivity(), "没有更多数据了");
                            }
                        }
                    }
                }
                // Loads started from initData are not refresh gestures, so onRefreshComplete is
                // called only while the list is showing a refresh.
                if (fragment_hot_lv.isRefreshing()) {
                    fragment_hot_lv.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure rolls back the page step the same way an error state does.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (fragment_hot_lv.isRefreshing()) {
                    fragment_hot_lv.onRefreshComplete();
                }
            }
        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The label is read from the stored time before the new time is saved, so it shows when
        // the previous pull-down happened, not the current one.
        refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.HOT_REFRESH, ""));
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SharedPreferenceUtil.setStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.HOT_REFRESH, "上次刷新 " + sDateFormat.format(new Date()));
        // Resetting to 1 makes the response replace the list rather than append to it.
        pageNum = 1;
        getBbsList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.HOT_LOAD, ""));
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SharedPreferenceUtil.setStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.HOT_LOAD, "上次加载 " + sDateFormat.format(new Date()));
        // The page is advanced before the request. The response or error handler undoes it if that
        // page fails or is empty, so pageNum stays at the last page that actually arrived.
        pageNum++;
        getBbsList();

    }
}
