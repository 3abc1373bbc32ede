/*
 * Lets the user edit their nickname, pre-filled from the "nickname" intent extra, and save it to
 * the server. An input filter rejects emoji and other symbol characters. A text watcher caps the
 * text at 20 characters, and together with the focus listener it shows the clear icon only when
 * the field has text. Saving sends the IM login name from shared preferences with the new
 * nickname. On a 200 state the nickname is stored locally and the activity finishes with
 * RESULT_OK.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.applib.controller.HXSDKHelper;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.DemoHXSDKHelper;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

public class ModifiedNicknameActivity extends BaseActivity {

	private EditText activity_modified_nickname_editext;
	private ImageView activity_modified_nickname_delete_img;

	/**
	 * Scans each inserted char: returning "" drops the whole insertion, and returning null accepts
	 * it unchanged. An emoji outside the Basic Multilingual Plane arrives as two surrogate chars,
	 * so the first half already rejects the input, including any plain text pasted along with it.
	 */
	public InputFilter EMOJI_FILTER = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				int type = Character.getType(source.charAt(i));
				if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
					ToastUtil.getShortToastByString(appcontext, "暂不支持输入表情");
					return "";
				}
			}
			return null;
		}
	};

	@Override
	public String getUMPageName() {
		return "修改昵称";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_modified_nickname);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		mTitleRightTextView.setVisibility(View.VISIBLE);

		activity_modified_nickname_editext = (EditText) findViewById(R.id.activity_modified_nickname_editext);
		// The text is set before the filter is installed, so a preset nickname is shown
		// unfiltered. A missing extra leaves the field empty with the cursor at 0.
		activity_modified_nickname_editext.setText(getIntent().getStringExtra("nickname"));
		activity_modified_nickname_editext.setSelection(activity_modified_nickname_editext.getText().toString().length());
		// setFilters replaces the field's whole filter array, so this is the only filter. The
		// 20-character limit is kept by the text watcher instead.
		activity_modified_nickname_editext.setFilters(new InputFilter[]{EMOJI_FILTER});
		activity_modified_nickname_delete_img = (ImageView) findViewById(R.id.activity_modified_nickname_delete_img);

	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		mTitleRightTextView.setOnClickListener(this);
		activity_modified_nickname_delete_img.setOnClickListener(this);

		activity_modified_nickname_editext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length is counted in UTF-16 chars. Trimming calls setText, which fires this
				// method again; the second pass sees 20 chars and stops. Example: pasting 25 chars
				// keeps the first 20 and moves the cursor to position 20.
				if (activity_modified_nickname_editext.getText().toString().length() > 0) {
					activity_modified_nickname_delete_img.setVisibility(View.VISIBLE);
					if (activity_modified_nickname_editext.getText().toString().length() > 20) {
						ToastUtil.getShortToastByString(appcontext, "最多可输入20个字");
						activity_modified_nickname_editext.setText(activity_modified_nickname_editext.getText().toString().substring(0, 20));
						activity_modified_nickname_editext.setSelection(activity_modified_nickname_editext.getText().toString().length());
					}
				} else {
					activity_modified_nickname_delete_img.setVisibility(View.GONE);
				}
			}
		});
		//EditText焦点改变事件
		activity_modified_nickname_editext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon shows only while the field is both focused and non-empty.
				if (hasFocus && activity_modified_nickname_editext.getText().toString().length() > 0) {
					activity_modified_nickname_delete_img.setVisibility(View.VISIBLE);
				} else {
					activity_modified_nickname_delete_img.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.left_imageview:
				this.finish();
				break;
			case R.id.right_textview:
				final String nickname = activity_modified_nickname_editext.getText().toString();
				// TextUtils.isEmpty does not trim, so a nickname of only spaces is still sent.
				if (!TextUtils.isEmpty(nickname)) {
					RequestService.updateNickName(this, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_IM_LOGINNAME, ""), nickname, new Response.Listener<ResponseEntity>() {
						@Override
						public void onResponse(ResponseEntity response) {
							// The server's result message is toasted whatever the state. Only
							// state 200 stores the nickname locally and returns an empty result
							// intent to the caller.
							ToastUtil.getShortToastByString(appcontext, response.modelData.get("result").toString());
							if (Integer.valueOf(response.modelData.get("state").toString()) == 200) {
								SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_IM_NICKNAME, nickname);
								Intent data = new Intent();
								setResult(RESULT_OK, data);
								finish();
							}
						}
					});
				} else {
					ToastUtil.getShortToast(appcontext, R.string.modified_nickname_hint);
				}
				break;
			case R.id.activity_modified_nickname_delete_img:
				// Clearing the text fires the text watcher, which then hides this icon.
				activity_modified_nickname_editext.setText("");
				break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(R.string.modified_nickname));
		mTitleRightTextView.setText(appcontext.getResources().getString(R.string.preservation));
	}

	/**
	 * 更新remote nickname
	 */
	private void updateRemoteNick(final String nickName) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This call blocks, so it runs on a worker thread. The isFinishing check skips UI
				// work once the activity is closing.
				boolean updatenick = ((DemoHXSDKHelper) HXSDKHelper
						.getInstance()).getUserProfileManager().updateParseNickName(nickName);
				if (ModifiedNicknameActivity.this.isFinishing())
					return;
				// Toasts are posted back to the UI thread; on success the activity also finishes.
				if (!updatenick) {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtil.getShortToastByString(appcontext, "修改失败");
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtil.getShortToastByString(appcontext, "修改成功");
							ModifiedNicknameActivity.this.finish();
						}
					});

				}
			}
		}).start();
	}

}
