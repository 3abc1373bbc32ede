/*
 * Shows one order's complaint records in a list that loads more pages on a pull-up from the
 * bottom, and opens a complaint form when its layout is tapped. initData requests page pageNum
 * through RequestService, replacing the list for page 1 and appending for later pages, and a
 * failed or empty reply steps pageNum back. A pull-up advances pageNum before calling initData,
 * while a sticky MessageEvent resets it to 1 and reloads.
 */
package com.valmetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmetor.R;
import com.valmetor.activity.ComplaintActivity;
import com.valmetor.adapter.ComplaintListAdapter;
import com.valmetor.base.BaseFragment;
import com.valmetor.entity.ComplaintRecord;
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

public class AfterSaleComplaintFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private RelativeLayout fragment_after_sale_complain_layout;
    private PullToRefreshListView fragment_after_sale_complaint_lv;//投诉列表
    private ComplaintListAdapter mAdapter;
    private List<ComplaintRecord> complaint_record_list = new ArrayList<ComplaintRecord>();//投诉记录表
    /**
     * Page the next request asks for: raised before a load, lowered on failure or an empty page,
     * and reset to 1 on MessageEvent and onDestroyView.
     */
    private int pageNum = 1;//请求页码
    private String orderNo = "";
    
    @Override
    public String getUMPageName() {
        return "售后投诉";
    }
    
    @Override
	public void onStart() {
		super.onStart();
		// The check avoids a second registration, which EventBus rejects with an exception.
		// Because onMessageEvent is sticky, registering also delivers the last posted MessageEvent
		// at once, which reloads page 1.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// While the fragment is stopped no events arrive; a MessageEvent posted in the meantime
		// stays sticky and is handled after the next onStart.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_after_sale_complain, null);
		fragment_after_sale_complain_layout = (RelativeLayout) v.findViewById(R.id.fragment_after_sale_complain_layout);
		fragment_after_sale_complain_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order number and address are read from dataFragmentInterface when the layout
				// is tapped, not taken from the orderNo field cached by initData.
				Intent intent1 = new Intent(getActivity(), ComplaintActivity.class);
        		intent1.putExtra("judge", 2);
        		intent1.putExtra("orderNo", dataFragmentInterface.getOrderNo());
        		intent1.putExtra("address", dataFragmentInterface.getAddress());
        		startActivity(intent1);
			}
		});
	 	fragment_after_sale_complaint_lv = (PullToRefreshListView) v.findViewById(R.id.fragment_after_sale_complaint_lv);
        // Only the bottom end pulls, so pulling from the top does nothing and onPullDownToRefresh
        // stays empty; getLoadingLayoutProxy(false, true) aims the labels below at that end only.
        fragment_after_sale_complaint_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        fragment_after_sale_complaint_lv.getLoadingLayoutProxy(false, true).setPullLabel(ResourceUtils.getString(R.string.pull_to_load));
        fragment_after_sale_complaint_lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(ResourceUtils.getString(R.string.loading));
        fragment_after_sale_complaint_lv.getLoadingLayoutProxy(false, true).setReleaseLabel(ResourceUtils.getString(R.string.release_to_load));
        mAdapter = new ComplaintListAdapter(getActivity(), complaint_record_list);
        fragment_after_sale_complaint_lv.setAdapter(mAdapter);
    	fragment_after_sale_complaint_lv.setOnRefreshListener(this);
    	fragment_after_sale_complaint_lv.setOnScrollListener(new AbsListView.OnScrollListener(){
    		@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Idle maps to SlideEvent(0), and both touch scrolling and flinging map to
				// SlideEvent(1), so subscribers only learn whether the list is moving or still.
				switch (scrollState){
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						EventBus.getDefault().post(new Event.SlideEvent(0));
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						EventBus.getDefault().post(new Event.SlideEvent(1));
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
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
    	orderNo = dataFragmentInterface.getOrderNo();
        // Falls back to an empty user id when none is stored, and the request is still sent with
        // it.
        final String userId = SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.USER_ID, "");
        RequestService.getComplaintRecord(getActivity(), userId, String.valueOf(pageNum), orderNo, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                // Success is judged from the status entry inside modelData, compared as the text
                // 200, not from ResponseEntity.code.
                String status = response.modelData.get("status").toString();
                if ( !("200".equals(status)) ) {//失败
                    // Undoes a pull-up's increment so the same page is retried, without going
                    // below 1; for example, a failed page 2 sets pageNum back to 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtil.getShortToastByString(getActivity(), response.modelData.get("msg").toString());
                } else {
                	// Without an info key, the list and adapter stay as they were.
                	if (response.modelData.containsKey("info")) {
                        if (pageNum == 1) {//第一次加载数据
                        	// Page 1 empties the current list, then the field is replaced by a
                        	// freshly parsed list. Round-tripping the payload through toJSONString
                        	// lets fastjson build ComplaintRecord objects from it.
                        	complaint_record_list.clear();
                        	mAdapter.notifyDataSetChanged();
                        	complaint_record_list = JSON.parseArray(JSON.toJSONString(response.modelData.get("info")), ComplaintRecord.class);
                        	 if (complaint_record_list != null  && complaint_record_list.size() > 0) {
                        		 mAdapter.setData(complaint_record_list);
                        		 mAdapter.notifyDataSetChanged();
                        	 }
                        } else {//之前已经加载过数据
                            List<ComplaintRecord> crList = JSON.parseArray(JSON.toJSONString(response.modelData.get("info")), ComplaintRecord.class);
                            // An empty later page means the end was reached: if page 4 comes back
                            // empty, pageNum drops to 3, and the next pull-up raises it to 4 and
                            // asks again.
                            if (crList.size() != 0) {
                                for (ComplaintRecord cr : crList) {
                                	complaint_record_list.add(cr);
                                }
                                mAdapter.setData(complaint_record_list);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                pageNum--;
                                ToastUtil.getShortToastByString(getActivity(), "没有更多数据了");
                            }
                        }
                    }
                }
                // The pull-up spinner stops once any response arrives.
                if (fragment_after_sale_complaint_lv.isRefreshing()){
                	fragment_after_sale_complaint_lv.onRefreshComplete();
                }
            }
        });
    }
    
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Event.MessageEvent event) {
		// Resetting before initData makes the reply take the replace path instead of appending.
		pageNum = 1;
		initData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label shows the time saved by the previous pull-up, and only then is the current
		// time stored, so each pull displays when the last load happened.
		refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(SharedPreferenceUtil.getStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.PROP_COMPLAINT_LIST_LOAD, ""));//上拉加载时显示上次加载时间
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SharedPreferenceUtil.setStringSPAttrs(getActivity(), SharedPreferenceUtil.AttrInfo.PROP_COMPLAINT_LIST_LOAD, "上次加载 " + sDateFormat.format(new Date()));
		// Advance first so initData asks for the next page; its failure and empty branches undo
		// this step.
		pageNum++;
		initData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The fragment can outlive its view, so the page counter restarts here; the list field is
		// not cleared, but the next page-1 reply replaces it.
		pageNum = 1;
	}
}
