/*
 * Lets the user pick a city from a server-supplied list of served cities, or take the located city
 * shown at the top, and returns the choice to the caller as "name" and "code" extras with result
 * code 0. initData fetches the list, builds the adapter and highlights a preselected row, and
 * setListener wires the taps that record the choice. The chosen index, code and name live in
 * static fields, so they outlive this activity and can be read by other classes. Each choice is
 * also written to shared preferences before the activity finishes.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.Openservice_City_List_Adapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.AddressBean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已开通服务的城市选择
 */
public class SelectCity extends BaseActivity {

    private ListView openservice_city_list;
    private TextView position_city;

    private List<AddressBean> ab_list = new ArrayList<AddressBean>();
    private Openservice_City_List_Adapter openservice_city_list_adapter;
    /**
     * Static, so a value set on an earlier visit remains until it is changed; -1 means no row is
     * highlighted.
     */
    public static int scId = -1; // 定义一个整形变量，代表已选中城市
    /**
     * Stays at "101" until a city is chosen or matched.
     */
    public static String code = "101";// 选中城市的ID
    public static String name = "";// 选中城市的名称

    @Override
    public String getUMPageName() {
        return "选择城市";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_select_city);
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);

        position_city = (TextView) findViewById(R.id.position_city);
        // If no located city is stored, the label keeps whatever text it already has, and
        // onClickEvent ignores taps when that text is the placeholder prompt.
        String cityname = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.LOCATION_CITY, null);
        if (!TextUtils.isEmpty(cityname))
            position_city.setText(cityname);

        openservice_city_list = (ListView) findViewById(R.id.openservice_city_list);

    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        position_city.setOnClickListener(this);

        // The list has no adapter until initData's response arrives, so any tapped position
        // indexes the loaded ab_list. For a tap on row 1 of [A, B], scId becomes 1, B's code and
        // name are saved and highlighted, and both are returned.
        openservice_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scId = position;
                code = ab_list.get(position).getCode();
                name = ab_list.get(position).getName();
                SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.SELECTED_CITY, name);
                SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.SELECTED_CITY_CODE, code);
                openservice_city_list_adapter.setSelectedPosition(scId);
                openservice_city_list_adapter.notifyDataSetChanged();
                Intent mIntent = new Intent();
                mIntent.putExtra("name", name);
                mIntent.putExtra("code", code);
                setResult(0, mIntent);
                finish();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
        case R.id.position_city:

            String nowlocation = position_city.getText().toString();
            // An empty label, or one showing the placeholder prompt, leaves the activity open with
            // nothing stored.
            if (!TextUtils.isEmpty(nowlocation) && !nowlocation.equals("无法获取当前所在城市,请选择")) {// 如果定位城市有效，则存当前位置为选择城市
                // There is no break, so the last entry with a matching name wins. If the list is
                // not loaded yet or no name matches, the default code "101" is used.
                String foundCode = "101";
                int foundId = -1;
                for (AddressBean ab : ab_list) {
                    if (ab.getName().equals(nowlocation)) {
                        foundCode = ab.getCode();
                        foundId = ab_list.indexOf(ab);
                    }
                }
                // Unlike a list tap, the adapter highlight is not updated here, since the activity
                // finishes right away.
                scId = foundId;
                code = foundCode;
                name = nowlocation;
                // The name and the code are stored together, as on a list tap.
                SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.SELECTED_CITY, nowlocation);
                SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.SELECTED_CITY_CODE, code);
                Intent mIntent = new Intent();
                mIntent.putExtra("name", nowlocation);
                mIntent.putExtra("code", code);
                setResult(0, mIntent);
                finish();
            }

            break;

        case R.id.left_imageview:// 返回键
            // Leaving without a choice stores "北京" as the selected city name, but only when no
            // name is saved yet. The stored city code is left as it was.
            String city = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.SELECTED_CITY, null);
            if (TextUtils.isEmpty(city))
                SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.SELECTED_CITY, "北京");

            finish();
            // The exit animation is applied right after finish, the same as on the hardware back
            // key path in onKeyDown.
            overridePendingTransition(R.anim.in_anim, R.anim.out_to_up);
            break;

        default:
            break;
        }
    }

    @Override
    public void initData() {
        mTitleTextView.setText("选择城市");
        RequestService.requestAreaList(this, new Response.Listener<ResponseEntity>() {

            @Override
            public void onResponse(ResponseEntity response) {
                // A response without statusCode is ignored silently. Only the value "success"
                // loads the list, and any other value shows a retry toast.
                if (response.modelData.containsKey("statusCode")) {
                    if (response.modelData.get("statusCode").toString().equals("success")) {

                        // The parsed list replaces ab_list, and its names are copied into a
                        // parallel list so the caller's "city" extra can be looked up by index.
                        ab_list = JSON.parseArray((response.modelData.get("areaList")).toString(), AddressBean.class);
                        List<String> list = new ArrayList<String>();
                        for (AddressBean ab : ab_list) {
                            list.add(ab.getName());
                        }
                        String city = getIntent().getStringExtra("city");
                        if (!TextUtils.isEmpty(city)) {
                            // Example: with names [A, B, C] and the extra "B", scId becomes 1 and
                            // code takes B's code. If the extra is absent or unmatched, scId keeps
                            // its previous static value, which may come from an earlier visit.
                            if (list.indexOf(city) != -1) {

                                scId = list.indexOf(city);
                                code = ab_list.get(scId).getCode();
                            }
                        }

                        openservice_city_list_adapter = new Openservice_City_List_Adapter(appcontext, ab_list);
                        openservice_city_list.setAdapter(openservice_city_list_adapter);
                        // The highlight is set only for a known index; notifyDataSetChanged then
                        // redraws the rows with it.
                        if (scId != -1) {
                            openservice_city_list_adapter.setSelectedPosition(scId);
                        }
                        openservice_city_list_adapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.getShortToastByString(appcontext, "获取已开通服务城市失败,请重试");
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the title back button and consumes the
        // event. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String city = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.SELECTED_CITY, null);
            if (TextUtils.isEmpty(city))
                SharedPreferenceUtil.setStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.SELECTED_CITY, "北京");

            finish();
            overridePendingTransition(R.anim.in_anim, R.anim.out_to_up);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
