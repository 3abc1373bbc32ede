/*
 * Shows an AMap map in one of two modes chosen by the "latitude" Intent extra. When it is 0 or
 * absent, the activity acts as the map's LocationSource: activate starts a high-accuracy location
 * client, and each good fix in onLocationChanged becomes the single marker and enables sending.
 * sendLocation then returns latitude, longitude and address as the result. Otherwise the given
 * point is shown with a marker and the send button is hidden. The activity forwards its lifecycle
 * callbacks to the MapView, and onPause stops location and discards the last fix.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;

public class GaodeMapActivity extends BaseActivity implements LocationSource,
		AMapLocationListener {
	private MapView activity_gaodemap_view;
	private AMap aMap;
	private OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private AMapLocation amap_location = null;
	private Button btn_location_send;
	private LatLng mLocalLatlng;
	private Marker mLocalMarker;

	@Override
	public String getUMPageName() {
		return "发送位置";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_gaodemap);
	}

	@Override
	public void findViewById() {
		btn_location_send = (Button) findViewById(R.id.btn_location_send);
		activity_gaodemap_view = (MapView) findViewById(R.id.activity_gaodemap_view);

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void initData() {
		// MapView.onCreate must get the saved state before getMap is used below.
		activity_gaodemap_view.onCreate(savedinstancestate);
		if (aMap == null) {
			aMap = activity_gaodemap_view.getMap();
		}
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		Intent intent = getIntent();
		double latitude = intent.getDoubleExtra("latitude", 0);
		// A latitude of exactly 0.0 counts as "no location given" and switches to tracking the
		// device location.
		if (latitude == 0) {
			setUpMap();
		} else {
			// 查看传入的位置时隐藏发送按钮
			btn_location_send.setVisibility(View.GONE);
			double longtitude = intent.getDoubleExtra("longitude", 0);
			intent.getStringExtra("address");
			LatLng p = new LatLng(latitude, longtitude);
			// Zoom 18 centres closely on the given point.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, 18));
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(p);
			markerOption.draggable(false);// 设置Marker不可拖动
			markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.icon_marka)));
			// 将Marker设置为贴地显示，可以双指下拉地图查看效果
			markerOption.setFlat(true);// 设置marker平贴地图效果
			aMap.addMarker(markerOption);
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this as LocationSource and enabling the location layer lets the map call
		// activate, which starts the location client.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位类型
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Reuses the launching Intent as the result data, so its other extras go back too.
	 */
	public void sendLocation(View view) {
		// 尚未获得定位结果时不发送
		if (amap_location == null) {
			return;
		}
		Intent intent = getIntent();
		intent.putExtra("latitude", amap_location.getLatitude());
		intent.putExtra("longitude", amap_location.getLongitude());
		intent.putExtra("address", amap_location.getAddress());
		// The result is set before finish so the caller receives it.
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		activity_gaodemap_view.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		activity_gaodemap_view.onPause();
		// Stops updates while the screen is not visible and clears the fix, so a stale location
		// cannot be sent until a new one arrives.
		deactivate();
		amap_location = null;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		activity_gaodemap_view.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写 在activity执行onDestroy时执行activity_gaodemap_view.onDestroy()，实现地图生命周期管理
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After onPause, mlocationClient is normally already null, so the check below usually
		// skips.
		activity_gaodemap_view.onDestroy();
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// mListener is null after deactivate, so fixes arriving after a pause are ignored.
		if (mListener != null && amapLocation != null) {
			// Error code 0 marks a successful fix; any other code goes to the log in the else
			// branch.
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				amap_location = amapLocation;
				mLocalLatlng = new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude());
				// Only the first fix moves the camera; later fixes clear the map, removing every
				// marker, so just the newest one remains.
				if (mLocalMarker == null) {
					// 移到定位中心
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocalLatlng,
							18));
				} else {
					// 只保留最新位置的Marker
					aMap.clear();
				}
				MarkerOptions markerOption = new MarkerOptions();
				markerOption.position(mLocalLatlng);
				markerOption.draggable(false);// 设置Marker不可拖动
				markerOption
						.icon(BitmapDescriptorFactory
								.fromBitmap(BitmapFactory.decodeResource(
										this.getResources(),
										R.drawable.icon_marka)));
				// 将Marker设置为贴地显示，可以双指下拉地图查看效果
				markerOption.setFlat(true);// 设置marker平贴地图效果
				mLocalMarker = aMap.addMarker(markerOption);
				// Sending stays possible from the first good fix onward, since amap_location is
				// now set.
				btn_location_send.setEnabled(true);
			} else {
				// Failures are logged with AMap's code and message and do not change the map or
				// the button.
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The client is built only once per activation; deactivate nulls it, so the next activate
		// builds a fresh one.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 开始定位
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			// Stopping comes before onDestroy, and the field is nulled afterwards so no destroyed
			// client is reused.
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
}
