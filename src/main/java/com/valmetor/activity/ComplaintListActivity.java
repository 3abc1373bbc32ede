/*
 * Lists the user's complaint records page by page and offers two ways to start a new complaint:
 * calling a phone number for pre-sale, or opening the after-sale order list. pageNum drives
 * initData. At 1 the fetched page replaces the list; above 1 it is appended, and pulling up from
 * the bottom increments it before fetching. The activity is an EventBus subscriber only between
 * onStart and onStop. A sticky message event, such as the one posted after a submitted complaint,
 * resets pageNum to 1 and reloads.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.adapter.ComplaintListAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ComplaintRecord;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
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

/***
 * 功能 ：我要投诉需求列表
 * 
 */
public class ComplaintListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	//视图
	private PullToRefreshListView activity_complaint_lv;
	private RelativeLayout complaint_list_pre_sale_layout;
	private RelativeLayout complaint_list_after_sale_layout;
	
	// 数据
	private List<ComplaintRecord> complaint_record_list = new ArrayList<ComplaintRecord>();
	private ComplaintListAdapter mAdapter;
	/**
	 * Starts at 1; only onPullUpToRefresh raises it and only onMessageEvent sets it back to 1.
	 */
	private int pageNum = 1;// 页数

	@Override
	protected void onStart() {
		super.onStart();
		// The guard avoids registering twice, which EventBus rejects with an exception. Because
		// the event is sticky, registering here also delivers the last posted event at once, so
		// returning from a submit reloads page one.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// While stopped, events posted in the meantime are missed, except sticky ones, which
		// arrive at the next onStart.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public String getUMPageName() {
		return "我要投诉";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_complaint_list);
	}

	@Override
	public void findViewById() {
		this.getTitleId();
		this.mTitleLeftImageButton.setVisibility(View.VISIBLE);
		this.pageTitleImageView.setVisibility(View.GONE);
		this.mTitleTextView.setText(appcontext.getResources().getString(
				R.string.complaint));

		complaint_list_pre_sale_layout = (RelativeLayout) findViewById(R.id.complaint_list_pre_sale_layout);
		complaint_list_after_sale_layout = (RelativeLayout) findViewById(R.id.complaint_list_after_sale_layout);

		activity_complaint_lv = (PullToRefreshListView) findViewById(R.id.activity_complaint_lv);
		// 设置刷新模式
		activity_complaint_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 设置上拉加载时的文本显示内容
		activity_complaint_lv.getLoadingLayoutProxy(false, true).setPullLabel(
				ResourceUtils.getString(R.string.pull_to_load));
		activity_complaint_lv.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(ResourceUtils.getString(R.string.loading));
		activity_complaint_lv.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						ResourceUtils.getString(R.string.release_to_load));
		// 实例化投诉列表Adapter并赋值给ListView
		mAdapter = new ComplaintListAdapter(ComplaintListActivity.this,
				complaint_record_list);
		activity_complaint_lv.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		this.mTitleLeftImageButton.setOnClickListener(this);
		complaint_list_pre_sale_layout.setOnClickListener(this);
		complaint_list_after_sale_layout.setOnClickListener(this);

		activity_complaint_lv.setOnRefreshListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.complaint_list_pre_sale_layout:
			// This tile hands the contact_phone string to stepToCallPhone instead of opening the
			// complaint form.
			CustomCommonUtil.stepToCallPhone(ComplaintListActivity.this,
					getString(R.string.contact_phone));
			break;
		case R.id.complaint_list_after_sale_layout:
			Intent intent = new Intent(ComplaintListActivity.this,
					AfterOrderListActivity.class);
			startActivity(intent);
			break;
		case R.id.left_imageview:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		final String userId = SharedPreferenceUtil.getStringSPAttrs(
				appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, "");
		RequestService.getComplaintRecord(ComplaintListActivity.this, userId,
				String.valueOf(pageNum), "", new Response.Listener<ResponseEntity>() {

					@Override
					public void onResponse(ResponseEntity response) {
						String status = response.modelData.get("status")
								.toString();
						// A non-"200" status shows msg and leaves the list unchanged.
						if (!"200".equals(status)) {
							ToastUtil.getShortToastByString(appcontext,response.modelData.get("msg").toString());
						} else {
							if (response.modelData.containsKey("info")) {
								if (pageNum == 1) {// 刷新数据
									complaint_record_list.clear();
									// Page 1 swaps in a freshly parsed list; later pages add to
									// this same field, so each append builds on the most recent
									// first page.
									complaint_record_list = JSON.parseArray(
											JSON.toJSONString(response.modelData
													.get("info")),
											ComplaintRecord.class);
									if (complaint_record_list != null
											&& complaint_record_list.size() > 0) {
										mAdapter.setData(complaint_record_list);
										mAdapter.notifyDataSetChanged();
									}
								} else {// ListView滑动到底部时增量刷新数据
									List<ComplaintRecord> crList = JSON.parseArray(
											JSON.toJSONString(response.modelData
													.get("info")),
											ComplaintRecord.class);
									// An empty later page only shows a "no more data" toast, and
									// the records already shown stay.
									if(crList.size()!=0) {
										for(ComplaintRecord cr:crList) {
											complaint_record_list.add(cr);
										}
										mAdapter.setData(complaint_record_list);
										mAdapter.notifyDataSetChanged();
									}else{
										ToastUtil.getShortToastByString(appcontext,"没有更多数据了");
									}
								}
							}
						}
						// 取消正在刷新状态
						if (activity_complaint_lv.isRefreshing()) {
							activity_complaint_lv.onRefreshComplete();
						}
					}
				});
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Event.MessageEvent event) {
		// 收到一条消息,刷新数据列表
		pageNum = 1;
		initData();
	}

	/**
	 * 当ListView由上向下刷新一次时触发该事件
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * 当ListView由下向上刷新一次时触发该事件
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label is read before the new time is written, so it shows the previous load. On the
		// very first pull-up it is empty, since the default is "".
		refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				SharedPreferenceUtil.getStringSPAttrs(appcontext,
						SharedPreferenceUtil.AttrInfo.PROP_COMPLAINT_LIST_LOAD,
						""));// 获得上次加载时间
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 设置加载时间格式
		SharedPreferenceUtil.setStringSPAttrs(appcontext,
				SharedPreferenceUtil.AttrInfo.PROP_COMPLAINT_LIST_LOAD,
				"上次加载 " + sDateFormat.format(new Date()));// 保存本次加载时间
		// Raised before the fetch so that initData requests the next page and its response takes
		// the append branch.
		pageNum++;
		initData();
	}
}
