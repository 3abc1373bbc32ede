/*
 * Shows the details of one completion order, chosen by the "orderNo" extra, and lets the user
 * agree or disagree with it. The top section is built at run time from grouped server data: each
 * group becomes a header row followed by its item rows, with dividers between them, and a separate
 * list shows any remaining problems. Agreeing depends on authState, which getAuthState fetches
 * asynchronously, while disagreeing needs a typed reason; both paths end in confirmCompletion. A
 * successful confirmation posts an EventBus MessageEvent, may open a success screen with the
 * returned PDF list, and closes this screen. The activity subscribes to MessageEvent between
 * onStart and onDestroy, and each event it receives fetches the auth state again.
 */
package com.valmetor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmetor.R;
import com.valmetor.adapter.RemainingProblemsAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.CompletionBean;
import com.valmetor.entity.CompletionContentBean;
import com.valmetor.entity.PdfBean;
import com.valmetor.entity.RemainingProblemsBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.entity.UserInfo;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.util.WaitDialog;
import com.valmetor.view.NoScrollListview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fills in BaseActivity's hooks. The views looked up in findViewById are used later by the network
 * callbacks in initData and by addTitle and addItem, which append rows to cd_top_content_layout.
 */
public class CompletionDetails extends BaseActivity {
    private NoScrollListview cd_remaining_problems_lv;//剩余问题列表
    private TextView cd_remaining_problems_tv;//剩余问题
    private LinearLayout cd_top_content_layout;//主布局
    private TextView cd_disagree_btn;//不同意按钮
    private TextView cd_agree_btn;//同意按钮
    private List<CompletionBean> completionList = new ArrayList<>();//竣工单详情列表
    private List<RemainingProblemsBean> problemList = new ArrayList<>();//剩余问题列表
    private RemainingProblemsAdapter mAdapter;//剩余问题适配器
    /**
     * Replaced in loadViewLayout by the intent extra, and it becomes null when that extra is
     * absent. The value is sent with every request and passed on to the screens opened from here.
     */
    private String orderNo = "";//订单号
    /**
     * All three dialog fields are reassigned each time their builder method runs. Their button
     * listeners dismiss through the field, so they act on the most recently built dialog.
     */
    public Dialog authDialog = null;//去认证
    public Dialog dialog = null;//提示框
    public Dialog reason_dialog = null;//拒绝原因
    private WaitDialog waitDialog;//等待框
    /**
     * Filled from the confirmCompletion reply and handed to the success screen as a Serializable
     * extra.
     */
    private List<PdfBean> pdfList = new ArrayList<>();//pdf列表
    /**
     * The empty string means no reply has arrived yet, and "0" means not authenticated. Any other
     * value lets the agree button submit.
     */
    private String authState = "";//认证状态,0为未认证
    /**
     * Taken from the userInfo in the getAuthState reply and passed on to the authentication screen
     * by identify.
     */
    private String headImageUrl = "";//头像地址
    @Override
    protected void onStart() {
        super.onStart();
        //注册的事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onStop keeps the subscription while the screen is in
        // the background. Events posted by screens opened from here therefore still reach
        // onMessageEvent.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public String getUMPageName() {
        return "竣工单详情";
    }
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_completion_details);
        orderNo = getIntent().getStringExtra("orderNo");
        // A single wait dialog serves the whole screen. It is shown before each confirmCompletion
        // call and dismissed in both of that request's callbacks.
        waitDialog = initLoadingGifDialog(this);
    }
    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleTextView.setText(ResourceUtils.getString(R.string.quality_and_duration));
        cd_top_content_layout = (LinearLayout) this
                .findViewById(R.id.cd_top_content_layout);
        cd_remaining_problems_tv = (TextView) this
                .findViewById(R.id.cd_remaining_problems_tv);
        cd_remaining_problems_lv = (NoScrollListview) this
                .findViewById(R.id.cd_remaining_problems_lv);
        // The adapter starts with the initial empty problemList. Later data reaches it through
        // setData, because the field is then pointed at a new list.
        mAdapter = new RemainingProblemsAdapter(appcontext, problemList);
        cd_remaining_problems_lv.setAdapter(mAdapter);
        cd_remaining_problems_lv.setFocusable(false);
        cd_disagree_btn = (TextView) this
                .findViewById(R.id.cd_disagree_btn);
        cd_agree_btn = (TextView) this
                .findViewById(R.id.cd_agree_btn);
    }
    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        cd_disagree_btn.setOnClickListener(this);
        cd_agree_btn.setOnClickListener(this);
    }
    @Override
    public void onClickEvent(View v) {
        // left_imageview is the title bar's back button, which setListener wires together with the
        // two action buttons.
        switch (v.getId()) {
            case R.id.left_imageview:
                finish();
                break;
            case R.id.cd_disagree_btn://不同意按钮
                // Disagreeing needs no authentication check; it only asks for a reason.
                ReasonDialog(CompletionDetails.this, R.layout.write_reason_dialog);
                break;
            case R.id.cd_agree_btn://同意按钮
                // authState starts as "" and is filled in later by getAuthState. Until that reply
                // arrives, agreeing asks for it again and submits nothing. Only the exact string "0"
                // opens the authentication prompt.
                if (TextUtils.isEmpty(authState)) {
                    ToastUtil.getShortToastByString(appcontext, "正在获取认证信息，请稍后重试");
                    getAuthState();
                } else if ("0".equals(authState)) {
                    ConfirmDialog(CompletionDetails.this, R.layout.authentication_dialog);
                } else {
                    waitDialog.show();
                    // Type "2" means agree, and no reason text is sent.
                    confirmCompletion("2", "");
                }
                break;
        }
    }
    @Override
    public void initData() {
        // The auth state request runs alongside the details request, and their replies may arrive
        // in either order.
        getAuthState();
        RequestService.getCompletionDetails(CompletionDetails.this, orderNo, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                String status = response.modelData.get("status").toString();
                // Only status "200" changes the views. Any other status shows the server's msg as
                // a toast and leaves the page as it is.
                if ("200".equals(status)) {
                    if (response.modelData.containsKey("modelList")) {
                        // The old rows are removed first, so loading again does not stack
                        // duplicate groups.
                        cd_top_content_layout.removeAllViews();
                        completionList.clear();
                        // The field now points to the freshly parsed list. The clear above only
                        // emptied the previous list object.
                        completionList = JSON.parseArray(
                                response.modelData.get("modelList").toString(),
                                CompletionBean.class);
                        // For example, a group with three items adds a header row, a full divider,
                        // then item, short divider, item, short divider, item and full divider.
                        for (CompletionBean cb : completionList) {
                            addTitle(cb.getTitle());
                            List<CompletionContentBean> content = cb.getContent();
                            for (int i = 0; i < content.size(); i++) {
                                // judge set to true gives the last item of a group a divider with
                                // no left indent.
                                if (i == content.size() - 1) {//最后一条的下划线不缩进
                                    addItem(cb.getTitle(), content.get(i).getTitle1(),
                                            content.get(i).getMsg(), true);
                                } else {
                                    addItem(cb.getTitle(), content.get(i).getTitle1(),
                                            content.get(i).getMsg(), false);
                                }
                            }
                        }
                    }
                    // When otherProblem is missing, the header and list keep whatever visibility
                    // they already had.
                    if (response.modelData.containsKey("otherProblem")) {
                        problemList.clear();
                        problemList = JSON.parseArray(
                                response.modelData.get("otherProblem").toString(),
                                RemainingProblemsBean.class);
                        // An empty problem list hides both the "remaining problems" label and the
                        // list itself.
                        if (problemList.size() > 0) {
                            //更新剩余问题适配器
                            mAdapter.setData(problemList);
                            mAdapter.notifyDataSetChanged();
                            cd_remaining_problems_tv.setVisibility(View.VISIBLE);
                            cd_remaining_problems_lv.setVisibility(View.VISIBLE);
                        } else {
                            cd_remaining_problems_tv.setVisibility(View.GONE);
                            cd_remaining_problems_lv.setVisibility(View.GONE);

                        }
                    }
                } else {
                    ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
    /***
     * 获取认证信息
     */
    public void getAuthState() {
        // The user id comes from shared preferences, with "" as its default. Only a success
        // listener is passed.
        RequestService.requestUserInfo(CompletionDetails.this, SharedPreferenceUtil
                .getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""), new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("userInfo")) {
                    UserInfo userinfo = JSONObject.parseObject(
                            response.modelData.get("userInfo").toString(), UserInfo.class);
                    headImageUrl = userinfo.getHeadImg();
                }
                // authState changes only when the key is present. If the key never arrives, it
                // stays "", and each agree tap just requests it again.
                if (response.modelData.containsKey("authState")) {
                    authState = response.modelData.get("authState").toString();
                }
            }
        });
    }

    /**
     * 去认证提示框
     */
    public Dialog ConfirmDialog(Context context, int layoutId) {
        // A new dialog is built on every call and kept in authDialog so the two buttons can
        // dismiss it.
        authDialog = new Dialog(context, R.style.UpdateDialog);
        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        TextView title = (TextView) layout.findViewById(R.id.authentication_dialog_title);
        TextView content = (TextView) layout.findViewById(R.id.authentication_dialog_content);
        title.setText(ResourceUtils.getString(R.string.authentication_title));
        content.setText(ResourceUtils.getString(R.string.authentication_content));
        TextView go = (TextView) layout.findViewById(R.id.authentication_dialog_go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authDialog.dismiss();
                // The prompt is closed before the authentication screen opens, so it is gone when
                // the user comes back.
                identify();
            }
        });
        TextView cancel = (TextView) layout.findViewById(R.id.authentication_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authDialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the side margins are 20 px whatever the screen density.
        lp.setMargins(20, 0, 20, 0);
        authDialog.setContentView(layout, lp);
        // The dialog can't be cancelled, so the back key and outside touches leave it open; only
        // its own buttons close it.
        authDialog.setCancelable(false);
        authDialog.show();
        return authDialog;
    }

    /***
     * 动态添加标题
     */
    public void addTitle(final String title) {
        // Adds one group header followed by a 1 px full-width divider to the top section.
        LayoutInflater inflate = (LayoutInflater) appcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflate.inflate(R.layout.completion_details_group_item, null);
        TextView completion_details_group_item_title = (TextView) view.findViewById(R.id.completion_details_group_item_title);
        completion_details_group_item_title.setText(title);
        ImageView completion_details_group_item_iv = (ImageView) view.findViewById(R.id.completion_details_group_item_iv);
        // Only these two group titles show the help icon. The click listener below is attached in
        // every case, but a hidden icon can't be tapped.
        if ("已验收项目".equals(title) || "工期延误".equals(title)) {//工期延误、已验收项目包含有问号提示
            completion_details_group_item_iv.setVisibility(View.VISIBLE);
        } else {
            completion_details_group_item_iv.setVisibility(View.GONE);
        }
        completion_details_group_item_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据标题区分点击的是哪个问号
                if ("已验收项目".equals(title)) {
                    // The title decides which text the prompt shows: type 0 for the accepted-items
                    // group and type 1 for the delay group.
                    PromptDialog(CompletionDetails.this, R.layout.prompt_dialog, 0);
                } else if ("工期延误".equals(title)) {
                    PromptDialog(CompletionDetails.this, R.layout.prompt_dialog, 1);
                }
            }
        });
        cd_top_content_layout.addView(view);
        View line = new View(CompletionDetails.this);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setBackgroundColor(ResourceUtils.getColor(R.color.image_border));
        line.setLayoutParams(params1);
        cd_top_content_layout.addView(line);
    }

    /***
     * 动态添加条目
     * @param group 所属分组
     * @param title 标题
     * @param msg  内容
     * @param judge 是否需要底部长线
     */
    public void addItem(String group, String title, String msg,
                        boolean judge) {
        // The group title picks the row layout. A group that matches none of these branches adds
        // no row, but the divider at the end is still added.
        if ("项目信息".equals(group)) {
            LayoutInflater inflate = (LayoutInflater) appcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflate.inflate(R.layout.project_information_item, null);
            TextView project_information_item_title = (TextView) view.findViewById(R.id.project_information_item_title);
            project_information_item_title.setText(title);
            TextView project_information_item_content = (TextView) view.findViewById(R.id.project_information_item_content);
            project_information_item_content.setText(msg);
            cd_top_content_layout.addView(view);
        } else if ("已验收项目".equals(group)) {
            LayoutInflater inflate = (LayoutInflater) appcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflate.inflate(R.layout.acceptance_item, null);
            TextView acceptance_item_title = (TextView) view.findViewById(R.id.acceptance_item_title);
            acceptance_item_title.setText(title);
            // Rows in this group show only the title; msg is not displayed.
            cd_top_content_layout.addView(view);
        } else if ("验收时间".equals(group) || "工期".equals(group)) {
            LayoutInflater inflate = (LayoutInflater) appcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflate.inflate(R.layout.contract_period_item, null);
            TextView contract_period_item_title = (TextView) view.findViewById(R.id.contract_period_item_title);
            contract_period_item_title.setText(title);
            TextView contract_period_item_right_tv = (TextView) view.findViewById(R.id.contract_period_item_right_tv);
            contract_period_item_right_tv.setText(msg);
            cd_top_content_layout.addView(view);
        } else if ("工期延误".equals(group)) {
            // Only this one title in the delay group becomes a tappable row. Other delay items use
            // the plain period layout below.
            if ("客户原因延期".equals(title)) {
                LayoutInflater inflate = (LayoutInflater) appcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflate.inflate(R.layout.time_delay_item, null);
                TextView time_delay_item_title = (TextView) view.findViewById(R.id.time_delay_item_title);
                time_delay_item_title.setText(title);
                TextView time_delay_item_right_tv = (TextView) view.findViewById(R.id.time_delay_item_right_tv);
                time_delay_item_right_tv.setText(msg);
                cd_top_content_layout.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到施工进度页面
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", orderNo);
                        // Passes the order number and a judgment value of 1 to the construction
                        // progress screen.
                        bundle.putInt("judgment", 1);
                        Intent intent = new Intent(
                                CompletionDetails.this,
                                ConstructionProgressActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else {
                LayoutInflater inflate = (LayoutInflater) appcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflate.inflate(R.layout.contract_period_item, null);
                TextView contract_period_item_title = (TextView) view.findViewById(R.id.contract_period_item_title);
                contract_period_item_title.setText(title);
                TextView contract_period_item_right_tv = (TextView) view.findViewById(R.id.contract_period_item_right_tv);
                contract_period_item_right_tv.setText(msg);
                cd_top_content_layout.addView(view);
            }
        }
        View line = new View(CompletionDetails.this);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setBackgroundColor(ResourceUtils.getColor(R.color.image_border));
        // Item dividers are indented by dimen_8_dip unless judge is true, which the caller sets
        // only for a group's last item.
        if (!judge) {
            params1.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_8_dip);
        }
        line.setLayoutParams(params1);
        cd_top_content_layout.addView(line);
    }

    /**
     * 提示框
     */
    public Dialog PromptDialog(Context context, int layoutId, int type) {
        dialog = new Dialog(context, R.style.UpdateDialog);
        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        TextView title = (TextView) layout.findViewById(R.id.prompt_dialog_title);
        TextView content = (TextView) layout.findViewById(R.id.prompt_dialog_content);
        // For any type other than 0 or 1, the title and content keep the text from the layout.
        switch (type) {
            case 0://验收说明
                title.setText(ResourceUtils.getString(R.string.acceptance_statement));
                content.setText(ResourceUtils.getString(R.string.acceptance_statement_content));
                break;
            case 1://客户原因
                title.setText(ResourceUtils.getString(R.string.customer_reasons));
                content.setText(ResourceUtils.getString(R.string.customer_reasons_content));
                break;
        }
        TextView prompt_dialog_got_it = (TextView) layout.findViewById(R.id.prompt_dialog_got_it);
        prompt_dialog_got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 0, 20, 0);
        dialog.setContentView(layout, lp);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * 拒绝原因对话框
     */
    public Dialog ReasonDialog(Context context, int layoutId) {
        reason_dialog = new Dialog(context, R.style.UpdateDialog);
        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        final EditText write_reason_dialog_edt = (EditText) layout.findViewById(R.id.write_reason_dialog_edt);
        TextView write_reason_dialog_cancel = (TextView) layout.findViewById(R.id.write_reason_dialog_cancel);
        write_reason_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason_dialog.dismiss();
            }
        });
        TextView write_reason_dialog_send = (TextView) layout.findViewById(R.id.write_reason_dialog_send);
        write_reason_dialog_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = write_reason_dialog_edt.getText().toString();
                // TextUtils.isEmpty checks only length, so a reason of nothing but spaces still
                // passes.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.getShortToastByString(appcontext, "请输入原因");
                } else {
                    // The reason dialog is closed before the wait dialog appears and the request
                    // starts.
                    reason_dialog.dismiss();
                    waitDialog.show();
                    // Type "3" means disagree, and the typed reason is sent with it.
                    confirmCompletion("3", content);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 0, 20, 0);
        reason_dialog.setContentView(layout, lp);
        reason_dialog.setCancelable(false);
        reason_dialog.show();
        return reason_dialog;
    }

    /***
     * 确定竣工单同意/不同意接口
     * @param type 2为同意，3为不同意
     * @param content 不同意的原因
     */
    public void confirmCompletion(final String type, String content) {
        // type is final because the response callback reads it to decide whether to open the
        // success screen.
        RequestService.confirmCompletion(CompletionDetails.this,
                orderNo, type, content, new Response.Listener<ResponseEntity>() {
                    @Override
                    public void onResponse(ResponseEntity response) {
                        // The wait dialog is dismissed before the status is checked, so it closes
                        // on success and failure alike.
                        waitDialog.dismiss();
                        String status = response.modelData.get("status").toString();
                        if ("200".equals(status)) {
                            //请求成功，发送刷新通知
                            EventBus.getDefault().post(
                                    new Event.MessageEvent());
                            // The success screen opens only for an agreement whose reply contains
                            // pdfList. It receives judge 4, the order number and the parsed PDFs.
                            if ("2".equals(type)) {//同意提交
                                if (response.modelData.containsKey("pdfList")) {
                                    //提交成功界面
                                    pdfList = JSON.parseArray(
                                            response.modelData.get("pdfList").toString(), PdfBean.class);
                                    Intent intent = new Intent(CompletionDetails.this, SubmitSuccessfullyActivity.class);
                                    intent.putExtra("judge", 4);
                                    intent.putExtra("orderNo", orderNo);
                                    intent.putExtra("pdfList", (Serializable) pdfList);
                                    startActivity(intent);
                                }
                            }
                            // Every "200" reply closes this screen, including a disagreement and
                            // an agreement without pdfList.
                            finish();
                        } else {
                            // On a non-200 status the screen stays open with its data, so the user
                            // can try again.
                            ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only closes the wait dialog; no message is shown.
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * 相关事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event.MessageEvent event) {
        // Any MessageEvent fetches the auth state again, so a change reported by another screen is
        // seen before the next agree tap.
        getAuthState();
    }

    /**
     * 去认证界面
     */
    private void identify() {
        // Opens the authentication flow with entranceJudge 2, the cached head image URL and the
        // current authState.
        Intent intent = new Intent(CompletionDetails.this, IdentifyTypeActivity.class);
        intent.putExtra("entranceJudge", 2);//进入的来源
        intent.putExtra("headImageUrl", headImageUrl);
        intent.putExtra("authState", authState);
        startActivity(intent);
    }
}
