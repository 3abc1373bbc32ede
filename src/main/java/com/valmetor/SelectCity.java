/*
 * Lets the user pick a city from the list of cities the backend serves, then returns that city's
 * name and code to the caller with setResult(0, data) and closes. The list is loaded
 * asynchronously by RequestService.requestAreaList. The user can tap a row, or tap the
 * located-city label when its text matches a name in the loaded list. scId, code and name are
 * public static, so their values outlive each instance and can be read by other code.
 */
package com.valmetor;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.adapter.Openservice_City_List_Adapter;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.AddressBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.DialogUtil;
import com.valmetor.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class SelectCity extends BaseActivity {
	/*已开通的城市*/
	private List<AddressBean> ab_list=new ArrayList<AddressBean>();
	private ListView openservice_city_list;
	// 已开通服务城市适配器
	private Openservice_City_List_Adapter openservice_city_list_adapter;
	//使用id是为了Openservice_City_List_Adapter使用
	public static int scId = -1;
	/**
	 * "101" is the code returned until a city is chosen. Because the field is static, a later
	 * launch in the same process starts from the last chosen code.
	 */
	public static String code="101";
	public static String name="";
	private TextView position_city;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_select_city);
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		pageTitleImageView.setVisibility(View.GONE);
		//当前所在城市
		position_city = (TextView) findViewById(R.id.position_city);
		// The default is null. When nothing is stored, the label keeps the text it has in the
		// layout.
		String city = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.LOCATION_CITY, null);
		if (!TextUtils.isEmpty(city)) {
			position_city.setText(city);
		}
		openservice_city_list=(ListView) findViewById(R.id.openservice_city_list);

	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		position_city.setOnClickListener(this);
		openservice_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The row position indexes ab_list directly, because the adapter was built from
				// that same list.
				scId=position;
				code=ab_list.get(position).getCode();
				name=ab_list.get(position).getName();
				openservice_city_list_adapter.setSelectedPosition(scId);
				openservice_city_list_adapter.notifyDataSetChanged();
				Intent data = new Intent();
				data.putExtra("name", name);
				data.putExtra("code", code);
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
			overridePendingTransition(R.anim.in_anim, R.anim.out_to_up);
			break;
		//当前所在城市
		case R.id.position_city:
			String city=position_city.getText().toString();
			// The placeholder text shown when no location is known is excluded here. The loop does
			// not break, so if names repeat, the last match wins.
			if(!TextUtils.isEmpty(city)&&!city.equals("无法获取当前所在城市,请选择")){
				String cityCode=null;
				for (AddressBean ab :ab_list) {
					if(ab.getName().equals(city)){
						cityCode=ab.getCode();
					}
				}
				// If nothing matches, for example because the list request has not returned yet
				// and ab_list is still empty, the tap does nothing and the screen stays open.
				if(cityCode!=null){
					code=cityCode;
					Intent data = new Intent();
					data.putExtra("name", city);
					data.putExtra("code", code);
					setResult(0, data);
					finish();
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void initData() {
		mTitleTextView.setText("选择城市");
		RequestService.requestAreaList(SelectCity.this,new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				// A response without statusCode is ignored silently, with no toast and no list.
				if(response.modelData.containsKey("statusCode")){
					if(response.modelData.get("statusCode").toString().equals("success")){
						ab_list=JSON.parseArray(response.modelData.get("areaList").toString(),AddressBean.class);
						List<String>list1=new ArrayList<String>();
						for (AddressBean ab:ab_list) {
							list1.add(ab.getName());
						}
						String city=getIntent().getStringExtra("city");
						// Preselects the row named by the "city" extra. If that name is absent,
						// scId keeps its previous static value, which is -1 on first use.
						if(list1.indexOf(city)!=-1){
							scId=list1.indexOf(city);
							code=ab_list.get(scId).getCode();
						}
						Log.i("scIdscIdscIdscIdscId============",String.valueOf(scId));
						openservice_city_list_adapter=new Openservice_City_List_Adapter(appcontext,ab_list);
						openservice_city_list.setAdapter(openservice_city_list_adapter);
						openservice_city_list_adapter.setSelectedPosition(scId);
						openservice_city_list_adapter.notifyDataSetChanged();
					}else{
						DialogUtil.ToastMessage(appcontext,"获取已开通服务城市失败,请重试");
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key exits with the same slide animation as the title's back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_anim, R.anim.out_to_up);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
