/*
 * Lists the current user's house orders and, when one is tapped, passes its order number on
 * according to the "judgment" extra. With judgment 1 the number is returned as the activity
 * result. With 2, 3 or 4 it is sent as "orderNo" to a progress, team or materials screen. Any
 * other value makes a tap do nothing.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.Choose_OrderList_Adapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.HouseBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择订单
 */
public class ChooseHouseActivity extends BaseActivity {

	private Choose_OrderList_Adapter co_Adapter;// 选择订单adapter
	private List<HouseBean> houseList = new ArrayList<HouseBean>();
	private ListView activity_ch_lv;// 选择订单列表
	/**
	 * Set from the "judgment" extra. It stays 0 when the intent has no extras, and then taps do
	 * nothing.
	 */
	private int judgment = 0;//判断来源
	@Override
	public String getUMPageName() {
		return "选择订单";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_choose_house);
		//获取传来参数
		Bundle data = getIntent().getExtras();
		if(data != null){
			judgment = data.getInt("judgment");
		}
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		activity_ch_lv = (ListView) findViewById(R.id.activity_choosehouse_list);
		// The adapter starts with this empty list. Each response replaces houseList and passes the
		// new list to the adapter through setData.
		co_Adapter = new Choose_OrderList_Adapter(appcontext, houseList);
		activity_ch_lv.setAdapter(co_Adapter);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		activity_ch_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("orderNo", houseList.get(position).getOrderNo());
				switch (judgment) {
				case 1:
					// Result code 0 carries "orderNo" back to the caller and this screen closes.
					// In cases 2 to 4 it stays open under the started screen.
					setResult(0, data);
					finish();
					break;
				case 2:
					data.setClass(ChooseHouseActivity.this, ConstructionProgressActivity.class);
					startActivity(data);
					break;
				case 3:
					data.setClass(ChooseHouseActivity.this, ProjectTeam.class);
					startActivity(data);
					break;
				case 4:
					data.setClass(ChooseHouseActivity.this, BillMaterialsActivity.class);
					startActivity(data);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.left_imageview:
			finish();
			break;
		}
	}

	@Override
	public void initData() {
		mTitleTextView.setText(appcontext.getResources().getString(R.string.modify_order));
		// The user id comes from shared preferences, with an empty string as the default.
		RequestService.getHouseList(this, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""), new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// If the reply lacks "decorateOrderHouseList", the list shown is left unchanged.
				if (response.modelData.containsKey("decorateOrderHouseList")) {
					houseList.clear();
					houseList = JSON.parseArray(response.modelData.get("decorateOrderHouseList").toString(), HouseBean.class);// 解析房屋订单列表
					co_Adapter.setData(houseList);
					co_Adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
