/*
 * Shows an order's construction stages in a list. onCreateView builds the list over an empty
 * adapter, and initData asks RequestService for the progress details of the order number that
 * dataFragmentInterface supplies. A state of "200" fills the adapter and shows the list. Any other
 * state puts the server's msg in the prompt and hides the list. Scroll-state changes are posted on
 * the default EventBus.
 */
package com.valmetor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.ProgressStageDetailsAdapter;
import com.valmetor.base.BaseFragment;
import com.valmetor.entity.ProgressStageEntity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工进度: the stages of the current order with their planned and real finish dates.
 */
public class ConstructionScheduleFragment extends BaseFragment {

    private ListView cs_lv;
    private TextView cs_prompt;
    private ProgressStageDetailsAdapter mAdapter;
    /**
     * Starts empty so the adapter has a list before any data arrives; initData later replaces it
     * with the parsed list.
     */
    private List<ProgressStageEntity> stageList = new ArrayList<>();

    @Override
    public String getUMPageName() {
        return "施工进度";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_construction_schedule, null);
        cs_prompt = (TextView) v.findViewById(R.id.cs_prompt);
        cs_lv = (ListView) v.findViewById(R.id.cs_lv);
        mAdapter = new ProgressStageDetailsAdapter(getActivity(), stageList);
        cs_lv.setAdapter(mAdapter);
        cs_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Posts 0 when the list comes to rest and 1 while it is dragged or flung, so
                // subscribers can tell motion from idle.
                EventBus.getDefault().post(new Event.SlideEvent(scrollState == SCROLL_STATE_IDLE ? 0 : 1));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return v;
    }

    @Override
    public void initData() {
        RequestService.getProgressDetails(getActivity(), dataFragmentInterface.getOrderNo(), new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                // state is compared as text after toString, so a numeric 200 and the string "200"
                // both count as success.
                if ("200".equals(response.modelData.get("state").toString())) {
                    stageList = JSON.parseArray(response.modelData.get("progressDetailList").toString(), ProgressStageEntity.class);
                    // Reassigning stageList does not reach the adapter, which was built with the
                    // old list, so the new list is handed over before the refresh.
                    mAdapter.setData(stageList);
                    mAdapter.notifyDataSetChanged();
                    cs_lv.setVisibility(View.VISIBLE);
                    cs_prompt.setVisibility(View.GONE);
                } else {
                    cs_prompt.setText(response.modelData.get("msg").toString());
                    cs_lv.setVisibility(View.GONE);
                    cs_prompt.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
