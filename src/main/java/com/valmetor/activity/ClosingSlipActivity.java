/*
 * Shows one delay slip, whose number comes from the launching intent, and lets the user confirm it
 * or raise an objection. loadViewLayout reads the slip number and the stored user id, and
 * findViewById binds the views and attaches both list adapters to empty lists. initData fetches
 * the slip details and fills the state, the dates, the shutdown records and the feedback records.
 * The confirm button opens a dialog whose own confirm sends the status change. The objection
 * button starts ObjectionActivity for a result, and result code 12 reloads the page. fbList,
 * topFbList and isExpand are shared between initData and judgeLayout to show either all feedback
 * records or the first five.
 */
package com.valmetor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.Dealay_FeedBack_Adapter;
import com.valmetor.adapter.Delay_Record_Adapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.DelayFeedBackRecord;
import com.valmetor.entity.DelayMsg;
import com.valmetor.entity.DelayRecord;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.view.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClosingSlipActivity extends BaseActivity {
    private RelativeLayout closing_slip_state_bg, closing_slip_retract_layout, closing_slip_bottom_layout;
    private TextView closing_slip_extension_days, closing_slip_completion_date, closing_slip_number, closing_slip_state,
            closing_slip_contract_commencement_date, closing_slip_contract_completion_date, closing_slip_actual_commencement_date,
            closing_slip_weekends_is_construction, closing_slip_objection_btn, closing_slip_confirm_btn, closing_slip_retract_all;
    private NoScrollListview closing_slip_shutdown_record_lv, closing_slip_feedback_record_lv;
    private Delay_Record_Adapter drAdapter;
    private Dealay_FeedBack_Adapter fbAdapter;
    /**
     * Each successful load replaces this list with a newly parsed one, so the adapter only sees
     * the new records through setData.
     */
    private List<DelayRecord> drList = new ArrayList<DelayRecord>();
    private List<DelayFeedBackRecord> fbList = new ArrayList<DelayFeedBackRecord>();
    /**
     * Holds the first five feedback records, shown while the list is collapsed; initData clears
     * and refills it on each load.
     */
    private List<DelayFeedBackRecord> topFbList = new ArrayList<DelayFeedBackRecord>();
    /**
     * A new dialog is stored here each time ConfirmDialog runs, and its button listeners dismiss
     * through this field, so they act on the latest dialog.
     */
    public Dialog confirmdialog = null;
    private ImageView closing_slip_retract_arrow;
    /**
     * True while all feedback records are shown. Only judgeLayout changes it, and initData reads
     * it so that a reload keeps the current mode.
     */
    private boolean isExpand = false;
    /**
     * Both values are overwritten in loadViewLayout; delayNo becomes null if the intent carries no
     * "delayNo" extra.
     */
    private String delayNo = "", userId = "";

    @Override
    public String getUMPageName() {
        return "停工延期单";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_closing_slip);
        // The slip number is sent with the detail request, the confirm request and the objection
        // intent.
        delayNo = getIntent().getStringExtra("delayNo");

        // Falls back to "" when no user id is stored; only the confirm request uses it.
        userId = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, "");
    }

    @Override
    public void findViewById() {
        // Called before the inherited title-bar fields below are used.
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleTextView.setText(getString(R.string.closing_slip));

        closing_slip_extension_days = (TextView) findViewById(R.id.closing_slip_extension_days);
        closing_slip_completion_date = (TextView) findViewById(R.id.closing_slip_completion_date);
        closing_slip_number = (TextView) findViewById(R.id.closing_slip_number);
        closing_slip_state = (TextView) findViewById(R.id.closing_slip_state);
        closing_slip_contract_commencement_date = (TextView) findViewById(R.id.closing_slip_contract_commencement_date);
        closing_slip_contract_completion_date = (TextView) findViewById(R.id.closing_slip_contract_completion_date);
        closing_slip_actual_commencement_date = (TextView) findViewById(R.id.closing_slip_actual_commencement_date);
        closing_slip_weekends_is_construction = (TextView) findViewById(R.id.closing_slip_weekends_is_construction);
        closing_slip_state_bg = (RelativeLayout) findViewById(R.id.closing_slip_state_bg);
        // Drawable alpha runs from 0 to 255, so 15 makes the background behind the state label
        // about 6% opaque.
        closing_slip_state_bg.getBackground().setAlpha(15);

        closing_slip_shutdown_record_lv = (NoScrollListview) findViewById(R.id.closing_slip_shutdown_record_lv);
        // The adapter starts on the empty list; initData hands it the parsed records later through
        // setData.
        drAdapter = new Delay_Record_Adapter(appcontext, drList);
        closing_slip_shutdown_record_lv.setAdapter(drAdapter);
        closing_slip_shutdown_record_lv.setFocusable(false);

        closing_slip_feedback_record_lv = (NoScrollListview) findViewById(R.id.closing_slip_feedback_record_lv);
        // The third argument is 2 here, while the commencement slip page passes 1.
        fbAdapter = new Dealay_FeedBack_Adapter(appcontext, fbList, 2);
        closing_slip_feedback_record_lv.setAdapter(fbAdapter);
        closing_slip_feedback_record_lv.setFocusable(false);

        closing_slip_confirm_btn = (TextView) findViewById(R.id.closing_slip_confirm_btn);
        closing_slip_objection_btn = (TextView) findViewById(R.id.closing_slip_objection_btn);
        closing_slip_retract_layout = (RelativeLayout) findViewById(R.id.closing_slip_retract_layout);
        closing_slip_retract_all = (TextView) findViewById(R.id.closing_slip_retract_all);
        closing_slip_retract_arrow = (ImageView) findViewById(R.id.closing_slip_retract_arrow);
        closing_slip_bottom_layout = (RelativeLayout) findViewById(R.id.closing_slip_bottom_layout);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        closing_slip_confirm_btn.setOnClickListener(this);
        closing_slip_objection_btn.setOnClickListener(this);
        closing_slip_retract_layout.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // Handles the four views registered in setListener; clicks on any other id do nothing.
        switch (v.getId()) {
            case R.id.closing_slip_retract_layout:
                judgeLayout();
                break;
            case R.id.closing_slip_confirm_btn:
                // The confirm button only opens the dialog; the status request is sent from the
                // dialog's own confirm button.
                ConfirmDialog(ClosingSlipActivity.this, R.layout.extension_days_dialog);
                break;
            case R.id.closing_slip_objection_btn:
                // The objection screen receives delayType "2" and the slip number. It is started
                // for a result so that onActivityResult can reload this page.
                Intent intent = new Intent(this, ObjectionActivity.class);
                intent.putExtra("delayType", "2");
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
        // The listener reads "status" from modelData. "200" fills the page, and any other value
        // shows the server's "msg" as a toast.
        RequestService.getDelayOrderDetails(ClosingSlipActivity.this, delayNo, new Response.Listener<ResponseEntity>() {

            @Override
            public void onResponse(ResponseEntity response) {
                String status = response.modelData.get("status").toString();
                if ("200".equals(status)) {
                    // The "delayMsg" entry holds JSON text, which is parsed into a DelayMsg.
                    DelayMsg dm = JSON.parseObject(response.modelData.get("delayMsg").toString(), DelayMsg.class);
                    closing_slip_extension_days.setText(dm.getDelayDay() + "天");
                    closing_slip_completion_date.setText("竣工顺延至：" + dm.getNewDelayPlanComoleteDate());
                    closing_slip_number.setText(dm.getDelayNo());
                    // State 1 shows the to-be-confirmed label and reveals the bottom confirm and
                    // objection bar, while states 2 and 3 hide the bar. Any other value leaves
                    // both the label and the bar as they were.
                    int delayState = dm.getDelayState();
                    switch (delayState) {
                        case 1:
                            closing_slip_state.setText(getString(R.string.to_be_confirmed));
                            closing_slip_bottom_layout.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            closing_slip_state.setText(getString(R.string.confirmed));
                            closing_slip_bottom_layout.setVisibility(View.GONE);
                            break;
                        case 3:
                            closing_slip_state.setText(getString(R.string.objection));
                            closing_slip_bottom_layout.setVisibility(View.GONE);
                            break;
                    }
                    closing_slip_contract_commencement_date.setText(dm.getContractWorkingDate());
                    closing_slip_contract_completion_date.setText(dm.getPlanCompleteDate());
                    closing_slip_actual_commencement_date.setText(dm.getWorkingDate());
                    // Only 1 and 2 set the weekend text; any other value leaves the previous text.
                    int weekendJudgment = dm.getIsHolidayWork();
                    switch (weekendJudgment) {
                        case 1:
                            closing_slip_weekends_is_construction.setText(getString(R.string.weekends_can_construction));
                            break;
                        case 2:
                            closing_slip_weekends_is_construction.setText(getString(R.string.weekends_not_construction));
                            break;
                    }

                    drList.clear();
                    if (response.modelData.containsKey("delayReportList")) {
                        // The adapter receives the new list only when it holds at least one
                        // record.
                        drList = JSON.parseArray(response.modelData.get("delayReportList").toString(), DelayRecord.class);
                        if (drList.size() > 0) {
                            drAdapter.setData(drList);
                            drAdapter.notifyDataSetChanged();
                        }
                    }

                    if (response.modelData.containsKey("delayReportRecordList")) {
                        // topFbList must be emptied here because the loop below appends to it;
                        // fbList is then replaced by the parsed list.
                        fbList.clear();
                        topFbList.clear();
                        fbList = JSON.parseArray(response.modelData.get("delayReportRecordList").toString(), DelayFeedBackRecord.class);
                        if (fbList.size() > 0) {
                            // With more than five records, the expand bar appears and only the
                            // first five are shown unless the list is expanded. For example, with
                            // 8 records, 5 are shown and expanding shows all 8.
                            if (fbList.size() > 5) {
                                closing_slip_retract_layout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < 5; i++) {
                                    topFbList.add(fbList.get(i));
                                }
                                // The current isExpand is honoured, so a reload while expanded
                                // still shows all records.
                                fbAdapter.setData(isExpand ? fbList : topFbList);
                            } else {
                                closing_slip_retract_layout.setVisibility(View.GONE);
                                fbAdapter.setData(fbList);
                            }
                            fbAdapter.notifyDataSetChanged();
                        } else {
                            // With no feedback records the expand bar is hidden.
                            closing_slip_retract_layout.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // Shows the server's "msg" text when the status is not "200".
                    ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                }
            }
        });
    }

    /**
     * Builds and shows a new dialog from layoutId, which must contain views with the ids
     * extension_days_dialog_confirm and extension_days_dialog_cancel for the listeners below to
     * attach. The dialog is returned and also stored in confirmdialog.
     */
    public Dialog ConfirmDialog(Context context, int layoutId) {
        confirmdialog = new Dialog(context, R.style.UpdateDialog);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView confirm = (TextView) view.findViewById(R.id.extension_days_dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request is sent, so it is already gone while
                // the request is pending.
                confirmdialog.dismiss();
                // Sends the fixed arguments "2", "" and "1" together with the user id and the slip
                // number.
                RequestService.editDelayOrderStatus(ClosingSlipActivity.this, "2", "", "1", userId, delayNo, new Response.Listener<ResponseEntity>() {
                    @Override
                    public void onResponse(ResponseEntity response) {
                        String status = response.modelData.get("status").toString();
                        if ("200".equals(status)) {
                            // On success the label and bottom bar are updated in place without
                            // reloading, and a sticky MessageEvent is posted so that EventBus
                            // subscribers, including ones registered later, receive it.
                            closing_slip_state.setText(getString(R.string.confirmed));
                            closing_slip_bottom_layout.setVisibility(View.GONE);
                            EventBus.getDefault().postSticky(new Event.MessageEvent());
                        } else {
                            ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                        }
                    }
                });
            }
        });
        TextView cancel = (TextView) view.findViewById(R.id.extension_days_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmdialog.dismiss();
            }
        });
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this leaves 20 px on the left and the right.
        p.setMargins(20, 0, 20, 0);
        confirmdialog.setContentView(view, p);
        // Back presses and touches outside the dialog do not close it, so only the two buttons
        // dismiss it.
        confirmdialog.setCancelable(false);
        confirmdialog.show();
        return confirmdialog;
    }

    /**
     * Toggles the feedback list between fbList and topFbList and switches the label and arrow to
     * match. For example, with 8 records and the list collapsed, one click shows all 8 with the
     * pack_all label, and a second click returns to 5.
     */
    public void judgeLayout() {
        if (!isExpand) {
            fbAdapter.setData(fbList);
            fbAdapter.notifyDataSetChanged();
            closing_slip_retract_all.setText(appcontext.getResources().getString(R.string.pack_all));
            closing_slip_retract_arrow.setImageResource(R.drawable.pack_all_icon);
            isExpand = true;
        } else {
            fbAdapter.setData(topFbList);
            fbAdapter.notifyDataSetChanged();
            closing_slip_retract_all.setText(appcontext.getResources().getString(R.string.expand_all));
            closing_slip_retract_arrow.setImageResource(R.drawable.expand_all_icon);
            isExpand = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 12 hides the bottom bar and reloads the slip; any other result code,
        // including a cancelled result, changes nothing.
        if (resultCode == 12) {
            closing_slip_bottom_layout.setVisibility(View.GONE);
            initData();
        }
    }
}
