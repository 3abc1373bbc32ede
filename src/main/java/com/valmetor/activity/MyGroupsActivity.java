/*
 * Lists the chat groups of the signed-in user, fetched by the IM login name stored in shared
 * preferences. When there are no groups, an empty-state layout is shown instead. Tapping a group
 * opens ChatActivity in group mode for that group id, but only when the IM SDK reports a login;
 * otherwise a toast asks the user to log in again. The response's "imgDomain" is handed to the
 * adapter together with the list.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.adapter.MyGroupsAdapter;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.MyGroupEntity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.DemoHXSDKHelper;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的专属群组
 */
public class MyGroupsActivity extends BaseActivity {

    private ListView activity_my_groups_list;
    private LinearLayout activity_my_groups_no_groups_layout;//还没有加入群组
    private MyGroupsAdapter mygroups_adapter;
    private List<MyGroupEntity> myGroupEntityList = new ArrayList<>();

    @Override
    public String getUMPageName() {
        return "我的群组";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_my_groups);
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);

        activity_my_groups_no_groups_layout = (LinearLayout) findViewById(R.id.activity_my_groups_no_groups_layout);
        activity_my_groups_list = (ListView) findViewById(R.id.activity_my_groups_list);
        // Starts with an empty image domain; initData replaces it with the server's value.
        mygroups_adapter = new MyGroupsAdapter(this, "", myGroupEntityList);
        activity_my_groups_list.setAdapter(mygroups_adapter);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
        activity_my_groups_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without an IM login no chat screen is opened, only the toast is shown.
                if (DemoHXSDKHelper.getInstance().isLogined()) {
                    Intent intent = new Intent(MyGroupsActivity.this, ChatActivity.class);
                    // 2: group chat
                    intent.putExtra("chatType", 2);
                    // Indexes the list field, which initData keeps identical to the adapter's
                    // list, so the position matches the shown row.
                    intent.putExtra("groupId", myGroupEntityList.get(position).getGroupId());
                    startActivity(intent);
                } else {
                    ToastUtil.getShortToastByString(appcontext, "抱歉，您的账号没有聊天功能，请重新登录");
                }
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
        // The title is set here rather than in findViewById.
        mTitleTextView.setText(appcontext.getResources().getString(R.string.my_exclusive_group));
        RequestService.getMyGroupsList(this,
                SharedPreferenceUtil.getStringSPAttrs(this, SharedPreferenceUtil.AttrInfo.USER_IM_LOGINNAME, ""),
                new Response.Listener<ResponseEntity>() {
                    @Override
                    public void onResponse(ResponseEntity response) {
                        myGroupEntityList.clear();
                        // Re-serializes groupList to a JSON string and parses it into
                        // MyGroupEntity objects, whatever map or array type the response holds.
                        // The field is then replaced by the newly parsed list.
                        myGroupEntityList = JSONArray.parseArray(JSON.toJSONString(response.modelData.get("groupList")), MyGroupEntity.class);
                        // The null check covers a null parse result as well as an empty list; both
                        // cases show the no-groups layout.
                        if (myGroupEntityList != null && myGroupEntityList.size() > 0) {
                            // imgDomain is read only when there is at least one group, and it is
                            // passed together with the list that item clicks index.
                            mygroups_adapter.setData(response.modelData.get("imgDomain").toString(), myGroupEntityList);
                            mygroups_adapter.notifyDataSetChanged();
                            activity_my_groups_list.setVisibility(View.VISIBLE);
                            activity_my_groups_no_groups_layout.setVisibility(View.GONE);
                        } else {
                            activity_my_groups_list.setVisibility(View.GONE);
                            activity_my_groups_no_groups_layout.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

}
