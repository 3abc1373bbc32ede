/*
 * Shows two lists for one order number: construction progress in a horizontal RecyclerView strip,
 * and quality check reports in a ListView. Tapping a report opens its URL in
 * InternalBrowserActivity. initData sends both requests at once; their responses are independent,
 * may arrive in either order, and each touches only its own views. Each response is parsed only
 * when its state is "200" and its key is present. Scroll state changes on the report list are
 * posted as SlideEvent values, as in the project team screen.
 */
package com.valmetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.ProgressAdapter;
import com.valmetor.adapter.ReportAdapter;
import com.valmetor.base.BaseFragment;
import com.valmetor.entity.ConstructionProgress;
import com.valmetor.entity.ReportBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.valmetor.activity.InternalBrowserActivity;

public class QualityReportFragment extends BaseFragment {

    private List<ConstructionProgress> cp_List = new ArrayList<>();
    private RecyclerView qr_recyclerView;
    private ProgressAdapter mAdapter;
    private List<ReportBean> reportList = new ArrayList<>();
    private ReportAdapter reportAdapter;
    private ListView qr_lv;
    private View qr_line;
    private TextView qr_prompt;

    @Override
    public String getUMPageName() {
        return "质检报告";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quality_report, null);
        qr_recyclerView = (RecyclerView) v.findViewById(R.id.qr_recyclerView);
        qr_line = v.findViewById(R.id.qr_line);
        qr_prompt = (TextView) v.findViewById(R.id.qr_prompt);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The horizontal orientation puts progress entries side by side in one scrolling row.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        qr_recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ProgressAdapter(getActivity(), cp_List);
        qr_recyclerView.setAdapter(mAdapter);
        qr_lv = (ListView) v.findViewById(R.id.qr_lv);
        reportAdapter = new ReportAdapter(getActivity(), reportList);
        qr_lv.setAdapter(reportAdapter);
        qr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), InternalBrowserActivity.class);
                // position indexes reportList directly. The field is read at tap time, so it
                // follows the most recently parsed list.
                intent.putExtra("url", reportList.get(position).getToUrl());
                startActivity(intent);
            }
        });
        qr_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Posts 0 when the list comes to rest and 1 during a drag or fling.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        EventBus.getDefault().post(new Event.SlideEvent(0));
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        EventBus.getDefault().post(new Event.SlideEvent(1));
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        EventBus.getDefault().post(new Event.SlideEvent(1));
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        return v;
    }

    @Override
    public void initData() {
        // Both requests pass only a success listener, so a network failure changes no view.
        RequestService.getProjectProgress(getActivity(), dataFragmentInterface.getOrderNo(), new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                String state = response.modelData.get("state").toString();
                if (!"200".equals(state)) {
                    // A non-200 state hides the progress strip. A 200 state without
                    // projectProgressList leaves the strip's visibility as it was.
                    qr_recyclerView.setVisibility(View.GONE);
                } else {
                    if (response.modelData.containsKey("projectProgressList")) {
                        cp_List = JSON.parseArray(response.modelData.get("projectProgressList").toString(), ConstructionProgress.class);
                        // A null or empty parse leaves the adapter's earlier data in place, yet
                        // the strip is still made visible below.
                        if (cp_List != null && cp_List.size() > 0) {
                            mAdapter.setData(cp_List);
                            mAdapter.notifyDataSetChanged();
                        }
                        qr_recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        RequestService.getReportList(getActivity(), dataFragmentInterface.getOrderNo(), new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                String state = response.modelData.get("state").toString();
                // A non-200 state hides the divider and the list and shows the prompt text
                // instead.
                if (!"200".equals(state)) {
                    qr_line.setVisibility(View.GONE);
                    qr_lv.setVisibility(View.GONE);
                    qr_prompt.setVisibility(View.VISIBLE);
                } else {
                    if (response.modelData.containsKey("qualityCheckList")) {
                        reportList = JSON.parseArray(response.modelData.get("qualityCheckList").toString(), ReportBean.class);
                        if (reportList != null && reportList.size() > 0) {
                            reportAdapter.setData(reportList);
                            reportAdapter.notifyDataSetChanged();
                        }
                        // When the key is present, the list is shown and the prompt hidden even if
                        // the parsed list is empty, so an empty report set shows an empty list
                        // rather than the prompt.
                        qr_line.setVisibility(View.VISIBLE);
                        qr_lv.setVisibility(View.VISIBLE);
                        qr_prompt.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
