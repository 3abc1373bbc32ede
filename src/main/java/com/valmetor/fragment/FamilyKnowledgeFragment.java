/*
 * Lists paged articles in a pull-to-refresh list with pull-down refresh and pull-up load-more, and
 * opens a tapped row's URL in WebCommentActivity. onCreateView builds the list, marks it prepared
 * and calls initData. initData triggers the first getBbsList only when the inherited isVisible
 * flag is set and no load has happened yet. getBbsList's listeners replace faqList on page 1 or
 * append on later pages, roll pageNum back when a later page fails or is empty, and finish the
 * pull animation. The pull callbacks store a timestamp in shared preferences, set pageNum and call
 * getBbsList again.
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

public class FamilyKnowledgeFragment extends BaseArticleFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * 界面控件
	 */
	private PullToRefreshListView fragment_family_knowledge_lv;
	/**
	 * Rows shown by the adapter and read by row clicks; the reference is reassigned on page 1 and
	 * appended to on later pages.
	 */
	private List<FaqEntity> faqList = new ArrayList<FaqEntity>();

	/**
	 * 适配器
	 */
	private NH_Article_Adapter articleAdapter;

	/**
	 * Page requested next: reset to 1 by pull-down, raised by pull-up, and stepped back when a
	 * later page is empty or fails.
	 */
	private int pageNum = 1;


	// 初始化数据成功标识
	private boolean isPrepared;
	// 数据加载完成标识
	private boolean isLoaded = false;

	@Override
	public String getUMPageName() {
		return "家装知识";
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_family_knowledge, null);

		fragment_family_knowledge_lv = (PullToRefreshListView) v.findViewById(R.id.fragment_family_knowledge_lv);
		// BOTH turns on both gestures; only the end loading layout gets the custom labels below.
		fragment_family_knowledge_lv.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_family_knowledge_lv.getLoadingLayoutProxy(false, true).setPullLabel(ResourceUtils.getString(R.string.pull_to_load));
		fragment_family_knowledge_lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(ResourceUtils.getString(R.string.loading));
		fragment_family_knowledge_lv.getLoadingLayoutProxy(false, true).setReleaseLabel(ResourceUtils.getString(R.string.release_to_load));

		// 装配
		articleAdapter = new NH_Article_Adapter(getActivity(), faqList);
		fragment_family_knowledge_lv.setAdapter(articleAdapter);
		fragment_family_knowledge_lv.setOnRefreshListener(this);
		fragment_family_knowledge_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), WebCommentActivity.class);
				// Row positions run one ahead of faqList indexes, so the row at position 2 reads
				// index 1.
				intent.putExtra("url", faqList.get(position - 1).getToUrl());
				startActivity(intent);
			}
		});
		isPrepared = true;
		initData();
		return v;
	}


	@Override
	public void initData() {
		// Loads at most once: it needs the view built, the inherited isVisible flag true and no
		// earlier load; further pages come only from the pull callbacks.
		if(!isPrepared || !isVisible || isLoaded) {
			return;
		}
		getBbsList();
		isLoaded = true;
	}


	/**
	 * 获取文章列表
	 */
	public void getBbsList() {
		RequestService.requestBbsList(getActivity(), "2", SelectCity.code, String.valueOf(pageNum), new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// Success is a state entry equal to "200"; without an indexBBSList key, nothing in
				// the list changes.
				String status = response.modelData.get("state").toString();
				if("200".equals(status)){
					if (response.modelData.containsKey("indexBBSList")){
						if(pageNum==1){
							// Clearing and notifying first empties the view; setData then runs
							// only when the parsed first page has rows.
							faqList.clear();
							articleAdapter.notifyDataSetChanged();
							faqList =  JSON.parseArray(JSON.toJSONString(response.modelData.get("indexBBSList")), FaqEntity.class);
							if(faqList.size()>0){
								articleAdapter.setData(faqList);
								articleAdapter.notifyDataSetChanged();
							}
						}else {
							List<FaqEntity> hotList =  JSON.parseArray(JSON.toJSONString(response.modelData.get("indexBBSList")), FaqEntity.class);
							if(hotList.size()!=0){
								for (FaqEntity faq : hotList) {
									faqList.add(faq);
								}
								articleAdapter.setData(faqList);
								articleAdapter.notifyDataSetChanged();
							} else {
								// An empty later page undoes pull-up's increment, e.g. 5 back to
								// 4, and tells the user there is no more data.
								pageNum--;
								ToastUtil.getShortToastByString(getActivity(), "没有更多数据了");
							}
						}
					}
				} else {
					// Rolls back a failed load-more but keeps pageNum at least 1, then shows the
					// server message as a toast.
					if (pageNum > 1) {
						pageNum--;
					}
					ToastUtil.getShortToastByString(getActivity(), response.modelData.get("msg").toString());
				}
				// Ends the pull animation whatever the outcome, so the list can be pulled again.
				if (fragment_family_knowledge_lv.isRefreshing()) {
					fragment_family_knowledge_lv.onRefreshComplete();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A network error also undoes a load-more's increment so that the same page is
				// asked for next time.
				if (pageNum > 1) {
					pageNum--;
				}
				if (fragment_family_knowledge_lv.isRefreshing()) {
					fragment_family_knowledge_lv.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Shows the previously stored refresh time before saving the current one, so the label
		// reports the refresh before this one.
		refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.FK_REFRESH,""));
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SharedPreferenceUtil.setStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.FK_REFRESH,"上次刷新 " + sDateFormat.format(new Date()));
		// Restarts at page 1 so the response replaces the rows instead of appending.
		pageNum = 1;
		getBbsList();
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.FK_LOAD,""));
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SharedPreferenceUtil.setStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.FK_LOAD,"上次加载 " + sDateFormat.format(new Date()));
		// Asks for the next page; getBbsList's listeners step it back if the page is empty or the
		// request fails.
		pageNum++;
		getBbsList();
	}
}
