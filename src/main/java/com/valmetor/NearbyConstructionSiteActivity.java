/*
 * Shows construction sites on a map around the user's location, and again around wherever the map
 * is panned to. A one-shot high-accuracy location fix supplies a city code. Each new city code
 * clears the map, requests that city's site list and adds one marker per site, with the site's
 * list index stored as the marker snippet. When the camera stops moving, a reverse geocode of the
 * map centre yields a city code, and only a code different from zoneCode starts another load.
 * Tapping a marker redraws all markers with that one highlighted and fills the bottom detail
 * panel, whose phone number drives the call button; a sequence counter lets only the latest list
 * response take effect.
 */
package com.valmetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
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
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.ConstructionSiteBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CommonUtil;
import com.valmetor.util.DialogUtil;
import com.valmetor.util.ImageLoadingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The map and geocoder callbacks below are all routed to this activity by setUpMap, so each
 * interface here is bound to one registration there.
 */
public class NearbyConstructionSiteActivity extends BaseActivity implements
		                                                            AMap.OnMapTouchListener,LocationSource,AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,AMap.InfoWindowAdapter  {
    /**
     * Action of the intent filter built in initData; the receiver compares incoming actions
     * against it ignoring case.
     */
    public static final String BROADCAST_NEARBY_SITE="com.valmetor.nearbyconstructionsite";
    private MapView activity_nearby_construction_site_map;//地图容器视图
    private AMap activity_nearby_construction_site_aMap;
    private TextView nearby_site_number_txt;//工地数量
    private RelativeLayout nearby_site_number_layout;
    private OnLocationChangedListener mListener;
    /**
     * Created in activate and released in deactivate or onDestroy, so it is null whenever no
     * location request is running.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Sites from the latest accepted response; marker snippets are indexes into this list, which
     * is why the map is cleared whenever a new list is requested.
     */
    private List<ConstructionSiteBean> map_nearbysite_list = new ArrayList<ConstructionSiteBean>();//工地列表
    private GeocodeSearch geocoderSearch;//设置地理编码
    private LinearLayout nearby_site_details_bottom_layout;//底部工地订单信息布局
    private TextView nearby_site_position_txt;//工地详细订单地址
    private ImageView nearby_site_displaypicture,nearby_site_right_visit;//工地展示图片/联系项目经理按钮
    private TextView nearby_site_housetype_and_area;//房屋户型和面积
    private TextView nearby_site_construction_state;//工地状态
    private TextView nearby_site_project_manager;//项目经理
    /**
     * Centre of the camera after its last move, converted to the geocoder's point type.
     */
    private LatLonPoint latLonPoint;//地图中心经纬度
    /**
     * Phone number of the last tapped site; it starts empty, so the call button only shows a toast
     * until a marker is tapped.
     */
    private String telephone="";
    /**
     * City code of the last list that was requested; a reverse geocode returning this same code
     * does not reload.
     */
    private String zoneCode;
    /**
     * Incremented before every list request; each response captures its own value and is dropped
     * if a newer request has started. Example: a location load takes 1, a pan to another city
     * takes 2, and if response 1 arrives last, 1 != 2 so it is ignored.
     */
    private int mapListRequestSeq;//最近一次工地列表请求序号

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_nearby_construction_site);
    }

    @Override
    public void findViewById() {
        // getTitleId comes from BaseActivity and must run before pageTitleImageView is used here.
        getTitleId();
        pageTitleImageView.setVisibility(View.GONE);
        nearby_site_number_layout=(RelativeLayout)findViewById(R.id.nearby_site_number_layout);
        nearby_site_number_txt=(TextView)findViewById(R.id.nearby_site_number_txt);
        activity_nearby_construction_site_map=(MapView)findViewById(R.id.activity_nearby_construction_site_map);
        nearby_site_details_bottom_layout=(LinearLayout)findViewById(R.id.nearby_site_details_bottom_layout);
        nearby_site_position_txt=(TextView)findViewById(R.id.nearby_site_position_txt);
        nearby_site_displaypicture=(ImageView)findViewById(R.id.nearby_site_displaypicture);
        nearby_site_housetype_and_area=(TextView)findViewById(R.id.nearby_site_housetype_and_area);
        nearby_site_construction_state=(TextView)findViewById(R.id.nearby_site_construction_state);
        nearby_site_project_manager=(TextView)findViewById(R.id.nearby_site_project_manager);
        nearby_site_right_visit=(ImageView)findViewById(R.id.nearby_site_right_visit);
    }

    @Override
    public void setListener() {
        // All three views report clicks to onClickEvent, which has a case only for the visit
        // button.
        nearby_site_number_layout.setOnClickListener(this);
        nearby_site_details_bottom_layout.setOnClickListener(this);
        nearby_site_right_visit.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
       switch (v.getId()){
           case R.id.nearby_site_right_visit:
               // A null or empty number, for example before any marker was tapped, shows a toast
               // instead of dialing.
               if((!TextUtils.isEmpty(telephone))){
                   CommonUtil.stepToCallPhone(NearbyConstructionSiteActivity.this,telephone);
               }else {
                   DialogUtil.ToastMessage(appcontext,"未获取到手机号");
               }
               break;
       }
    }

    @Override
    public void initData() {
        IntentFilter nearby_site_filter = new IntentFilter(BROADCAST_NEARBY_SITE);
        nearby_site_filter.addAction(BROADCAST_NEARBY_SITE);
        // Registered here and unregistered in onDestroy.
        registerReceiver(NearbySiteReceiver, nearby_site_filter);
        mTitleTextView.setText("附近工地");
        // MapView must receive onCreate with the saved state before getMap is called on it.
        activity_nearby_construction_site_map.onCreate(savedinstancestate);
        // getMap runs only once, so a repeated initData keeps the same AMap instance.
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
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_img));//设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置圆形的边框颜色
        myLocationStyle.strokeWidth(5);//设置圆形的边框粗细
        activity_nearby_construction_site_aMap.setMyLocationStyle(myLocationStyle);
        // With this activity as the location source, enabling the location layer below makes the
        // map call activate, which starts the fix.
        activity_nearby_construction_site_aMap.setLocationSource(this);// 设置定位监听
        activity_nearby_construction_site_aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        activity_nearby_construction_site_aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // This locate mode takes one position and moves the camera to it.
        activity_nearby_construction_site_aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        activity_nearby_construction_site_aMap.setOnMapLoadedListener(this);//地图加载完成回调
        activity_nearby_construction_site_aMap.setOnMarkerClickListener(this);//marker点击事件监听
        activity_nearby_construction_site_aMap.setOnInfoWindowClickListener(this);//infowindow点击事件监听
        activity_nearby_construction_site_aMap.setInfoWindowAdapter(this);//定制infowindow
        activity_nearby_construction_site_aMap.setOnMapTouchListener(this);//地图控件手势监听
        activity_nearby_construction_site_aMap.setOnCameraChangeListener(this);//设置地图状态顺利发生变化时的回调接口
        // Used by getAddress; results arrive in onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);//地理编码
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to receive each lifecycle call of the activity, as in onPause,
        // onSaveInstanceState and onDestroy below.
        activity_nearby_construction_site_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activity_nearby_construction_site_map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        activity_nearby_construction_site_map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity_nearby_construction_site_map.onDestroy();
        // The client is null here if deactivate already released it or activate never ran.
        if(null != mlocationClient){
            mlocationClient.onDestroy();
        }
        if(null!=NearbySiteReceiver){
            // Any exception from unregistering is caught and ignored, so onDestroy still
            // completes.
            try {
                unregisterReceiver(NearbySiteReceiver);
            }catch (Exception e){

            }

        }
    }

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // mListener is null after deactivate, so a fix arriving later is dropped without any
        // request.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // Set before the request so that a following reverse geocode of the same city does
                // not start a second load.
                zoneCode = amapLocation.getCityCode();
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                if( amapLocation.getCityCode()!= null){
                    final int requestSeq = ++mapListRequestSeq;
                    // Clearing before the request removes markers whose snippets index the old
                    // list.
                    activity_nearby_construction_site_aMap.clear();
                    RequestService.getMapList(this,amapLocation.getCityCode(), new Response.Listener<ResponseEntity>() {
                        @Override
                        public void onResponse(ResponseEntity response) {
                            // A response from an older request is discarded, so an earlier city's
                            // sites never overwrite the latest list.
                            if (requestSeq != mapListRequestSeq) {
                                return;
                            }
                            // A response without this key leaves the list and the count text as
                            // they were.
                            if (response.modelData.containsKey("constructionSiteList")) {
                                // The map is cleared before this load, so the index snippets
                                // match this list.
                                map_nearbysite_list = JSON.parseArray(response.modelData.get("constructionSiteList").toString(), ConstructionSiteBean.class);
                                if (map_nearbysite_list.size() > 0) {
                                    // For 12 sites the text contains the substring "12个";
                                    // getStartEndPosition locates it and getForegroundColorSpan
                                    // colours that part.
                                    String str_nearbysite_number = "附近有" + map_nearbysite_list.size() + "个工地";
                                    String[] substrarray = {map_nearbysite_list.size() + "个"};
                                    List<int[]> startendlist = CommonUtil.getStartEndPosition(substrarray, str_nearbysite_number);
                                    nearby_site_number_txt.setText(CommonUtil.getForegroundColorSpan(str_nearbysite_number, startendlist, appcontext.getResources().getColor(R.color.a)));
                                    for (int i = 0; i < map_nearbysite_list.size(); i++) {
                                        MarkerOptions markerOption = new MarkerOptions();
                                        // Latitude and longitude are parsed from the bean's
                                        // values; a non-numeric value makes Double.valueOf throw
                                        // NumberFormatException.
                                        markerOption.position(new LatLng(Double.valueOf(map_nearbysite_list.get(i).getLat()), Double.valueOf(map_nearbysite_list.get(i).getLng())));//设置marker位置
                                        // The snippet holds index i so onMarkerClick can find the
                                        // site; the title here is the located city's name.
                                        markerOption.title(amapLocation.getCity()).snippet(String.valueOf(i));//marker的内容
                                        markerOption.draggable(false);//不可拖动
                                        // Every marker starts green; the orange icon is only used
                                        // after a tap.
                                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_location_green)));
                                        markerOption.setFlat(true);//尖头是否平贴在地面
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
                // A non-zero error code is logged and shown as a toast with its code and message.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
                DialogUtil.ToastMessage(appcontext,errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // Stored so onLocationChanged can hand the fix back to the map to draw the location dot.
        mListener = listener;
        // The client is built only once; a repeated activate while it exists just replaces the
        // listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(appcontext);
            mLocationOption = new AMapLocationClientOption();
            // One fix per activation, so the location path loads sites once; later loads come from
            // camera moves.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationListener(this);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // The client is stopped, destroyed and set to null, so the next activate builds a new one
        // and takes a fresh fix.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here and from getInfoWindow leaves the info window to AMap's default
        // view.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Shows the marker's title, then the number of markers currently on screen.
        DialogUtil.ToastMessage(appcontext,"你点击了infoWindow窗口" + marker.getTitle());
        DialogUtil.ToastMessage(appcontext,"当前地图可视区域内Marker数量:" + activity_nearby_construction_site_aMap.getMapScreenMarkers().size());
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The snippet is parsed back to a list index; a non-numeric snippet makes Integer.valueOf
        // throw NumberFormatException.
        int temp_ID=Integer.valueOf(marker.getSnippet());
        // All markers are redrawn instead of changing one icon. Example: tapping snippet "2" in a
        // list of four gives indexes 0, 1 and 3 green and 2 orange.
        activity_nearby_construction_site_aMap.clear();//先清空所有marker，再添加
        for(int i=0;i<map_nearbysite_list.size();i++) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(Double.valueOf(map_nearbysite_list.get(i).getLat()), Double.valueOf(map_nearbysite_list.get(i).getLng())));//设置marker位置
            markerOption.draggable(false);//不可拖动
            markerOption.snippet(String.valueOf(i));
            if (temp_ID==i){
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_location_orange)));
            }else {
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_location_green)));//marker显示的图片
            }
            markerOption.setFlat(true);//尖头是否平贴在地面
            activity_nearby_construction_site_aMap.addMarker(markerOption);
        }
        // The panel stays visible until onTouch hides it.
        nearby_site_details_bottom_layout.setVisibility(View.VISIBLE);
        nearby_site_position_txt.setText(map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getAddress());
        // An empty image URL shows the default picture directly; otherwise the same default
        // drawable is passed twice to displayImage together with the URL.
        if((!TextUtils.isEmpty(map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getListImg()))){
            ImageLoadingConfig.displayImage(map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getListImg(),nearby_site_displaypicture,R.drawable.nearbysite_default_img,R.drawable.nearbysite_default_img);
        }else {
            nearby_site_displaypicture.setImageResource(R.drawable.nearbysite_default_img);
        }
        // House type and area are joined as "type:area" followed by ㎡.
        nearby_site_housetype_and_area.setText(map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getHouseType()+":"+map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getArea()+"㎡");
        nearby_site_construction_state.setText("状态:"+map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getStateDesc());
        nearby_site_project_manager.setText("项目经理:"+map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getProjectManager());
        // Stored for the call button in onClickEvent.
        telephone=map_nearbysite_list.get(Integer.valueOf(marker.getSnippet())).getTelephone();
        // Returning true consumes the click, so AMap's default marker-click handling is skipped.
        return true;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any touch on the map hides the detail panel.
        nearby_site_details_bottom_layout.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is handled; key-up and other keys go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Double-press to exit: the first press records exitTime and shows a toast. Example:
            // with exitTime 10000, a press at 11500 (gap 1500) exits, while a press at 12500 (gap
            // 2500) shows the toast again and resets exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis(); // 更新exitTime
            } else {
                ((IKJApp) getApplication()).getRequestQueue().stop();
                ((IKJApp) getApplication()).getImageLoader().stop();
                System.gc();
                System.exit(0); // 否则退出程序
            }
            // Both branches consume the back press, so super never finishes the activity for it.
            return true; // 消费event
        }
        return super.dispatchKeyEvent(event); // 继续原有的动作
    }

    /**
     * 移动之前
     * @param cameraPosition
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 移动之后
     * @param cameraPosition
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.i("移动后",cameraPosition.target.toString());
        // Stored as the geocoder's point type, then reverse geocoded to find the city under the
        // map centre.
        latLonPoint=new LatLonPoint(cameraPosition.target.latitude,cameraPosition.target.longitude);
        getAddress(latLonPoint);
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // The call is asynchronous, and its result can arrive after other list requests; the
        // sequence counter in onRegeocodeSearched orders them.
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 逆向地理编码回调
     * @param regeocodeResult
     * @param i
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The formatted address is only logged when the result contains an address.
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            Log.i("逆向地理编码回调",regeocodeResult.getRegeocodeAddress().getFormatAddress());
        }
        // Reloads only when i is 0, a city code is present and it differs from zoneCode, so pans
        // within the same city keep the current markers.
        if(i==0&&regeocodeResult!=null && regeocodeResult.getRegeocodeAddress() != null&& regeocodeResult.getRegeocodeAddress().getCityCode()!=null && !regeocodeResult.getRegeocodeAddress().getCityCode().equals(zoneCode)){
            // Updated before the request so further pans in the new city during the load do not
            // start duplicates.
            zoneCode=regeocodeResult.getRegeocodeAddress().getCityCode();
            final int requestSeq = ++mapListRequestSeq;
            // Cleared for the same reason as the location path: snippets must index the list about
            // to be loaded.
            activity_nearby_construction_site_aMap.clear();
            RequestService.getMapList(this,regeocodeResult.getRegeocodeAddress().getCityCode(), new Response.Listener<ResponseEntity>() {
                @Override
                public void onResponse(ResponseEntity response) {
                    // Stale responses are dropped exactly as in onLocationChanged.
                    if (requestSeq != mapListRequestSeq) {
                        return;
                    }
                    if (response.modelData.containsKey("constructionSiteList")){
                        map_nearbysite_list = JSON.parseArray(response.modelData.get("constructionSiteList").toString(),ConstructionSiteBean.class);
                        if(map_nearbysite_list.size()>0){
                            // Built the same way as in onLocationChanged: the "count个" substring
                            // of the text is coloured.
                            String str_nearbysite_number="附近有"+map_nearbysite_list.size()+"个工地";
                            String[] substrarray={map_nearbysite_list.size()+"个"};
                            List<int[]> startendlist=CommonUtil.getStartEndPosition(substrarray,str_nearbysite_number);
                            nearby_site_number_txt.setText(CommonUtil.getForegroundColorSpan(str_nearbysite_number,startendlist,appcontext.getResources().getColor(R.color.a)));
                            for(int i=0;i<map_nearbysite_list.size();i++){
                                MarkerOptions markerOption = new MarkerOptions();
                                markerOption.position(new LatLng(Double.valueOf(map_nearbysite_list.get(i).getLat()), Double.valueOf(map_nearbysite_list.get(i).getLng())));//设置marker位置
                                // Unlike the location path, the title here is the site's own
                                // address; the snippet is still the list index read by
                                // onMarkerClick.
                                markerOption.title(map_nearbysite_list.get(i).getAddress()).snippet(String.valueOf(i));//marker的内容
                                markerOption.draggable(false);//不可拖动
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_location_green)));
                                markerOption.setFlat(true);//尖头是否平贴在地面
                                activity_nearby_construction_site_aMap.addMarker(markerOption);
                            }
                        }else{
                            // An empty list only changes the count text; no markers are added.
                            nearby_site_number_txt.setText(appcontext.getResources().getString(R.string.no_nearby_construction_site));
                        }
                    }
                }
            });
        }

    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver NearbySiteReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent is ignored before the action is read.
            if (context != null&&intent!=null) {
                if (intent.getAction().equalsIgnoreCase(BROADCAST_NEARBY_SITE)) {

                }
            }
        }
    };
}
