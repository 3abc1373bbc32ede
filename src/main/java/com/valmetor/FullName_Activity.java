/*
 * Edits one text field in two modes chosen by the intent extra "type". In the default mode the
 * field is prefilled from the "username" extra and saved through requestUpdateUserInfo. With type
 * 1 the same field collects a mailbox address, which is sent with the "orderNo" extra through
 * RequestService.sendMail. findViewById reads type, and initData uses it for the title, so
 * initData depends on findViewById having run first. Clicks from the title buttons and the clear
 * icon are all routed through onClickEvent.
 */
package com.valmetor;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.DialogUtil;
import com.valmetor.util.SharedPreferenceUtil;

/**
 * @desc：姓名修改界面；type 为 1 时是发送合同到邮箱界面（orderNo）
 */
public class FullName_Activity extends BaseActivity {

	private EditText full_name_editext;
	private ImageView full_name_delete_img;
	/**
	 * 1 selects the contract-mailbox mode; any other value, including the default 0 when the extra
	 * is missing, selects name editing.
	 */
	private int type;

	@Override
	public void loadViewLayout() {
		// 加载布局文件
		setContentView(R.layout.activity_fullname);
	}

	/**
	 * 初始化资源ID(对控件进行初始化)
	 */
	@Override
	public void findViewById() {
		// 初始化头部
		this.getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		mTitleRightTextView.setVisibility(View.VISIBLE);
		// 初始化输入框
		full_name_editext = (EditText) findViewById(R.id.full_name_editext);
		// The prefill applies in both modes, so in mailbox mode any "username" extra also appears
		// in the field.
		String username = getIntent().getStringExtra("username");
		full_name_editext.setText(username);
		type = getIntent().getIntExtra("type", 0);
		// Only the hint changes here; the title for this mode is set later in initData.
		if (type == 1) {
			full_name_editext.setHint(R.string.send_contract_mailbox_hint);
		}
		full_name_delete_img = (ImageView) findViewById(R.id.full_name_delete_img);

	}

	/**
	 * 为控件设置监听
	 */
	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		mTitleRightTextView.setOnClickListener(this);
		full_name_delete_img.setOnClickListener(this);
		// 输入框文字变换
		full_name_editext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Shows the clear icon only while the field has text, so clearing the field
				// through the icon also hides the icon.
				if (full_name_editext.getText().toString().length() > 0) {
					full_name_delete_img.setVisibility(View.VISIBLE);
				} else {
					full_name_delete_img.setVisibility(View.GONE);
				}

			}
		});

		// 输入框焦点改变
		full_name_editext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The icon appears only when the field is focused and non-empty, and it is hidden
				// whenever focus leaves.
				if (hasFocus) {
					if (full_name_editext.getText().toString().length() > 0) {
						full_name_delete_img.setVisibility(View.VISIBLE);
					} else {
						full_name_delete_img.setVisibility(View.GONE);
					}
				} else {
					full_name_delete_img.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * 业务逻辑事件处理
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:
			finish();
			break;
		case R.id.full_name_delete_img:
			full_name_editext.setText("");
			break;
		case R.id.right_textview:
			// The mailbox branch breaks out on its own, so the name-update code below never runs
			// in that mode. The address is sent without an empty check, and no error listener is
			// passed.
			if (type == 1) {
				// 发送合同到邮箱，提示服务端的结果
				RequestService.sendMail(this, getIntent().getStringExtra("orderNo"), full_name_editext.getText().toString(),
						new Response.Listener<ResponseEntity>() {

							@Override
							public void onResponse(ResponseEntity response) {
								DialogUtil.ToastMessage(appcontext, response.modelData.get("msg").toString());
								// The message toast shows on every reply, but the screen closes
								// only when the status text equals "200".
								if ("200".equals(response.modelData.get("status").toString())) {
									finish();
								}
							}
						}, null);
				break;
			}
			// 获取到输入框的内容 并提交到服务器
			String username = full_name_editext.getText().toString();
			
			// The update request always carries empty strings for these two values; only the name
			// comes from input.
			String yntel = "";
			String yntelDialCode = "";
			// An empty name only shows a toast and sends nothing.
			if(TextUtils.isEmpty(username)){
				DialogUtil.ToastMessage(appcontext,getResources().getString(R.string.fullname_hint));
			}
			else{
			RequestService.requestUpdateUserInfo(this,
					SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""), username,
					yntel, yntelDialCode,new Response.Listener<ResponseEntity>() {
	
						@Override
						public void onResponse(ResponseEntity response) {
							// The toast and the close happen only on businessCode 0; any other
							// code leaves the screen open with no message.
							if (response.businessCode == 0) {
								DialogUtil.ToastMessage(appcontext,
										response.description);
								finish();// 结束当前Activity
							}
						}
					});
			}
	       
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据处理
	 */
	@Override
	public void initData() {
		// Picks the title from type, so both modes share the same layout under different headings.
		mTitleTextView.setText(appcontext.getResources().getString(type == 1 ? R.string.send_contract_mailbox : R.string.personal_data_name));
		mTitleRightTextView.setText(appcontext.getResources().getString(R.string.preservation));
	}

}
