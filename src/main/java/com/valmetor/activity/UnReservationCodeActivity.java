/*
 * Displays a static page with a fixed title, a back button wired to onBackPressed and one text
 * link to the main screen; initData and onClickEvent are empty, so nothing is loaded.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.dec.ui.MainActivity;

public class UnReservationCodeActivity extends BaseActivity {

	private TextView un_reservation_to_main_tv;

	@Override
	public String getUMPageName() {
		return "我的预约吗";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.un_reservation_code);
	}

	@Override
	public void findViewById() {
		// 标题
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		mTitleTextView.setText("我的预约码");

		un_reservation_to_main_tv=(TextView) findViewById(R.id.un_reservation_to_main_tv);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  onBackPressed();	
			}
		});
		
		un_reservation_to_main_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(UnReservationCodeActivity.this, MainActivity.class);
				// CLEAR_TOP reuses a main screen already in the task and drops the screens above
				// it; finish then also removes this page in case it was not among them.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void initData() {

	}
}
