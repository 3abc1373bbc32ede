/*
 * Lists the current user's contracts, fetched from the server with the user id stored in shared
 * preferences. Tapping a row opens ContractDetailsActivity with that row's order number. A loading
 * dialog is shown when the layout loads and dismissed once an error or a response carrying
 * "status" arrives. The activity is registered on the default EventBus, and any Event.MessageEvent
 * posted while it is registered reloads the list. An empty list hides the ListView and shows a
 * no-contract message instead.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmetor.R;
import com.valmetor.adapter.MyContractAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ContractBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.event.Event;
import com.valmetor.service.RequestService;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的合同
public class MyContractActivity extends BaseActivity {
	private ListView activity_my_contract_lv;
	private MyContractAdapter mAdapter;
	private List<ContractBean> mData = new ArrayList<>();
	private WaitDialog dialog;
	private TextView activity_my_contract_error_txt;

	/**
	 * onStart runs every time the activity returns to the foreground. The isRegistered guard
	 * avoids registering twice, which EventBus rejects with an exception.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onStart, so the event bus holds no reference after
		// destruction.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public String getUMPageName() {
		return "我的合同";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_my_contract);
		dialog = initLoadingGifDialog(this);
		dialog.show();
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		mTitleTextView.setText(appcontext.getResources().getString(R.string.my_contract));

		activity_my_contract_lv = (ListView) findViewById(R.id.activity_my_contract_lv);
		mAdapter = new MyContractAdapter(appcontext, mData);
		activity_my_contract_lv.setAdapter(mAdapter);

		activity_my_contract_error_txt = (TextView) findViewById(R.id.activity_my_contract_error_txt);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);

		activity_my_contract_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyContractActivity.this, ContractDetailsActivity.class);
				// mData is the list last handed to the adapter, so the tapped position indexes the
				// same rows that are shown.
				intent.putExtra("orderNo", mData.get(position).getOrderNo());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.left_imageview:
				this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void initData() {
		RequestService.getContractList(this, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""), new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// A response without "status" leaves the dialog showing and the list untouched.
				if (response.modelData.containsKey("status")) {
					dialog.dismiss();
					String status = response.modelData.get("status").toString();
					// Status is compared as text after toString, so a numeric 200 and the string
					// "200" both match.
					if ("200".equals(status)) {
						mData.clear();
						// This replaces the list reference, which is why the new list is passed to
						// the adapter through setData.
						mData = JSON.parseArray(response.modelData.get("orderList").toString(), ContractBean.class);
						if (mData.size() > 0) {
							mAdapter.setData(mData);
							mAdapter.notifyDataSetChanged();
							activity_my_contract_error_txt.setVisibility(View.GONE);
							activity_my_contract_lv.setVisibility(View.VISIBLE);
						} else {
							activity_my_contract_lv.setVisibility(View.GONE);
							activity_my_contract_error_txt.setText(ResourceUtils.getString(R.string.no_contract));
							activity_my_contract_error_txt.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Runs on the main thread, so initData can touch views; each event triggers a fresh request.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Event.MessageEvent event) {
		initData();
	}
}
