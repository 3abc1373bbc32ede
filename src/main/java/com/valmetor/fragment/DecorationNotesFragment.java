/*
 * Shows a paged list of articles in a pull-to-refresh list that supports pull-down refresh and
 * pull-up load-more, and opens a tapped article's URL in WebCommentActivity. onCreateView builds
 * the list and calls initData. initData starts the first load only once the view exists, the
 * inherited isVisible flag is set and nothing has been loaded yet. getBbsList sends the request
 * for the current pageNum, and its listeners either replace the rows (page 1) or append to them,
 * then end the pull animation. The two pull callbacks set pageNum and reuse getBbsList, sharing
 * pageNum and faqList with it.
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

public class DecorationNotesFragment extends BaseArticleFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * 界面控件
	 */
	private PullToRefreshListView fragment_decoration_notes_lv;
	/**
	 * Rows backing the adapter and read by row clicks; the response handler replaces this
	 * reference on page 1 and appends to it on later pages.
	 */
	private List<FaqEntity> faqList = new ArrayList<FaqEntity>();

	/**
	 * 适配器
	 */
	private NH_Article_Adapter articleAdapter;

	/**
	 * Page requested next: starts at 1, is reset to 1 by pull-down, is raised by pull-up, and is
	 * stepped back when a later page comes back empty or fails.
	 */
	private int pageNum = 1;


	// 初始化数据成功标识
	private boolean isPrepared;
	// 数据加载完成标识
	private boolean isLoaded = false;


	@Override
	public String getUMPageName() {
		return "装修笔记";
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_decoration_notes, null);

		fragment_decoration_notes_lv = (PullToRefreshListView) v.findViewById(R.id.fragment_decoration_notes_lv);
		// BOTH enables both pull-down and pull-up; the three labels below style only the end
		// (pull-up) loading layout.
		fragment_decoration_notes_lv.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_decoration_notes_lv.getLoadingLayoutProxy(false, true).setPullLabel(ResourceUtils.getString(R.string.pull_to_load));
		fragment_decoration_notes_lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(ResourceUtils.getString(R.string.loading));
		fragment_decoration_notes_lv.getLoadingLayoutProxy(false, true).setReleaseLabel(ResourceUtils.getString(R.string.release_to_load));

		// 装配
		articleAdapter = new NH_Article_Adapter(getActivity(), faqList);
		fragment_decoration_notes_lv.setAdapter(articleAdapter);
		fragment_decoration_notes_lv.setOnRefreshListener(this);
		fragment_decoration_notes_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), WebCommentActivity.class);
				// The clicked position runs one ahead of the list index, so position 1 reads
				// faqList index 0.
				intent.putExtra("url", faqList.get(position - 1).getToUrl());
				startActivity(intent);
			}
		});
		// Set before initData so that its guard lets the first load through when the fragment is
		// already visible.
		isPrepared = true;
		initData();
		return v;
	}


	@Override
	public void initData() {
		// Loads at most once: it needs the view built, the inherited isVisible flag true and no
		// earlier load; later pages come only from the pull callbacks.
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
		RequestService.requestBbsList(getActivity(), "4", SelectCity.code, String.valueOf(pageNum), new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// Success is signalled by a state entry equal to "200"; if the indexBBSList key is
				// absent, the list is left as it is.
				String status = response.modelData.get("state").toString();
				if("200".equals(status)){
					if (response.modelData.containsKey("indexBBSList")){
						// Page 1 swaps in the parsed list and later pages append; an empty later
						// page undoes the increment, e.g. pageNum 3 goes back to 2, so the next
						// pull-up asks for page 3 again.
						if(pageNum==1){
							faqList.clear();
							faqList =  JSON.parseArray(JSON.toJSONString(response.modelData.get("indexBBSList")), FaqEntity.class);
							articleAdapter.setData(faqList);
							articleAdapter.notifyDataSetChanged();
						}else {
							List<FaqEntity> hotList =  JSON.parseArray(JSON.toJSONString(response.modelData.get("indexBBSList")), FaqEntity.class);
							if(hotList.size()!=0){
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
				} else {
					// Rolls back a failed load-more but never drops pageNum below 1.
					if (pageNum > 1) {
						pageNum--;
					}
					ToastUtil.getShortToastByString(getActivity(), response.modelData.get("msg").toString());
				}
				// Ends the pull animation whatever the outcome, so the list can be pulled again.
				if (fragment_decoration_notes_lv.isRefreshing()) {
					fragment_decoration_notes_lv.onRefreshComplete();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (pageNum > 1) {
					pageNum--;
				}
				if (fragment_decoration_notes_lv.isRefreshing()) {
					fragment_decoration_notes_lv.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Shows the time stored by the previous refresh and then overwrites it with the current
		// time, so the label reports the refresh before this one.
		refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.DN_REFRESH,""));
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SharedPreferenceUtil.setStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.DN_REFRESH,"上次刷新 " + sDateFormat.format(new Date()));
		// Restarts from page 1 so the response handler replaces the rows rather than appending.
		pageNum = 1;
		getBbsList();
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.DN_LOAD,""));
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SharedPreferenceUtil.setStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.DN_LOAD,"上次加载 " + sDateFormat.format(new Date()));
		// Asks for the next page; getBbsList's listeners step this back if that page is empty or
		// the request fails.
		pageNum++;
		getBbsList();
	}
}
