/*
 * Shows a paged article list in a pull-to-refresh list view, fetched through RequestService with
 * the city code from SelectCity and a page number. onCreateView builds the list and adapter, then
 * calls initData, which fetches the first page once the view exists and the fragment is visible.
 * Pulling down resets pageNum to 1 and replaces faqList; pulling up raises pageNum and appends to
 * it. Failed or empty load-more requests roll pageNum back. Tapping a row opens WebCommentActivity
 * with that item's URL.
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

/**
 * 
 * @Title 常见问题页面
 */

public class CommonProblemFragment extends BaseArticleFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private NH_Article_Adapter articleAdapter;
	/**
	 * Backing list read by the adapter and the click handler; a page-1 response replaces this
	 * reference, so the adapter is handed the new list through setData.
	 */
	private List<FaqEntity> faqList = new ArrayList<FaqEntity>();
	/** 加载数据的页数 */
	private int pageNum = 1;
	private PullToRefreshListView fragment_common_problem_lv;
	// Fragment使用
	private boolean isLoaded = false;
	/**
	 * Set only at the end of onCreateView; until then initData returns without loading.
	 */
	private boolean isPrepared;

	@Override
	public String getUMPageName() {
		return "常见问题";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_common_problem, null);
		fragment_common_problem_lv = (PullToRefreshListView) v
				.findViewById(R.id.fragment_common_problem_lv);
		// BOTH allows pull-down refresh and pull-up load-more; the custom labels below go only to
		// the bottom (pull-up) loading layout.
		fragment_common_problem_lv.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_common_problem_lv
				.getLoadingLayoutProxy(false, true)
				.setPullLabel(ResourceUtils.getString(R.string.pull_to_load));
		fragment_common_problem_lv.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(ResourceUtils.getString(R.string.loading));
		fragment_common_problem_lv
				.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(ResourceUtils.getString(R.string.release_to_load));

		articleAdapter = new NH_Article_Adapter(getActivity(), faqList);
		fragment_common_problem_lv.setAdapter(articleAdapter);

		fragment_common_problem_lv.setOnRefreshListener(this);

		// 设置item监听事件
		fragment_common_problem_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						Intent i = new Intent(getActivity(),
								WebCommentActivity.class);
						// Click positions are offset by one from faqList indexes, so position 1
						// opens faqList item 0.
						i.putExtra("url", faqList.get(pos - 1).getToUrl());
						startActivity(i);
					}
				});
		// Set before initData so the first call can load if the fragment is already visible.
		isPrepared = true;
		initData();
		return v;
	}

	/**
	 * 加载数据,获取BBS列表
	 */
	@Override
	public void initData() {
		// 1.界面是否已经完成加载
		if (!isPrepared) {
			return;
		}
		// 2.界面是否可见
		if (!isVisible) {
			return;
		}
		// 3.当前是否加载过数据
		if (isLoaded) {
			return;
		}
		// 正式开始加载任务
		getBbsList();
		// Marked loaded as soon as the request is issued, not on success, so a failed first load
		// is not retried by initData; a pull-down still reloads.
		isLoaded = true;
	}

	public void getBbsList() {
		RequestService.requestBbsList(getActivity(), "1", SelectCity.code,
				String.valueOf(pageNum),
				new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						// Any state other than "200" shows the server message and undoes a
						// load-more step, e.g. a failed page 3 sets pageNum back to 2, so the next
						// pull-up asks for page 3 again; page 1 stays 1.
						String status = response.modelData.get("state")
								.toString();
						if (!"200".equals(status)) {
							if (pageNum > 1) {
								pageNum--;
							}
							ToastUtil.getShortToastByString(getActivity(),
									response.modelData.get("msg").toString());
						} else {
							if (response.modelData.containsKey("indexBBSList")) {
								// 设置加载成功
								if (pageNum == 1) {
									// The old list is cleared and the adapter notified before the
									// reference is replaced; setData is called only when the new
									// first page has items.
									faqList.clear();
									articleAdapter.notifyDataSetChanged();
									faqList = JSON.parseArray(
											JSON.toJSONString(response.modelData
													.get("indexBBSList")),
											FaqEntity.class);
									if (faqList.size() > 0) {
										articleAdapter.setData(faqList);
										articleAdapter.notifyDataSetChanged();
									}
								} else {
									// The map value is re-serialised to JSON text so fastjson can
									// parse it into FaqEntity objects.
									List<FaqEntity> hotList = JSON.parseArray(
											JSON.toJSONString(response.modelData
													.get("indexBBSList")),
											FaqEntity.class);
									if (hotList.size() != 0) {
										for (FaqEntity faq : hotList) {
											faqList.add(faq);
										}
										articleAdapter.setData(faqList);
										articleAdapter.notifyDataSetChanged();
									} else {
										// An empty page means the end was reached; stepping back
										// keeps the next pull-up on the same page number.
										pageNum--;
										ToastUtil.getShortToastByString(
												getActivity(), "没有更多数据了");
									}
								}
							}
						}
						// Runs for every response, success or not, so the refresh spinner always
						// stops.
						if (fragment_common_problem_lv.isRefreshing()) {
							fragment_common_problem_lv.onRefreshComplete();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError ErrorVolley) {
						// Failures close the spinner and step a load-more page counter back; the
						// list stays as it is.
						if (pageNum > 1) {
							pageNum--;
						}
						if (fragment_common_problem_lv.isRefreshing()) {
							fragment_common_problem_lv.onRefreshComplete();
						}
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Shows the previously saved refresh time before storing the current one, so the label
		// reads the last refresh, not this one.
		refreshView
				.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(
						SharedPreferenceUtil.getStringSPAttrs(getActivity(),
								SharedPreferenceUtil.AttrInfo.CP_REFRESH, ""));
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SharedPreferenceUtil.setStringSPAttrs(getActivity(),
				SharedPreferenceUtil.AttrInfo.CP_REFRESH, "上次刷新 "
						+ sDateFormat.format(new Date()));
		// Page 1 makes the response replace the list rather than append to it.
		pageNum = 1;
		getBbsList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView
				.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel(
						SharedPreferenceUtil.getStringSPAttrs(getActivity(),
								SharedPreferenceUtil.AttrInfo.CP_LOAD, ""));
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SharedPreferenceUtil.setStringSPAttrs(getActivity(),
				SharedPreferenceUtil.AttrInfo.CP_LOAD, "上次加载 "
						+ sDateFormat.format(new Date()));
		// Raised before the request; the callbacks lower it again on failure or an empty page.
		pageNum++;
		getBbsList();

	}
}
