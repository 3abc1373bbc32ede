/*
 * Shows a paged list of schedule-change records for the order number supplied by
 * dataFragmentInterface. Pull-up loads more pages, and a prompt text view takes the list's place
 * when the server answers "201". initData sends the request for the current pageNum and
 * selectSize; its listener replaces the rows on page 1, appends them on later pages and toggles
 * list and prompt visibility. A sticky EventBus MessageEvent triggers a reload that carries the
 * current row count, and the subscription is registered in onStart and removed in onStop.
 * Scrolling posts SlideEvent values, and tapping a row opens one of two slip screens chosen by its
 * delay type.
 */
package com.valmetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.activity.ClosingSlipActivity;
import com.valmetor.activity.CommencementSlipActivity;
import com.valmetor.adapter.DurationChangeAdapter;
import com.valmetor.base.BaseFragment;
import com.valmetor.entity.DurationChangeEntity;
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

public class DurationChangeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * 界面控件
	 */
	private PullToRefreshListView fragment_duration_change_lv;
	private TextView duration_change_prompt;
	private DurationChangeAdapter mAdapter;
	/**
	 * Rows backing the adapter and read by row clicks; the response handler replaces this
	 * reference on page 1 and appends to it on later pages.
	 */
	private List<DurationChangeEntity> dcList = new ArrayList<DurationChangeEntity>();
	/**
	 * 业主订单号
	 */
	private String orderNo = "";

	private int pageNum = 1;

	/**
	 * Extra request argument: empty on normal loads, and set to the row count only while
	 * onMessageEvent calls initData.
	 */
	private String selectSize = "";

	@Override
	public String getUMPageName() {
		return "工期变更";
	}

	/**
	 * Sticky, so the latest posted MessageEvent is still delivered when registration happens after
	 * it was posted; handled on the main thread.
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Event.MessageEvent event){
		// selectSize is read when initData builds the request, so clearing it right after the call
		// does not change the request in flight; with 20 rows, for example, the request carries
		// "20".
		selectSize = String.valueOf(dcList.size());
		initData();
		selectSize = "";
	}

	@Override
	public void onStart() {
		super.onStart();
		// EventBus rejects registering the same subscriber twice, so registration is checked
		// first.
		if (!EventBus.getDefault().isRegistered(this)){//加上判断
			EventBus.getDefault().register(this);
		}
	}
	@Override
	public void onStop () {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_duration_change, null);
		duration_change_prompt = (TextView) v.findViewById(R.id.duration_change_prompt);
		fragment_duration_change_lv = (PullToRefreshListView) v.findViewById(R.id.fragment_duration_change_lv);
		// Only pull-from-end is enabled, so loading more pages is the only gesture and
		// onPullDownToRefresh has no work.
		fragment_duration_change_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		fragment_duration_change_lv.getLoadingLayoutProxy(false, true).setPullLabel(ResourceUtils.getString(R.string.pull_to_load));
		fragment_duration_change_lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(ResourceUtils.getString(R.string.loading));
		fragment_duration_change_lv.getLoadingLayoutProxy(false, true).setReleaseLabel(ResourceUtils.getString(R.string.release_to_load));

		// 装配
		mAdapter = new DurationChangeAdapter(getActivity(), dcList);
		fragment_duration_change_lv.setAdapter(mAdapter);
		fragment_duration_change_lv.setOnRefreshListener(this);
		fragment_duration_change_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				// Delay type 1 opens CommencementSlipActivity and type 2 opens
				// ClosingSlipActivity, each given the row's delayNo; the position runs one ahead
				// of the dcList index.
				switch (dcList.get(position-1).getDelayType()){
					case 1 :
						intent = new Intent(getActivity(), CommencementSlipActivity.class);
						break;
					case 2 :
						intent = new Intent(getActivity(), ClosingSlipActivity.class);
						break;
				}
				intent.putExtra("delayNo", dcList.get(position-1).getDelayNo());
				startActivity(intent);
			}
		});
		fragment_duration_change_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll state 0 (idle) posts SlideEvent(0), while 1 (touch scroll) and 2 (fling)
				// both post SlideEvent(1), so subscribers only learn whether the list is moving or
				// still.
				switch (scrollState) {
					case 0:
						EventBus.getDefault().post(new Event.SlideEvent(0));
						break;
					case 1:
						EventBus.getDefault().post(new Event.SlideEvent(1));
						break;
					case 2:
						EventBus.getDefault().post(new Event.SlideEvent(1));
						break;
					default:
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
		// The order number is fetched on every call, so each page and each reload uses the host's
		// current value.
		orderNo = dataFragmentInterface.getOrderNo();
		RequestService.getDurationChange(getActivity(), orderNo, String.valueOf(pageNum), selectSize, new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// Ends the pull animation before the body is handled, whatever the status.
				if (fragment_duration_change_lv.isRefreshing()) {
					fragment_duration_change_lv.onRefreshComplete();
				}
				String status = response.modelData.get("status").toString();
				if("200".equals(status)){
					if(response.modelData.containsKey("delayListInfo")){
						// Page 1 replaces the rows and later pages append; an empty later page
						// steps pageNum back (4 to 3), so the next pull-up retries page 4.
						if(pageNum==1){
							dcList.clear();
							dcList = JSON.parseArray(JSON.toJSONString(response.modelData.get("delayListInfo")), DurationChangeEntity.class);
							mAdapter.setData(dcList);
							mAdapter.notifyDataSetChanged();
						} else {
							List<DurationChangeEntity> mList = JSON.parseArray(JSON.toJSONString(response.modelData.get("delayListInfo")), DurationChangeEntity.class);
							if(mList.size()!=0){
								for (DurationChangeEntity dc : mList) {
									dcList.add(dc);
								}
								mAdapter.setData(dcList);
								mAdapter.notifyDataSetChanged();
							} else {
								pageNum--;
								ToastUtil.getShortToastByString(getActivity(), "没有更多数据了");
							}
						}
					}
					// Any "200" answer shows the list and hides the prompt, even when
					// delayListInfo is absent.
					fragment_duration_change_lv.setVisibility(View.VISIBLE);
					duration_change_prompt.setVisibility(View.GONE);
				} else if("201".equals(status)){
					duration_change_prompt.setText(response.modelData.get("msg").toString());
					fragment_duration_change_lv.setVisibility(View.GONE);
					duration_change_prompt.setVisibility(View.VISIBLE);
				}else {
					// Other statuses roll back a load-more while keeping pageNum at least 1, then
					// show the server message as a toast.
					if (pageNum > 1) {
						pageNum--;
					}
					ToastUtil.getShortToastByString(getActivity(), response.modelData.get("msg").toString());
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// Shows the previous load time from preferences before saving the current one, so the
		// label lags one load behind.
		refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.PROP_DC_LOAD,""));
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SharedPreferenceUtil.setStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.PROP_DC_LOAD,"上次加载 " + sDateFormat.format(new Date()));
		// Advances the page and then reuses initData, which reads pageNum when it builds the
		// request.
		pageNum++;
		initData();
	}

}
