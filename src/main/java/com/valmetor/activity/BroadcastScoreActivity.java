/*
 * Shows a rating form for one broadcast, or only a prompt message when the caller says scoring is
 * not allowed, and submits the star rating with an optional comment of up to 50 characters. Intent
 * extras are read in loadViewLayout and steer both the layout chosen in findViewById and how the
 * result is returned after submission. A successful reply carries an order number. That number
 * goes either to an EventBus subscriber or back to the calling activity as a result, and the
 * screen then closes.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

public class BroadcastScoreActivity extends BaseActivity {
	private String broadcastId;
	private LinearLayout activity_broadcast_notscore_layout;
	private TextView activity_broadcast_score_error_txt,
			activity_broadcast_score_number_of_words,activity_broadcast_score_submit_btn;
	private RatingBar activity_broadcast_score_ratingbar;
	private EditText activity_broadcast_score_editext;
	/**
	 * When true, the form layout is hidden and the "prompt" extra is shown instead; it is false if
	 * the extra is absent.
	 */
	private Boolean scoreJudge = false;
	/**
	 * Selects how a successful submission is reported: 1 posts an event, and any other value (0
	 * when the extra is absent) sets an activity result.
	 */
	private int evaluation_source;

	@Override
	public String getUMPageName() {
		return "播报评价";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_broadcast_score);
		broadcastId = getIntent().getStringExtra("broadcastId");
		scoreJudge = getIntent().getBooleanExtra("scoreJudge", false);
		evaluation_source = getIntent().getIntExtra("evaluation_source", 0);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		activity_broadcast_notscore_layout = (LinearLayout) findViewById(R.id.activity_broadcast_notscore_layout);
		activity_broadcast_score_error_txt = (TextView) findViewById(R.id.activity_broadcast_score_error_txt);
		// Reads scoreJudge, so loadViewLayout must already have filled it from the intent.
		if (scoreJudge) {
			activity_broadcast_notscore_layout.setVisibility(View.GONE);
			activity_broadcast_score_error_txt
					.setVisibility(View.VISIBLE);
			activity_broadcast_score_error_txt.setText(getIntent()
				.getStringExtra("prompt"));
		}else{
			activity_broadcast_notscore_layout.setVisibility(View.VISIBLE);
			activity_broadcast_score_error_txt
					.setVisibility(View.GONE);
		}
		activity_broadcast_score_ratingbar = (RatingBar) findViewById(R.id.activity_broadcast_score_ratingbar);
		activity_broadcast_score_editext = (EditText) findViewById(R.id.activity_broadcast_score_editext);
		activity_broadcast_score_editext.setHorizontallyScrolling(false);
		activity_broadcast_score_number_of_words = (TextView) findViewById(R.id.activity_broadcast_score_number_of_words);
		activity_broadcast_score_submit_btn = (TextView) findViewById(R.id.activity_broadcast_score_submit_btn);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		activity_broadcast_score_submit_btn.setOnClickListener(this);
		activity_broadcast_score_ratingbar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						activity_broadcast_score_ratingbar
								.setRating(rating);
					}
				});
		activity_broadcast_score_editext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Setting the text inside this callback fires afterTextChanged again. For a
				// 60-character paste the first pass toasts and trims to 50, then the nested pass
				// takes the else branch and shows "50/50".
				if(activity_broadcast_score_editext.getText().toString().length()>0){
					if(activity_broadcast_score_editext.getText().toString().length()>50){
						ToastUtil.getShortToastByString(appcontext, "超出字数限制，请见谅");
						activity_broadcast_score_editext.setText(activity_broadcast_score_editext.getText().toString().substring(0, 50));
						// Puts the cursor after the trimmed text so typing continues at the end.
						activity_broadcast_score_editext.setSelection(activity_broadcast_score_editext.getText().toString().length());
					}else{
						activity_broadcast_score_number_of_words.setText(activity_broadcast_score_editext.getText().toString().length()+"/50");
					}
					
				}else{
					activity_broadcast_score_number_of_words.setText("0/50");
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.activity_broadcast_score_submit_btn:
			// The rating is truncated to an int, so 0.5 stars counts as 0 and is rejected, while
			// 3.5 is sent as "3".
			if ((int) activity_broadcast_score_ratingbar.getRating() > 0) {
				// The user id comes from shared preferences with "" as fallback, and the comment
				// text may be empty.
				RequestService.submitBroadcastEvaluation(this, broadcastId, SharedPreferenceUtil.getStringSPAttrs(appcontext,SharedPreferenceUtil.AttrInfo.USER_ID, ""), activity_broadcast_score_editext.getText().toString(), String.valueOf((int) activity_broadcast_score_ratingbar.getRating()),
						new Response.Listener<ResponseEntity>() {

							@Override
							public void onResponse(ResponseEntity response) {
								// Replies without a "result" key are ignored: no toast is shown,
								// and the screen stays open.
								if (response.modelData.containsKey("result")) {
									if (response.modelData.get("result")
											.toString().equals("200")) {
										// Source 1 hands the order number to an EventBus
										// subscriber. Otherwise it is returned to the caller with
										// result code 1 under the "orderNo" extra.
										if(evaluation_source == 1){
											EventBus.getDefault().post(new Event.BroadcastEvent(response.modelData.get("orderNo").toString()));									
										}else{
											Intent data = new Intent();
											data.putExtra("orderNo", response.modelData.get("orderNo").toString());
											setResult(1, data);
										}
										// The screen closes only on a "200" result, so a failed
										// submission leaves the form open for another try.
										finish();
									} else {
										ToastUtil.getShortToastByString(
												appcontext, "播报评论失败");
									}
								}
							}
						});
			} else {
				ToastUtil.getShortToast(appcontext, R.string.please_score);

			}
			break;
			// Closes without setting a result or posting an event.
			case R.id.left_imageview:
				this.finish();
				break;

		}

	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(
				R.string.broadcast_score));
	}
}
