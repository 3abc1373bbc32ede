/*
 * Lists the current user's new-house orders and returns the tapped one as an "orderNo" extra with
 * result code 0. The adapter is created on an empty list in findViewById and refilled when
 * getNewHouseList answers in initData. The user id comes from preferences, with an empty string
 * when none is stored.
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
 * 首页切换新家 订单页面
 */
public class SwitchOrderActivity extends BaseActivity {
    private ListView activity_ch_lv;
    private Choose_OrderList_Adapter co_Adapter;
    private List<HouseBean> houseList = new ArrayList<HouseBean>();

    @Override
    public String getUMPageName() {
        return "首页新家切换订单";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_choose_house);
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);

        activity_ch_lv = (ListView) findViewById(R.id.activity_choosehouse_list);
        // The list starts empty, so no row can be tapped before initData's response fills the
        // adapter.
        co_Adapter = new Choose_OrderList_Adapter(appcontext, houseList);
        activity_ch_lv.setAdapter(co_Adapter);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);

        activity_ch_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                // The position indexes houseList, the same list given to the adapter by setData,
                // so the tapped row and the returned order number match.
                mIntent.putExtra("orderNo", houseList.get(position).getOrderNo());
                setResult(0, mIntent);
                finish();
            }
        });

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
        case R.id.left_imageview:
            // Finishing from the title bar sets no result, so the caller receives no orderNo.
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void initData() {
        mTitleTextView.setText(appcontext.getResources().getString(R.string.modify_order));
        RequestService.getNewHouseList(this, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""), new Response.Listener<ResponseEntity>() {

            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("decorateOrderHouseList")) {
                    houseList.clear();
                    // The parsed list replaces houseList. A response without
                    // "decorateOrderHouseList" leaves the shown orders as they were.
                    houseList = JSON.parseArray((response.modelData.get("decorateOrderHouseList")).toString(), HouseBean.class);
                    co_Adapter.setData(houseList);
                    co_Adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
