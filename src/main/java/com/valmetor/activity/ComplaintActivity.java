/*
 * Collects a complaint (text, name and contact) and submits it to the server, either as a pre-sale
 * form or as an after-sale form tied to an order. loadViewLayout reads the launch extras that
 * findViewById uses to pick the form, so that order of calls is required. One TextWatcher on all
 * three fields enables submit only when each field is filled, and it caps the text at 500
 * characters. A successful submit posts a sticky event that makes the complaint list reload from
 * its first page, then either opens that list or just closes.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/***
 * 功能 ：我要投诉
 * 
 */
public class ComplaintActivity extends BaseActivity implements TextWatcher {

	// 视图
	private TextView activity_complaint_order_number, activity_complaint_order_address, activity_complaint_content_number;
	private EditText activity_complaint_content_edt, activity_complaint_your_name_edt, activity_complaint_your_contactway_edt;
	private LinearLayout activity_complaint_order_information_layout;

	// 数据
	private int judge = 0;// 判断售前和售后投诉 0为售前，其余为售后
	/**
	 * Overwritten in loadViewLayout; getStringExtra yields null, not this empty string, when the
	 * caller passes no orderNo.
	 */
	private String orderNo = "";
	private String content, yourname, yourcontactway;

	@Override
	public String getUMPageName() {
		return "我要投诉";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_complaint);
		// Any value other than 0 selects the after-sale form; the value 2 also changes what
		// happens after a successful submit.
		judge = getIntent().getIntExtra("judge", 0);// 判断售前和售后投诉 0为售前，其余为售后
		orderNo = getIntent().getStringExtra("orderNo");
	}

	@Override
	public void findViewById() {
		this.getTitleId();
		this.mTitleLeftImageButton.setVisibility(View.VISIBLE);
		this.pageTitleImageView.setVisibility(View.GONE);
		this.mTitleRightTextView.setVisibility(View.VISIBLE);
		// Submit starts disabled and grey; onTextChanged enables it once all three fields hold
		// text.
		this.mTitleRightTextView.setEnabled(false);
		this.mTitleRightTextView.setText(getApplication().getString(
				R.string.score_submit));
		this.mTitleRightTextView.setTextColor(getResources().getColor(
				R.color.list_txt_color));

		activity_complaint_order_information_layout = (LinearLayout) findViewById(R.id.activity_complaint_order_information_layout);

		activity_complaint_order_number = (TextView) findViewById(R.id.activity_complaint_order_number);
		activity_complaint_order_address = (TextView) findViewById(R.id.activity_complaint_order_address);
		switch (judge) {
		case 0:
			this.mTitleTextView.setText(appcontext.getResources().getString(R.string.pre_sale_complaint));
			activity_complaint_order_information_layout.setVisibility(View.GONE);
			break;
		default:
			this.mTitleTextView.setText(appcontext.getResources().getString(R.string.after_sale_complaint));
			// Only the after-sale form shows the order block, and "address" comes straight from
			// the launch extras.
			activity_complaint_order_number.setText("订单编号 " + orderNo);
			activity_complaint_order_address.setText(getIntent().getStringExtra("address"));
			activity_complaint_order_information_layout.setVisibility(View.VISIBLE);
			break;
		}
		activity_complaint_content_number = (TextView) findViewById(R.id.activity_complaint_content_number);
		activity_complaint_content_edt = (EditText) findViewById(R.id.activity_complaint_content_edt);
		activity_complaint_content_edt.setHorizontallyScrolling(false);// 多行输入时自动换行
		activity_complaint_your_name_edt = (EditText) findViewById(R.id.activity_complaint_your_name_edt);
		activity_complaint_your_contactway_edt = (EditText) findViewById(R.id.activity_complaint_your_contactway_edt);
	}

	@Override
	public void setListener() {
		this.mTitleLeftImageButton.setOnClickListener(this);
		this.mTitleRightTextView.setOnClickListener(this);

		activity_complaint_content_edt.addTextChangedListener(this);
		activity_complaint_your_name_edt.addTextChangedListener(this);
		activity_complaint_your_contactway_edt.addTextChangedListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:
			finish();
			break;
		case R.id.right_textview:
			content = activity_complaint_content_edt.getText().toString();
			yourname = activity_complaint_your_name_edt.getText().toString();
			yourcontactway = activity_complaint_your_contactway_edt.getText()
					.toString();
			// The fields are checked again in order (content, name, then contact), so only the
			// first empty one is reported.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.getShortToast(appcontext,R.string.complaint_content_hint);
				return;
			} else if (TextUtils.isEmpty(yourname)) {
				ToastUtil.getShortToast(appcontext,R.string.your_name_hint);
				return;
			} else if (TextUtils.isEmpty(yourcontactway)) {
				ToastUtil.getShortToast(appcontext,R.string.your_contact_way_hint);
				return;
			}
			RequestService.addComplain(ComplaintActivity.this,SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""), content, yourname, 
					yourcontactway, SelectCity.code, "1", orderNo,new Response.Listener<ResponseEntity>() {

								@Override
								public void onResponse(ResponseEntity response) {
									// Responses missing either key, or with an addState other than
									// "1" or "0", are ignored without any feedback.
									if (response.modelData.containsKey("addState")&& response.modelData.containsKey("info")) {
										String addState = response.modelData.get("addState").toString();
										if (addState.equals("1")) {//添加成功											
											// The event is sticky, so the list screen receives it
											// even when it registers later, in its onStart. That
											// is how a list opened next, or one waiting under this
											// screen, reloads.
											EventBus.getDefault().postSticky(new Event.MessageEvent());// 发布最新值
											if (judge != 2) {// 跳转到投诉记录页
												Intent intent = new Intent(ComplaintActivity.this, ComplaintListActivity.class);
												startActivity(intent);
											} else {// 从投诉记录页进入时直接关闭，由记录页刷新
												finish();
											}
										} else if (addState.equals("0")) {
											ToastUtil.getShortToastByString(appcontext,response.modelData.get("info").toString());
										}
									}
								}
							});
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// Prefilling the contact field with the login name fires the text watcher, so only the
		// content and name fields remain before submit can enable.
		activity_complaint_your_contactway_edt.setText(SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_LOGINNAME, ""));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// All three fields share this watcher, so the check runs on every edit to any of them.
		if (isComplaintNotEmpty()) {
			mTitleRightTextView.setTextColor(getResources().getColor(R.color.share_custom_dialog_title));
			mTitleRightTextView.setEnabled(true);
		} else {
			mTitleRightTextView.setTextColor(getResources().getColor(R.color.list_txt_color));
			mTitleRightTextView.setEnabled(false);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Example: pasting text that brings the content to 520 characters shows the toast, cuts
		// the text to its first 500 and moves the cursor to the end. That setText runs this
		// watcher again, and the second pass, at exactly 500, writes "500/500". The counter tracks
		// the content field even when the edit was in the name or contact field.
		if (activity_complaint_content_edt.getText().toString().length() > 0) {

			if (activity_complaint_content_edt.getText().toString().length() > 500) {
				ToastUtil.getShortToastByString(appcontext,"超出字数限制，请见谅");
				activity_complaint_content_edt.setText(activity_complaint_content_edt.getText().toString().substring(0, 500));
				activity_complaint_content_edt.setSelection(activity_complaint_content_edt.getText().toString().length());
			} else {
				activity_complaint_content_number.setText(activity_complaint_content_edt.getText().toString().length() + "/500");
			}
		} else {
			activity_complaint_content_number.setText("0/500");
		}
	}

	/**
	 * 功能：判断投诉内容信息是否填写完毕
	 * 
	 * @return 内容、姓名和联系方式均已填写时为true
	 */
	private boolean isComplaintNotEmpty() {
		return !TextUtils.isEmpty(activity_complaint_content_edt.getText().toString()) && !TextUtils.isEmpty(activity_complaint_your_name_edt.getText().toString())
																						&& !TextUtils.isEmpty(activity_complaint_your_contactway_edt.getText().toString());
	}

}
