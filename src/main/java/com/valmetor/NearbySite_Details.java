/*
 * Builds a fixed two-row details screen: initData creates one SettingData and item view per row,
 * adds them to mListData and hands that list to the SettingView that findViewById resolved.
 */
package com.valmetor;

import android.view.View;

import com.dtr.settingview.lib.SettingView;
import com.dtr.settingview.lib.entity.SettingData;
import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;
import com.valmetor.core.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  工地详情界面
 * 
 */
public class NearbySite_Details extends BaseActivity {
	private SettingView activity_nearbysite_details_set_list = null;

	/**
	 * A new instance is made for each row, so each list entry keeps its own data.
	 */
	private SettingData mItemData = null;
	private SettingViewItemData mItemViewData = null;
	private List<SettingViewItemData> mListData = new ArrayList<SettingViewItemData>();
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_nearbysite_details);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		
		activity_nearbysite_details_set_list = (SettingView) findViewById(R.id.activity_nearbysite_details_set_list);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:	
			finish();
			break;
		}
	}

	/**
	 * Resources.getDrawable(int) is deprecated, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		mTitleTextView.setText("工地详情");
		
		// Cleared first so another call to initData does not add the rows twice.
		mListData.clear();
		
		// 小区地址
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("小区:北京市示例区示例小区");
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.nearby_site_location));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(NearbySite_Details.this));
		mListData.add(mItemViewData);
		
		// 项目经理
		mItemViewData = new SettingViewItemData();
		mItemData = new SettingData();
		mItemData.setTitle("项目经理:张先生");
		mItemData.setSubTitle("电话:13800000000");
		mItemData.setDrawable(appcontext.getResources().getDrawable(R.drawable.nearby_site_project_manager));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(NearbySite_Details.this));
		mListData.add(mItemViewData);
		
		// Rows appear in the order they were added.
		activity_nearbysite_details_set_list.setAdapter(mListData);
	}

}
