/*
 * Shows the members of one chat group, given by the "groupId" extra, and returns the tapped
 * member's "nickName" and "userName" with RESULT_OK. The adapter starts on an empty list in
 * findViewById and is refilled when getGroupUserByGroupId answers in initData.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.Select_People_Adapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.entity.UserEntity;
import com.valmetor.service.RequestService;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择提醒谁
 */
public class SelectPeople extends BaseActivity {

    private ListView select_people_list;
    private Select_People_Adapter selectpeople_adapter;
    private List<UserEntity> userList = new ArrayList<UserEntity>();
    private String groupId;

    @Override
    public String getUMPageName() {
        return "选择@的人";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_select_people);
        // groupId is read here, before initData needs it for the member request. It is null if the
        // caller passed no extra.
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);

        select_people_list = (ListView) findViewById(R.id.select_people_list);
        selectpeople_adapter = new Select_People_Adapter(this, userList);
        select_people_list.setAdapter(selectpeople_adapter);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        select_people_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching intent as the result, so the caller also gets back its own
                // extras, such as groupId, alongside the two new ones.
                Intent i = getIntent();
                i.putExtra("nickName", userList.get(position).nickName);
                i.putExtra("userName", userList.get(position).userName);
                setResult(RESULT_OK, i);
                finish();
            }
        });

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
        case R.id.left_imageview:
            // Closing from the title bar sets no result, so the caller sees a cancelled result.
            finish();
            break;

        }

    }

    @Override
    public void initData() {
        mTitleTextView.setText("选择提醒的人");

        RequestService.getGroupUserByGroupId(this, groupId, new Response.Listener<ResponseEntity>() {

            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("userList")) {
                    userList.clear();
                    // The parsed list replaces userList and is handed to the adapter, so later
                    // taps and the adapter index the same list. A response without "userList"
                    // leaves the current entries in place.
                    userList = JSON.parseArray(response.modelData.get("userList").toString(), UserEntity.class);
                    selectpeople_adapter.setData(userList);
                    selectpeople_adapter.notifyDataSetChanged();
                }
            }
        });

    }

}
