/*
 * Lists the stages of an order's works. The adapter starts empty and is filled from one request
 * keyed by the "orderNo" extra. On state "200" the "progressDetailList" JSON array is parsed into
 * ProgressStageEntity rows and replaces the adapter's data. Any other state shows the server's
 * message and leaves the list empty.
 */
package com.valmetor.activity;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.ProgressStageDetailsAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ProgressStageEntity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.ToastUtil;

import java.util.ArrayList;

/**
 * 进度详情: the stages of an order's works with their planned and real finish dates (extras orderNo,
 * and judge: 1 from the owner's log, 2 from the live view).
 */
public class ProgressDetailsActivity extends BaseActivity {
    private ProgressStageDetailsAdapter adapter;

    @Override
    public String getUMPageName() {
        return "进度详情";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_progress_details);
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        mTitleTextView.setText(R.string.progress_details);
        // Starts empty so the list can be bound before the request returns.
        adapter = new ProgressStageDetailsAdapter(this, new ArrayList<ProgressStageEntity>());
        ((ListView) findViewById(R.id.progress_details_lv)).setAdapter(adapter);
    }

    @Override
    public void initData() {
        RequestService.getProgressDetails(this, getIntent().getStringExtra("orderNo"), new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                // This response uses "state" rather than "status". String.valueOf turns a missing
                // key into "null" instead of throwing, so that case falls through to the message
                // toast.
                if ("200".equals(String.valueOf(response.modelData.get("state")))) {
                    // setData replaces the rows, and notifyDataSetChanged redraws the list with
                    // them.
                    adapter.setData(JSON.parseArray(response.modelData.get("progressDetailList").toString(), ProgressStageEntity.class));
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.getShortToastByString(appcontext, String.valueOf(response.modelData.get("msg")));
                }
            }
        });
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        // The back button is the only view given this listener, so every click here closes the
        // page.
        finish();
    }
}
