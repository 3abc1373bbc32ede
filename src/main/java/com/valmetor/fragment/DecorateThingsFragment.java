/*
 * Lists articles for the city in SelectCity.code with pull-down refresh and pull-up paging, and
 * opens a tapped article's URL in WebCommentActivity. The first request waits until the view
 * exists and the fragment is visible, and runs only once. pageNum is the only paging state.
 * Pull-down resets it to 1 and replaces the list. Pull-up raises it before the request and appends
 * the result, and a failed or empty later page steps it back so that page is asked for again.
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

public class DecorateThingsFragment extends BaseArticleFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView fragment_decorate_things_lv;
	private NH_Article_Adapter articleAdapter;
	/**
	 * Set once the view is built, so a call to initData before onCreateView does not start a
	 * request.
	 */
	private boolean isPrepared;
	private List<FaqEntity> faqList = new ArrayList<FaqEntity>();
	private int pageNum = 1;
	/**
	 * Guards initData so the first load happens once; pull-down and pull-up call getBbsList
	 * directly and ignore this flag.
	 */
	private boolean isLoaded = false;

	@Override
	public String getUMPageName() {
		return "装修那些事";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_decorate_things, null);
		fragment_decorate_things_lv = (PullToRefreshListView)v.findViewById(R.id.fragment_decorate_things_lv);
		// BOTH enables the start and end loading layouts, so both onPullDownToRefresh and
		// onPullUpToRefresh fire.
		fragment_decorate_things_lv.setMode(PullToRefreshBase.Mode.BOTH);// 让下拉刷新和上拉刷新都有效
		fragment_decorate_things_lv.getLoadingLayoutProxy(false, true).setPullLabel(ResourceUtils.getString(R.string.pull_to_load));// 获取上拉加载更多的视图
		fragment_decorate_things_lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(ResourceUtils.getString(R.string.loading));
		fragment_decorate_things_lv.getLoadingLayoutProxy(false, true).setReleaseLabel(ResourceUtils.getString(R.string.release_to_load));
		articleAdapter = new NH_Article_Adapter(getActivity(), faqList);
		fragment_decorate_things_lv.setAdapter(articleAdapter);
		fragment_decorate_things_lv.setOnRefreshListener(this);// 监听listview下拉刷新和上拉加载事件
		fragment_decorate_things_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), WebCommentActivity.class);
				// position counts one row before the data, so position 1 opens faqList index 0.
				intent.putExtra("url", faqList.get(position - 1).getToUrl());
				startActivity(intent);
			}
		});
		isPrepared = true;
		// Called once the view exists, so a fragment that is already visible loads at once;
		// otherwise initData does nothing until isVisible is true.
		initData();
		return v;
	}

	@Override
	public void initData() {
		// All three must hold: the view is ready, the fragment is visible, and nothing has loaded
		// yet.
		if(isPrepared && isVisible&&!isLoaded){
			getBbsList();
			isLoaded = true;
		}
	}

	public void getBbsList() {
		// Sends "3", the city code from SelectCity and pageNum as text; the caller sets pageNum
		// beforehand.
		RequestService.requestBbsList(getActivity(), "3", SelectCity.code, String.valueOf(pageNum), new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				String status = response.modelData.get("state").toString();
				if ("200".equals(status)) {
					if (response.modelData.containsKey("indexBBSList")) {
						// Page 1 replaces faqList, but when it comes back empty, setData is
						// skipped. Later pages append.
						if (pageNum==1) { // 下拉刷新
							faqList.clear();
							articleAdapter.notifyDataSetChanged();
							faqList = JSON.parseArray(JSON.toJSONString(response.modelData.get("indexBBSList")), FaqEntity.class);
							if (faqList.size() > 0) {
								articleAdapter.setData(faqList);
								articleAdapter.notifyDataSetChanged();
							}
							
						}else {
							List<FaqEntity> hotList = JSON.parseArray(JSON.toJSONString(response.modelData.get("indexBBSList")), FaqEntity.class);
							if (hotList.size() != 0) {
								for (FaqEntity faq : hotList) {
									faqList.add(faq);
								}
								articleAdapter.setData(faqList);
								articleAdapter.notifyDataSetChanged();
							}else { // 上拉加载更多请求不到数据时提醒
								// pageNum steps back, so if page 3 comes back empty, the next
								// pull-up asks for page 3 again.
								pageNum--;
								ToastUtil.getShortToastByString(getActivity(), "没有更多数据了");
							}
						}
					}
				}else {
					// A non-200 reply on a later page steps pageNum back. For example, a failed
					// page 4 leaves pageNum at 3, so the next pull-up asks for 4 again; page 1
					// stays at 1.
					if (pageNum > 1) {
						pageNum--;
					}
					ToastUtil.getShortToastByString(getActivity(), response.modelData.get("msg").toString());
				}
				// Runs for every successful reply, so the header or footer spinner stops whichever
				// pull started it.
				if (fragment_decorate_things_lv.isRefreshing()) {//刷新完成后，关闭刷新状态
					fragment_decorate_things_lv.onRefreshComplete();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// pageNum was already incremented for a pull-up, so step it back and the next
				// pull-up asks for the failed page again.
				if (pageNum > 1) {
					pageNum--;
				}
				if (fragment_decorate_things_lv.isRefreshing()) {// 刷新完成后，关闭刷新状态
					fragment_decorate_things_lv.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reads the previous refresh time before storing the current one, so the label shows the
		// last refresh. Pull-down and pull-up keep separate keys.
		refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.DT_REFRESH, ""));
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 上次刷新 yyyy-MM-dd HH:mm:ss
		SharedPreferenceUtil.setStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.DT_REFRESH, "上次刷新 " + sDateFormat.format(new Date()));
		// Resetting to 1 before the request makes the reply replace the list instead of appending.
		pageNum = 1;
		getBbsList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.DT_LOAD, ""));
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 上次加载 yyyy-MM-dd HH:mm:ss
		SharedPreferenceUtil.setStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.DT_LOAD, "上次加载 " + sDateFormat.format(new Date()));
		// Raised before the request; the reply and error handlers undo it when the page fails or
		// comes back empty.
		pageNum++;
		getBbsList();
	}
	
}
