/*
 * Sends the user's objection to a delay order. The intent's "delayType" and "delayNo", the typed
 * text, the fixed argument "2" and the stored user id go to RequestService.editDelayOrderStatus.
 * On status "200" the page returns result code 12 and closes. On any other status it shows the
 * server's message and stays open.
 */
package com.valmetor.activity;

import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

/**
 * 提出异议: the owner's objection to a delay order ("delayType" "1" commencement, "2" closing,
 * "delayNo"). A sent objection returns result code 12, on which the slip reloads.
 */
public class ObjectionActivity extends BaseActivity {
	/**
	 * Read only when the title's right-hand text is clicked.
	 */
	private EditText objection_content_edt;

	@Override
	public String getUMPageName() {
		return "提出异议";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_objection);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		mTitleTextView.setText(getString(R.string.objection));
		mTitleRightTextView.setVisibility(View.VISIBLE);
		mTitleRightTextView.setText(getString(R.string.score_submit));
		objection_content_edt = (EditText) findViewById(R.id.objection_content_edt);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		mTitleRightTextView.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:
			finish();
			break;
		case R.id.right_textview:
			// The text is sent as typed; nothing is trimmed or checked before the request.
			RequestService.editDelayOrderStatus(this, getIntent().getStringExtra("delayType"), objection_content_edt.getText().toString(), "2",
					SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""), getIntent().getStringExtra("delayNo"),
					new Response.Listener<ResponseEntity>() {
						@Override
						public void onResponse(ResponseEntity response) {
							if ("200".equals(response.modelData.get("status").toString())) {
								// 12 is the code the calling page waits for before reloading, so
								// changing it here means changing it there too.
								setResult(12);
								finish();
							} else {
								ToastUtil.getShortToastByString(appcontext, response.modelData.get("msg").toString());
							}
						}
					});
			break;
		}
	}

	/**
	 * Left empty because all the setup happens in findViewById and setListener.
	 */
	@Override
	public void initData() {
	}
}
