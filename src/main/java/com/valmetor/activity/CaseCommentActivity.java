/*
 * Lists the comments on one case and lets a logged-in user add a comment of up to 50 characters by
 * pressing Enter in the input field. initData takes the case id from the intent and triggers the
 * first load through refreshCaseCommentList. That method is called again after each successful
 * submission so the new comment appears. The key listener hides the soft keyboard, checks the
 * login flag in shared preferences, and either submits the text or sends the user to log in. A
 * successful submission also clears the input and posts a MessageEvent on EventBus.
 */
package com.valmetor.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.CaseCommentListAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.CaseCommentListBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CaseCommentActivity extends BaseActivity{

	private ListView activity_casecomment_list;
	private EditText activity_casecomment_content_editext;
	/**
	 * Each refresh replaces this list rather than filling it in place, and builds a new adapter
	 * over the replacement.
	 */
	private List<CaseCommentListBean> case_comment_list = new ArrayList<CaseCommentListBean>();
	private CaseCommentListAdapter casecommentlistadapter;
	/**
	 * Set in initData. Both the list request and the submit request use it, so it must be read
	 * before the first refresh.
	 */
	private String caseId;
	private LinearLayout activity_casecommentlist_no_comment_layout;
	@Override
	public String getUMPageName() {
		return "案例评价";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_casecomment);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		activity_casecommentlist_no_comment_layout = (LinearLayout) findViewById(R.id.activity_casecommentlist_no_comment_layout);
		activity_casecomment_list = (ListView) findViewById(R.id.activity_casecomment_list);
		activity_casecomment_content_editext = (EditText) findViewById(R.id.activity_casecomment_content_editext);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		activity_casecomment_content_editext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Longer text is cut to its first 50 characters with a toast. The setText call
				// re-enters this callback, which then finds 50 characters and does nothing more.
				if(activity_casecomment_content_editext.getText().toString().length()>50){
					ToastUtil.getShortToastByString(appcontext, "超出字数限制，请见谅");
					activity_casecomment_content_editext.setText(activity_casecomment_content_editext.getText().toString().substring(0, 50));
					activity_casecomment_content_editext.setSelection(activity_casecomment_content_editext.getText().toString().length());
				}
			}
		});
		// The onKey field is initialised with the instance, so it already exists when this runs.
		activity_casecomment_content_editext.setOnKeyListener(onKey);
	}
	/**
	 * 键盘监听
	 */
	private View.OnKeyListener onKey = new View.OnKeyListener() {

		// Acts only on Enter key-down. Every other key, and the Enter key-up, return false so
		// normal handling continues.
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before the login check, so it closes even when the text
				// is empty or the user is sent to log in.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// 回车操作
				
				if (SharedPreferenceUtil.getBooleanSPAttrs(
						getApplicationContext(),
						SharedPreferenceUtil.AttrInfo.USER_HAS_LOGIN, false)) {
					String casecomment_content = activity_casecomment_content_editext.getText().toString();
					// TextUtils.isEmpty rejects only zero-length text, so a comment of spaces is
					// still sent.
					if(TextUtils.isEmpty(casecomment_content)){
						ToastUtil.getShortToastByString(appcontext, "评论内容不能为空");
					}else{
						RequestService.requestCaseCommentSubmit(CaseCommentActivity.this, caseId, casecomment_content, new Response.Listener<ResponseEntity>() {

							@Override
							public void onResponse(ResponseEntity response) {
								// businessCode 0 counts as success. The list is then reloaded from
								// the server rather than updated locally.
								if (response.businessCode == 0) {
									ToastUtil.getShortToastByString(appcontext, "评论成功");
									refreshCaseCommentList();
									activity_casecomment_content_editext.setText("");
									EventBus.getDefault().post(new Event.MessageEvent());
								}else{
									ToastUtil.getShortToastByString(appcontext, "评论失败");
								}
								
							}
						});
					}
				} else {
					// When not logged in, the text stays in the field and nothing is sent.
					CaseCommentActivity.this.stepToLogin(-1, null);
				}
				// Consuming the key-down keeps Enter from reaching the EditText's default
				// handling.
				return true;
			}
			return false;
		}

	};
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:
			this.finish();
			break;
		}
		
	}

	@Override
	public void initData() {
		caseId = getIntent().getStringExtra("caseId");
		mTitleTextView.setText("评价");
		refreshCaseCommentList();
	}
	public void refreshCaseCommentList() {
		RequestService.requestCaseCommentList(CaseCommentActivity.this, caseId, new Response.Listener<ResponseEntity>() {

			@Override
			public void onResponse(ResponseEntity response) {
				// Without a "comments" key, the old list, adapter and visibility stay as they
				// were.
				if (response.modelData.containsKey("comments")) {
					case_comment_list.clear();
					case_comment_list = JSON.parseArray(response.modelData
							.get("comments").toString(),
							CaseCommentListBean.class);
					// An empty array gives a size of 0, which shows the no-comment layout and
					// hides the list.
					if (case_comment_list.size() > 0) {
						activity_casecommentlist_no_comment_layout
								.setVisibility(View.GONE);
						activity_casecomment_list.setVisibility(View.VISIBLE);
					} else {
						activity_casecommentlist_no_comment_layout
								.setVisibility(View.VISIBLE);
						activity_casecomment_list.setVisibility(View.GONE);
					}
					// A new adapter is created on every refresh, because the list field now points
					// to a different object from the one any earlier adapter holds.
					casecommentlistadapter = new CaseCommentListAdapter(
							CaseCommentActivity.this, case_comment_list);
					activity_casecomment_list
							.setAdapter(casecommentlistadapter);
				}
				
			}
		});
	}
}
