/*
 * Lists the logged-in user's orders and turns a tap into a complaint form. findViewById binds an
 * empty list to the adapter. initData then fetches the orders by the stored user id and swaps them
 * in, and the item click reads the tapped order from that same list.
 */
package com.valmetor.activity;

import android.content.Intent;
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
 * 售后投诉: the owner's orders; a tap files an after-sale complaint for that order.
 */
public class AfterOrderListActivity extends BaseActivity {
	private ListView activity_ch_lv;
	private Choose_OrderList_Adapter co_Adapter;
	private List<HouseBean> houseList = new ArrayList<HouseBean>();

	@Override
	public String getUMPageName() {
		return "售后投诉";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_choose_house);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		mTitleTextView.setText(getString(R.string.after_sale_complaint));
		activity_ch_lv = (ListView) findViewById(R.id.activity_choosehouse_list);
		// The list starts empty, so the adapter shows nothing until initData's reply arrives.
		co_Adapter = new Choose_OrderList_Adapter(appcontext, houseList);
		activity_ch_lv.setAdapter(co_Adapter);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		activity_ch_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AfterOrderListActivity.this, ComplaintActivity.class);
				// The order number and address of the tapped row go to ComplaintActivity together
				// with judge 1.
				intent.putExtra("judge", 1);
				intent.putExtra("orderNo", houseList.get(position).getOrderNo());
				intent.putExtra("address", houseList.get(position).getDetailAddress());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.left_imageview) {
			finish();
		}
	}

	@Override
	public void initData() {
		// Without a stored user id, the request is sent with an empty one.
		RequestService.getHouseList(this, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""), new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// A reply without decorateOrderHouseList leaves the list as it was.
				if (response.modelData.containsKey("decorateOrderHouseList")) {
					// The list is replaced rather than filled, so both the field and the adapter's
					// data are updated. The click handler reads this field, so it must hold the
					// new list.
					houseList = JSON.parseArray(response.modelData.get("decorateOrderHouseList").toString(), HouseBean.class);
					co_Adapter.setData(houseList);
					co_Adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
