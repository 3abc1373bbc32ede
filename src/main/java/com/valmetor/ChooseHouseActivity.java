/*
 * Lists the current user's decorate-order houses and returns the order number of the tapped one to
 * the caller. initData loads the list using the user id stored in shared preferences. findViewById
 * binds the adapter first, so the response only needs to swap its data.
 */
package com.valmetor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.adapter.Choose_HouseList_Adapter;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.HouseBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择装修单
 */
public class ChooseHouseActivity extends BaseActivity {

    private ListView activity_choosehouse_list;
    /**
     * Each response replaces this list, and the click handler reads position from it, so it must
     * stay the list last handed to the adapter.
     */
    private List<HouseBean> houselist = new ArrayList<HouseBean>();
    private Choose_HouseList_Adapter choosehouselist_adapter;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_choose_house);
	}

	@Override
	public void findViewById() {
		getTitleId();
		// Shows the left title button; onClickEvent closes the activity through it without setting
		// a result.
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		
		activity_choosehouse_list = (ListView)findViewById(R.id.activity_choosehouse_list);
		choosehouselist_adapter = new Choose_HouseList_Adapter(this, houselist);
		activity_choosehouse_list.setAdapter(choosehouselist_adapter);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		activity_choosehouse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent data = new Intent();
				// Hands back the tapped row's orderNo under the "orderNo" extra with result code
				// 0, then closes.
				data.putExtra("orderNo", houselist.get(position).getOrderNo());
				setResult(0, data);
				finish();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(R.string.choose_order));
		RequestService.getHouseList(ChooseHouseActivity.this, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""), new Response.Listener<ResponseEntity>() {
			
			@Override
			public void onResponse(ResponseEntity response) {
				// A response without the list key leaves the shown list as it was.
				if(response.modelData.containsKey("decorateOrderHouseList")){
					houselist.clear();
					houselist = JSON.parseArray(response.modelData.get("decorateOrderHouseList").toString(), HouseBean.class);
					choosehouselist_adapter.setData(houselist);
					choosehouselist_adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
}
