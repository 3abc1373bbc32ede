/*
 * Shows construction sites on an AMap map around the user's position, and lets the user tap a site
 * to see its details and call its manager. A one-shot, high-accuracy location fix starts when the
 * map activates this activity as its location source. The fix recentres the camera and requests
 * the site list for the fix's city code. Each list response replaces map_nearbysite_list and adds
 * one marker per site, with the site's list index as the marker snippet. Tapping a marker redraws
 * the markers with that one highlighted and fills the bottom panel from the entry at that index.
 * When a camera move ends, the map centre is reverse-geocoded, and a different city code clears
 * the map and fetches that city's list; mapListRequestSeq makes sure only the newest list response
 * is applied.
 */
package com.valmetor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ConstructionSiteBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ImageLoadingConfig;
import com.valmetor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图找工地页面
 */
public class NearbyConstructionSiteActivity extends BaseActivity implements LocationSource, AMapLocationListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        AMap.InfoWindowAdapter, AMap.OnMapTouchListener {

    /**
     * Listener the map hands over in activate and that deactivate sets to null; onLocationChanged
     * ignores every fix while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate, then stopped, destroyed and set to null in deactivate, so a
     * non-null value means this activity owns a running or finished location request.
     */
    private AMapLocationClient mlocationClient;
    private MapView activity_nearby_construction_site_map;
    private AMap activity_nearby_construction_site_aMap;
    private LatLng mLocalLatlng;                            //当前位置的经纬度
    private RelativeLayout nearby_site_number_layout;       //查看附近多少工地
    private TextView nearby_site_number_txt;                //附近多少工地
    private LinearLayout nearby_site_details_bottom_layout; //地图的工地
    private TextView nearby_site_position_txt;              //工地位置
    private TextView nearby_site_housetype_and_area;        //户型和面积
    private TextView nearby_site_construction_state;        //工地状态
    private TextView nearby_site_project_manager;           //工地经理
    private ImageView nearby_site_right_visit;              //拨打电话
    private GeocodeSearch geocoderSearch;                   //获取地址的类
    private LatLonPoint latLonPoint;                        //地图屏幕的中心点的经纬度
    private ImageView nearby_site_displaypicture;           //展示图片
    /**
     * City code of the site list now shown; it is set from the location fix and compared in
     * onRegeocodeSearched to decide whether a camera move needs a new list.
     */
    private String zoneCode;                                //当前城市码
    /**
     * Marker snippets are indexes into this list, so they only point at the right site while the
     * markers on the map were built from the current contents.
     */
    private List<ConstructionSiteBean> map_nearbysite_list = new ArrayList<ConstructionSiteBean>();
    /**
     * Raised before each getMapList call; each callback keeps its own copy and drops its response
     * if a newer request has been made since. For example, the fix sends request 1 and a pan to
     * another city sends request 2; if request 1 answers last, 1 != 2 and it is ignored.
     */
    private int mapListRequestSeq;                          //最新一次工地列表请求的序号
    private AMapLocationClientOption mLocationOption;
    /**
     * Filled from the tapped site in onMarkerClick; it stays empty until a marker is tapped, and
     * the call button then shows a toast instead of dialling.
     */
    private String telephone = "";                          //工地经理的号码

    public static final String BROADCAST_NEARBY_SITE = "com.valmetor.nearbyconstructionsite";
    /**
     * Registered in initData and unregistered in onDestroy, so it only receives broadcasts while
     * this activity exists.
     */
    private BroadcastReceiver NearbySiteReceiver = new BroadcastReceiver() {    //广播接收者
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a null context or intent before the action is read.
            if (context == null || intent == null) return;
            if (intent.getAction().equalsIgnoreCase(BROADCAST_NEARBY_SITE)) {
            }
        }
    };

    @Override
    public String getUMPageName() {
        return "附近工地";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_nearby_construction_site);
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        nearby_site_number_layout = (RelativeLayout) findViewById(R.id.nearby_site_number_layout);
        nearby_site_number_txt = (TextView) findViewById(R.id.nearby_site_number_txt);
        activity_nearby_construction_site_map = (MapView) findViewById(R.id.activity_nearby_construction_site_map);
        nearby_site_details_bottom_layout = (LinearLayout) findViewById(R.id.nearby_site_details_bottom_layout);
        nearby_site_position_txt = (TextView) findViewById(R.id.nearby_site_position_txt);
        nearby_site_displaypicture = (ImageView) findViewById(R.id.nearby_site_displaypicture);
        nearby_site_housetype_and_area = (TextView) findViewById(R.id.nearby_site_housetype_and_area);
        nearby_site_construction_state = (TextView) findViewById(R.id.nearby_site_construction_state);
        nearby_site_project_manager = (TextView) findViewById(R.id.nearby_site_project_manager);
        nearby_site_right_visit = (ImageView) findViewById(R.id.nearby_site_right_visit);

    }

    /**
     * The activity itself handles these clicks, and they arrive in onClickEvent; taps on the count
     * layout and the detail panel fall through to its default branch.
     */
    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        nearby_site_number_layout.setOnClickListener(this);
        nearby_site_details_bottom_layout.setOnClickListener(this);
        nearby_site_right_visit.setOnClickListener(this);

    }

    @Override
    public void onClickEvent(View v) {
        // Only the call button and the title's back button act here.
        switch (v.getId()) {
            case R.id.nearby_site_right_visit:         //拨打电话
                // TextUtils.isEmpty covers both null and "", so a site without a number shows the
                // toast rather than starting a call.
                if (!TextUtils.isEmpty(telephone)) {
                    CustomCommonUtil.stepToCallPhone(this, telephone);
                } else {
                    ToastUtil.getShortToastByString(appcontext, "未获取到手机号");
                }
                break;
            case R.id.left_imageview:   //返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        IntentFilter nearby_site_filter = new IntentFilter(BROADCAST_NEARBY_SITE);
        nearby_site_filter.addAction(BROADCAST_NEARBY_SITE);
        // Paired with unregisterReceiver in onDestroy; without that the activity would leak the
        // receiver.
        registerReceiver(NearbySiteReceiver, nearby_site_filter);
        mTitleTextView.setText("附近工地");
        // The MapView must get onCreate before getMap is used and before the later lifecycle calls
        // are forwarded to it.
        activity_nearby_construction_site_map.onCreate(savedinstancestate);

        // The map object is fetched only once, so the listeners and style set in setUpMap stay
        // attached to the same instance.
        if (activity_nearby_construction_site_aMap == null) {
            activity_nearby_construction_site_aMap = activity_nearby_construction_site_map.getMap();
        }
        activity_nearby_construction_site_aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        setUpMap();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {

        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.current_location_img));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细

        activity_nearby_construction_site_aMap.setMyLocationStyle(myLocationStyle);
        // The location source must be set before setMyLocationEnabled(true), because enabling the
        // layer is what makes the map call activate on this activity and start the fix.
        activity_nearby_construction_site_aMap.setLocationSource(this);// 设置定位监听
        activity_nearby_construction_site_aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        activity_nearby_construction_site_aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // LOCATE mode locates once and moves to that point, which matches the single-shot client
        // option set in activate.
        activity_nearby_construction_site_aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        /******以下设置一些监听点*******/
        activity_nearby_construction_site_aMap.setOnMapLoadedListener(this);
        activity_nearby_construction_site_aMap.setOnMarkerClickListener(this);
        activity_nearby_construction_site_aMap.setOnInfoWindowClickListener(this);
        activity_nearby_construction_site_aMap.setInfoWindowAdapter(this);
        activity_nearby_construction_site_aMap.setOnMapTouchListener(this);
        activity_nearby_construction_site_aMap.setOnCameraChangeListener(this);
        // getAddress uses geocoderSearch, so this must run before the first onCameraChangeFinish;
        // its results come back to onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle event forwarded to it to pause and resume its
        // rendering.
        activity_nearby_construction_site_map.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        activity_nearby_construction_site_map.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle that the activity later passes
        // to onCreate.
        activity_nearby_construction_site_map.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Releases the map, the location client and the receiver; unregisterReceiver throws if the
        // receiver is not registered, and that exception is swallowed so teardown can finish.
        super.onDestroy();
        activity_nearby_construction_site_map.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        if (NearbySiteReceiver != null) {
            try {
                unregisterReceiver(NearbySiteReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix that arrives after deactivate has set mListener to null is dropped; an error code
        // of 0 means success, and any other code goes to the error branch.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {

                // Stored so that onRegeocodeSearched only fetches again when the camera ends up in
                // a different city.
                zoneCode = amapLocation.getCityCode();
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                mLocalLatlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Zoom level 13 centred on the fix; the site markers are added later, once the
                // list response arrives.
                activity_nearby_construction_site_aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocalLatlng, 13));    //移动地图至当前的位置

                if (amapLocation.getCityCode() != null) {
                    // Capturing the new sequence number in a final local lets the callback tell
                    // whether its request is still the newest one.
                    final int requestSeq = ++mapListRequestSeq;

                    RequestService.getMapList(this, amapLocation.getCityCode(), new Response.Listener<ResponseEntity>() {
                        @Override
                        public void onResponse(ResponseEntity response) {
                            if (requestSeq != mapListRequestSeq) return;
                            if (response.modelData.containsKey("constructionSiteList")) {
                                // Replaces the whole list; markers still on the map from an
                                // earlier list keep snippets that now index this new list.
                                map_nearbysite_list = JSON.parseArray(response.modelData.get("constructionSiteList").toString(), ConstructionSiteBean.class);
                                if (map_nearbysite_list.size() > 0) {

                                    // With 5 sites the text is "附近有5个工地", and getStartEndPosition
                                    // finds "5个" in it, so only that part is drawn in the
                                    // highlight colour.
                                    final String str_nearbysite_number = "附近有" + map_nearbysite_list.size() + "个工地";
                                    String[] substrarray = {map_nearbysite_list.size() + "个"};
                                    List<int[]> startendlist = CustomCommonUtil.getStartEndPosition(substrarray, str_nearbysite_number);

                                    nearby_site_number_txt.setText(CustomCommonUtil.getForegroundColorSpan(str_nearbysite_number, startendlist, appcontext.getResources().getColor(R.color.a)));

                                    // The green icon is decoded once and shared by every marker in
                                    // this loop.
                                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_location_green));

                                    for (int i = 0; i < map_nearbysite_list.size(); i++) {
                                        MarkerOptions markerOption = new MarkerOptions();
                                        // Latitude and longitude come as values parsed by
                                        // Double.valueOf; a null or non-numeric value throws at
                                        // this point.
                                        markerOption.position(new LatLng(Double.valueOf(map_nearbysite_list.get(i).getLat()), Double.valueOf(map_nearbysite_list.get(i).getLng())));
                                        // The snippet holds the site's index in
                                        // map_nearbysite_list, and onMarkerClick uses it to find
                                        // the site's details.
                                        markerOption.title(amapLocation.getCity()).snippet(String.valueOf(i));
                                        markerOption.draggable(false);
                                        markerOption.icon(bitmap);
                                        markerOption.setFlat(true);
                                        activity_nearby_construction_site_aMap.addMarker(markerOption);
                                    }
                                } else {
                                    nearby_site_number_txt.setText(appcontext.getResources().getString(R.string.no_nearby_construction_site));
                                }
                            }
                        }
                    });
                }

            } else {
                // Built from the SDK's error code and message, then logged and shown as a toast.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                ToastUtil.getShortToastByString(appcontext, errText);

            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is always replaced, but a new client is only created when none exists, so
        // calling activate again while a client is alive starts no second request.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(appcontext);
            mLocationOption = new AMapLocationClientOption();
            //设置为单次定位
            mLocationOption.setOnceLocation(true);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Fixes are delivered to onLocationChanged on this activity.
            mlocationClient.setLocationListener(this);
            mlocationClient.setLocationOption(mLocationOption);
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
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
            // Stops and releases the client and sets it to null, so the next activate builds a
            // fresh client and starts a new single fix.
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Shows the tapped marker's title and the number of markers now in the visible part of the
        // map.
        ToastUtil.getShortToastByString(appcontext,
                "你点击了infoWindow窗口" + marker.getTitle());
        ToastUtil.getShortToastByString(appcontext,
                "当前地图可视区域内Marker数量:" + activity_nearby_construction_site_aMap.getMapScreenMarkers().size());
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null from both adapter methods leaves the map's default info window in use.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * 监听点击自定义marker事件回调
     * <p/>
     * 监听点Marker事件回调。
     * 返回true：表示该监听事件已经被消费，地图终止监听点marker事件
     * 返回false：该监听事件尚未被消费，点marker事件会被继续分发
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker added in this class has a numeric index as its snippet, so parsing it gives
        // the tapped site's position in the list.
        int temp_ID = Integer.valueOf(marker.getSnippet());

        // Removes all markers so the whole set can be redrawn with only the tapped one in a
        // different icon.
        activity_nearby_construction_site_aMap.clear();


        for (int i = 0; i < map_nearbysite_list.size(); i++) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(Double.valueOf(map_nearbysite_list.get(i).getLat()), Double.valueOf(map_nearbysite_list.get(i).getLng())));
            markerOption.draggable(false);
            markerOption.snippet(String.valueOf(i));
            // With four sites and the marker "2" tapped, marker 2 gets the orange icon and markers
            // 0, 1 and 3 stay green; the snippets are kept so later taps still find their sites.
            if (temp_ID == i) {
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_location_orange)));
            } else {
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_location_green)));
            }
            markerOption.setFlat(true);
            activity_nearby_construction_site_aMap.addMarker(markerOption);
        }

        // Shows the detail panel, which the next touch on the map hides again in onTouch.
        nearby_site_details_bottom_layout.setVisibility(View.VISIBLE);
        nearby_site_position_txt.setText(map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getAddress());

        // A site with no image URL shows the default picture, and the same picture is passed to
        // the loader for use while loading and on failure.
        if (!TextUtils.isEmpty(map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getListImg())) {
            ImageLoadingConfig.displayImage(map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getListImg(), nearby_site_displaypicture, R.drawable.nearbysite_default_img, R.drawable.nearbysite_default_img);
        } else {
            nearby_site_displaypicture.setImageResource(R.drawable.nearbysite_default_img);
        }


        // Built as house type, a colon, the area and then "㎡", for example a house type of X and
        // an area of 120 give "X:120㎡".
        nearby_site_housetype_and_area.setText(map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getHouseType() + ":" +
                map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getArea() + "㎡");

        nearby_site_construction_state.setText("状态:" + map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getStateDesc());

        nearby_site_project_manager.setText("客户经理:" + map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getProjectManager());
        // Saved for the call button; it may be empty, which onClickEvent handles with a toast.
        telephone = map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getTelephone();
        // Returning true marks the tap as handled, so the map's own marker-click handling does not
        // run.
        return true;
    }

    /**
     * 地图的事件监听
     */

    @Override
    public void onTouch(final MotionEvent motionEvent) {
        // Any touch on the map hides the site detail panel.
        nearby_site_details_bottom_layout.setVisibility(View.GONE);
    }

    /**
     * 手指抬起，移动地图，响应事件
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 根据地图手指在上面拖动完毕时 地图可视区域中心点会发生改变的经纬度 进行逆向地址解析
     *
     * @param cameraPosition
     */

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.i("移动后", (cameraPosition.target).toString());
        // The new centre of the visible map becomes the point that is reverse-geocoded.
        latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        getAddress(latLonPoint);
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Looks up an address within 200 metres of the point, in AMap coordinates; the result
        // arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * 逆地理编码查询结果回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The formatted address is only logged here; it does not change the page.
        if (result != null && result.getRegeocodeAddress() != null) {
            Log.i("逆向地理编码回调", result.getRegeocodeAddress().getFormatAddress());
        }
        if (rCode == 0 && result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getCityCode() != null) {    //此次逆地理解析到的城市码 不等于当前的城市
            // Staying in the same city keeps the current list and markers; only a change of city
            // code, for example from city A to city B, starts a new request.
            if (!result.getRegeocodeAddress().getCityCode().equals(zoneCode)) {
                zoneCode = result.getRegeocodeAddress().getCityCode();
                // The old city's markers are removed before the request is sent, because their
                // snippets index the list that is about to be replaced.
                activity_nearby_construction_site_aMap.clear();
                final int requestSeq = ++mapListRequestSeq;
                RequestService.getMapList(this, result.getRegeocodeAddress().getCityCode(), new Response.Listener<ResponseEntity>() {
                    @Override
                    public void onResponse(ResponseEntity response) {
                        // Drops the response if another list request has been made since this one,
                        // whether from a later pan or from the location fix.
                        if (requestSeq != mapListRequestSeq) return;
                        if (response.modelData.containsKey("constructionSiteList")) {
                            map_nearbysite_list = JSON.parseArray(response.modelData.get("constructionSiteList").toString(), ConstructionSiteBean.class);
                            if (map_nearbysite_list.size() > 0) {
                                final String str_nearbysite_number = "附近有" + map_nearbysite_list.size() + "个工地";
                                String[] substrarray = {map_nearbysite_list.size() + "个"};
                                List<int[]> startendlist = CustomCommonUtil.getStartEndPosition(substrarray, str_nearbysite_number);
                                nearby_site_number_txt.setText(CustomCommonUtil.getForegroundColorSpan(str_nearbysite_number, startendlist, appcontext.getResources().getColor(R.color.a)));

                                for (int i = 0; i < map_nearbysite_list.size(); i++) {
                                    MarkerOptions markerOption = new MarkerOptions();
                                    markerOption.position(new LatLng(Double.valueOf(map_nearbysite_list.get(i).getLat()), Double.valueOf(map_nearbysite_list.get(i).getLng())));
                                    // Here the marker title is the site's address, and the snippet
                                    // again holds its list index for onMarkerClick.
                                    markerOption.title(map_nearbysite_list.get(i).getAddress()).snippet(String.valueOf(i));
                                    markerOption.draggable(false);
                                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_location_green)));
                                    markerOption.setFlat(true);
                                    activity_nearby_construction_site_aMap.addMarker(markerOption);
                                }
                            } else {
                                // An empty list for the new city shows the "no nearby sites" text,
                                // and no markers are added.
                                nearby_site_number_txt.setText(appcontext.getResources().getString(R.string.no_nearby_construction_site));

                            }
                        }
                    }
                });
            }
        }
    }
}
