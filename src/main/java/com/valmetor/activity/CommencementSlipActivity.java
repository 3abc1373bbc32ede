/*
 * Shows one commencement delay slip, whose number comes from the launching intent, and offers an
 * objection screen. initData fetches the slip and fills the read state, the contract and working
 * dates, and the details of a single delay record. It also fills the feedback records, collapsed
 * to the first five when there are more than five. judgeLayout and initData share fbList,
 * topFbList and isExpand. Each load with more than five records resets the list to collapsed. When
 * ObjectionActivity or any activity started here returns result code 12, the page is reloaded.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.Dealay_FeedBack_Adapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.DelayFeedBackRecord;
import com.valmetor.entity.DelayMsg;
import com.valmetor.entity.DelayRecord;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.ToastUtil;
import com.valmetor.view.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

public class CommencementSlipActivity extends BaseActivity {
    private RelativeLayout commencement_slip_state_bg, commencement_slip_retract_layout;
    private TextView commencement_slip_extension_days, commencement_slip_completion_date, commencement_slip_number, commencement_slip_state,
            contract_commencement_date, contract_completion_date, actual_commencement_date, weekends_is_construction,
            delay_time_tv, delay_reason_tv, delay_instruction_tv, commencement_slip_objection_btn, commencement_slip_retract_all;
    private NoScrollListview commencement_slip_feedback_record_lv;
    private Dealay_FeedBack_Adapter fbAdapter;
    /**
     * Each load replaces this list with the parsed feedback records; the adapter sees them only
     * through setData.
     */
    private List<DelayFeedBackRecord> fbList = new ArrayList<DelayFeedBackRecord>();
    /**
     * Holds the first five feedback records for the collapsed view; it is emptied and refilled on
     * each load.
     */
    private List<DelayFeedBackRecord> topFbList = new ArrayList<DelayFeedBackRecord>();
    private ImageView commencement_slip_retract_arrow;
    /**
     * initData sets this back to false whenever it shows a collapsed list, and judgeLayout flips
     * it.
     */
    private boolean isExpand = false;
    private String delayNo = "";

    @Override
    public String getUMPageName() {
        return "开工延期单";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_commencement_slip);

        // The slip number is used by the detail request and the objection intent; it is null if
        // the extra is absent.
        delayNo = getIntent().getStringExtra("delayNo");
    }

    @Override
    public void findViewById() {
        // Called before the inherited title-bar fields below are used.
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleTextView.setText(ResourceUtils.getString(R.string.commencement_slip));

        commencement_slip_extension_days = (TextView) findViewById(R.id.commencement_slip_extension_days);
        commencement_slip_completion_date = (TextView) findViewById(R.id.commencement_slip_completion_date);
        commencement_slip_state_bg = (RelativeLayout) findViewById(R.id.commencement_slip_state_bg);
        // An alpha of 15 out of 255 makes the background behind the state label about 6% opaque.
        commencement_slip_state_bg.getBackground().setAlpha(15);
        commencement_slip_number = (TextView) findViewById(R.id.commencement_slip_number);
        commencement_slip_state = (TextView) findViewById(R.id.commencement_slip_state);
        contract_commencement_date = (TextView) findViewById(R.id.contract_commencement_date);
        contract_completion_date = (TextView) findViewById(R.id.contract_completion_date);
        actual_commencement_date = (TextView) findViewById(R.id.actual_commencement_date);
        weekends_is_construction = (TextView) findViewById(R.id.weekends_is_construction);
        delay_time_tv = (TextView) findViewById(R.id.delay_time_tv);
        delay_reason_tv = (TextView) findViewById(R.id.delay_reason_tv);
        delay_instruction_tv = (TextView) findViewById(R.id.delay_instruction_tv);

        commencement_slip_retract_layout = (RelativeLayout) findViewById(R.id.commencement_slip_retract_layout);
        commencement_slip_retract_all = (TextView) findViewById(R.id.commencement_slip_retract_all);
        commencement_slip_retract_arrow = (ImageView) findViewById(R.id.commencement_slip_retract_arrow);

        commencement_slip_feedback_record_lv = (NoScrollListview) findViewById(R.id.commencement_slip_feedback_record_lv);
        // The third argument is 1 here, while the closing slip page passes 2.
        fbAdapter = new Dealay_FeedBack_Adapter(appcontext, fbList, 1);
        commencement_slip_feedback_record_lv.setAdapter(fbAdapter);
        commencement_slip_feedback_record_lv.setFocusable(false);

        commencement_slip_objection_btn = (TextView) findViewById(R.id.commencement_slip_objection_btn);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        commencement_slip_retract_layout.setOnClickListener(this);
        commencement_slip_objection_btn.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // Handles the three views registered in setListener; other ids are ignored.
        switch (v.getId()) {
            case R.id.commencement_slip_retract_layout:
                judgeLayout();
                break;
            case R.id.commencement_slip_objection_btn:
                Intent intent = new Intent(this, ObjectionActivity.class);
                // The objection screen receives delayType "1" and the slip number, and is started
                // for a result so that a code of 12 can trigger a reload.
                intent.putExtra("delayType", "1");
                intent.putExtra("delayNo", delayNo);
                startActivityForResult(intent, 0);
                break;
            case R.id.left_imageview:
                this.finish();
                break;
        }
    }

    @Override
    public void initData() {
        // The listener reads "status" from modelData. "200" fills the page, and anything else
        // shows the server's "msg" as a toast.
        RequestService.getDelayOrderDetails(CommencementSlipActivity.this, delayNo, new Response.Listener<ResponseEntity>() {

            @Override
            public void onResponse(ResponseEntity response) {
                String status = response.modelData.get("status").toString();
                if ("200".equals(status)) {
                    DelayMsg dm = JSON.parseObject(response.modelData.get("delayMsg").toString(), DelayMsg.class);
                    commencement_slip_extension_days.setText(dm.getDelayDay() + "天");
                    commencement_slip_completion_date.setText("竣工顺延至：" + dm.getNewDelayPlanComoleteDate());
                    commencement_slip_number.setText(dm.getDelayNo());
                    // Read state 1 shows unread and 2 shows read; any other value leaves the label
                    // unchanged.
                    int customerReadState = dm.getCustomerReadState();
                    switch (customerReadState) {
                        case 1:
                            commencement_slip_state.setText(getString(R.string.unread));
                            break;
                        case 2:
                            commencement_slip_state.setText(getString(R.string.read));
                            break;
                    }
                    contract_commencement_date.setText(dm.getContractWorkingDate());
                    contract_completion_date.setText(dm.getPlanCompleteDate());
                    actual_commencement_date.setText(dm.getWorkingDate());
                    // Only 1 and 2 set the weekend text; other values leave it unchanged.
                    int weekendJudgment = dm.getIsHolidayWork();
                    switch (weekendJudgment) {
                        case 1:
                            weekends_is_construction.setText(getString(R.string.weekends_can_construction));
                            break;
                        case 2:
                            weekends_is_construction.setText(getString(R.string.weekends_not_construction));
                            break;
                    }

                    if (response.modelData.containsKey("delayReportList")) {
                        List<DelayRecord> drList = JSON.parseArray(response.modelData.get("delayReportList").toString(), DelayRecord.class);
                        // The three delay fields are filled only when exactly one record arrives;
                        // with zero records or several, they keep their previous text. The period
                        // is shown as the contract working date and the working date joined by
                        // "至".
                        if (drList.size() == 1) {
                            DelayRecord dr = drList.get(0);
                            delay_time_tv.setText(dr.getContractWorkingDate() + "至" + dr.getWorkingDate());
                            delay_reason_tv.setText(dr.getStopWorkTypeMsg());
                            delay_instruction_tv.setText(dr.getStopWorkReasonMsg());
                        }
                    }

                    if (response.modelData.containsKey("delayReportRecordList")) {
                        // topFbList must be emptied because the loop below appends to it; fbList
                        // is replaced right after by the parsed list.
                        fbList.clear();
                        topFbList.clear();
                        fbList = JSON.parseArray(response.modelData.get("delayReportRecordList").toString(), DelayFeedBackRecord.class);
                        if (fbList.size() > 0) {
                            if (fbList.size() > 5) {
                                commencement_slip_retract_layout.setVisibility(View.VISIBLE);
                                // The collapsed state, label and arrow are reset here, so every
                                // reload starts collapsed. For example, with 7 records the first 5
                                // are shown.
                                isExpand = false;
                                commencement_slip_retract_all.setText(appcontext.getResources().getString(R.string.expand_all));
                                commencement_slip_retract_arrow.setImageResource(R.drawable.expand_all_icon);
                                for (int i = 0; i < 5; i++) {
                                    topFbList.add(fbList.get(i));
                                }
                                fbAdapter.setData(topFbList);
                            } else {
                                commencement_slip_retract_layout.setVisibility(View.GONE);
                                fbAdapter.setData(fbList);
                            }
                            fbAdapter.notifyDataSetChanged();
                        } else {
                            // With no feedback records the expand bar is hidden.
                            commencement_slip_retract_layout.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // Shows the server's "msg" when the status is not "200".
                    ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                }
            }
        });
    }

    /**
     * Switches the feedback list between all records and the first five, and updates the label and
     * arrow. initData resets isExpand, the label and the arrow when it shows the first five.
     */
    public void judgeLayout() {
        if (!isExpand) {
            fbAdapter.setData(fbList);
            fbAdapter.notifyDataSetChanged();
            commencement_slip_retract_all.setText(appcontext.getResources().getString(R.string.pack_all));
            commencement_slip_retract_arrow.setImageResource(R.drawable.pack_all_icon);
            isExpand = true;
        } else {
            fbAdapter.setData(topFbList);
            fbAdapter.notifyDataSetChanged();
            commencement_slip_retract_all.setText(appcontext.getResources().getString(R.string.expand_all));
            commencement_slip_retract_arrow.setImageResource(R.drawable.expand_all_icon);
            isExpand = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 12 reloads the slip, which also collapses the feedback list again; other
        // result codes are ignored.
        if (resultCode == 12) {
            initData();
        }
    }
}
