/*
 * Shows one chat group's details: a grid of members, the user's group nickname, and rows that open
 * the decoration log, chat history search, complaints, nickname editing and an invite dialog. The
 * groupId comes from the launching Intent. initData sends two requests whose callbacks fill shared
 * fields. getGroupDetail sets orderNo, address and name, shows or hides the invite row, and
 * replaces the member list. The invitation-code request sets invitationCode and inviteUrl, which
 * the dialog reads later. Click handlers read these fields as they stand, so before the responses
 * arrive they still hold their empty initial strings.
 */
package com.valmetor.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.application.IKJApp;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.entity.UserEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.ToastUtil;
import com.valmetor.view.MyPullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群详情
 *
 */
public class GroupDetailsActivity extends BaseActivity {
    private static final int REQUEST_CODE_ADD_USER = 0;
    private static final int REQUEST_CODE_EXIT = 1;
    private static final int REQUEST_CODE_EXIT_DELETE = 2;
    private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
    private static final int REQUEST_CODE_ADD_TO_BALCKLIST = 4;
    private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
    /**
     * Request code used to open nickname editing; onActivityResult matches it to refresh the
     * screen.
     */
    private static final int REQUEST_CODE_EDIT_NICKNAME = 6;
    /**
     * Built over the same userEntityList instance, so changing that list and calling
     * notifyDataSetChanged redraws the grid.
     */
    private GridAdapter adapter;

    private String groupId;

    private MyPullToRefreshGridView userGridview;

    private RelativeLayout check_broadcast_history_layout, activity_groupdetails_chat_history_layout, activity_groupdetails_complaint_layout;
    private TextView activity_group_nickname_content;
    private RelativeLayout activity_group_nickname_layout;
    // 邀请码布局
    private RelativeLayout group_details_invite_layout;
    /**
     * Both stay empty until the invitation-code response arrives; a dialog opened before then
     * shows an empty code, and sharing or copying uses an empty URL.
     */
    private String invitationCode = "";
    private String inviteUrl = "";
    /**
     * Holds the most recently built dialog; the dialog's click listeners dismiss it through this
     * field.
     */
    public Dialog invitationDialog = null;

    //群成员数据
    private List<UserEntity> userEntityList = new ArrayList<>();

    // 装修日志
    private String orderNo = "";
    private String address = "";
    /**
     * Group name from the detail response, placed before the fixed suffix in the share title.
     */
    private String name = "";

    @Override
    public String getUMPageName() {
        return "群组信息";
    }

    @Override
    public void loadViewLayout() {
        // Read before the layout is set; the chat history row checks it for emptiness before use.
        groupId = getIntent().getStringExtra("groupId");
        setContentView(R.layout.activity_group_details);
    }

    @Override
    public void findViewById() {
        getTitleId();
        mTitleLeftImageButton.setVisibility(View.VISIBLE);
        pageTitleImageView.setVisibility(View.GONE);
        mTitleTextView.setText(ResourceUtils.getString(R.string.group_information));

        userGridview = (MyPullToRefreshGridView) findViewById(R.id.gridview);
        adapter = new GridAdapter(this, R.layout.grid, userEntityList);
        userGridview.setAdapter(adapter);

        // 查看装修日志
        check_broadcast_history_layout = (RelativeLayout) findViewById(R.id.check_broadcast_history_layout);
        // 查找聊天记录
        activity_groupdetails_chat_history_layout = (RelativeLayout) findViewById(R.id.activity_groupdetails_chat_history_layout);
        // 投诉和建议
        activity_groupdetails_complaint_layout = (RelativeLayout) findViewById(R.id.activity_groupdetails_complaint_layout);
        // 群昵称
        activity_group_nickname_layout = (RelativeLayout) findViewById(R.id.activity_group_nickname_layout);
        // 群昵称显示
        activity_group_nickname_content = (TextView) findViewById(R.id.activity_group_nickname_content);
        // The nickname label comes from shared preferences, not from the group detail response.
        activity_group_nickname_content.setText(
                SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_IM_NICKNAME, ""));
        // 邀请好友布局
        group_details_invite_layout = (RelativeLayout) findViewById(R.id.group_details_invite_layout);
    }

    @Override
    public void setListener() {
        // Each listener uses a view assigned in findViewById, so those fields must already be set
        // when this runs.
        mTitleLeftImageButton.setOnClickListener(this);
        check_broadcast_history_layout.setOnClickListener(this);
        activity_groupdetails_chat_history_layout.setOnClickListener(this);
        activity_groupdetails_complaint_layout.setOnClickListener(this);
        activity_group_nickname_layout.setOnClickListener(this);
        group_details_invite_layout.setOnClickListener(this);

        userGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupDetailsActivity.this, UserProfileActivity.class);
                // Opens the profile of the member at this grid position, keyed by userName rather
                // than nickName.
                intent.putExtra("username", userEntityList.get(position).userName);
                startActivity(intent);
            }

        });

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // 装修日志
            case R.id.check_broadcast_history_layout:
                // The decoration log needs an order number, so the user gets a toast until the
                // detail response has supplied one.
                if (!TextUtils.isEmpty(orderNo)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putString("userId", SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_ID, ""));
                    Intent intent_internal = new Intent(GroupDetailsActivity.this, DecorationLogActivity.class);
                    intent_internal.putExtras(bundle);// 把信息传递下个活动
                    startActivity(intent_internal);
                } else {
                    ToastUtil.getShortToastByString(appcontext, "订单号未获取到");
                }
                break;
            // 查找聊天记录
            case R.id.activity_groupdetails_chat_history_layout:
                if (!TextUtils.isEmpty(groupId)) {
                    Intent intent_chathistory = new Intent(GroupDetailsActivity.this, ChatHistoryActivity.class);
                    intent_chathistory.putExtra("groupId",groupId);
                    startActivity(intent_chathistory);
                } else {
                    ToastUtil.getShortToast(appcontext, R.string.gorup_not_found);
                }
                break;
            // 投诉建议
            case R.id.activity_groupdetails_complaint_layout:
                Intent intent = new Intent(GroupDetailsActivity.this,ComplaintActivity.class);
                // Passes judge 1 with whatever orderNo and address hold at this moment.
                intent.putExtra("judge",1);
                intent.putExtra("orderNo",orderNo);
                intent.putExtra("address",address);
                startActivity(intent);
                break;
            // 修改群昵称
            case R.id.activity_group_nickname_layout:
                Intent intent_nickname = new Intent(GroupDetailsActivity.this, ModifiedNicknameActivity.class);
                intent_nickname.putExtra("nickname",activity_group_nickname_content.getText().toString());
                // Started for a result so onActivityResult can refresh the nickname once editing
                // returns RESULT_OK.
                startActivityForResult(intent_nickname,REQUEST_CODE_EDIT_NICKNAME);
                break;
            // 邀请好友
            case R.id.group_details_invite_layout:
                invitationDialog(GroupDetailsActivity.this, R.layout.invitation_code_dialog);
                break;
            case R.id.left_imageview:
                // Sets RESULT_OK before finishing, the same as onBackPressed.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // Both requests are sent one after the other, and their callbacks may arrive in either
        // order because each writes separate fields.
        getGroupDetail();
        // 获取邀请码
        RequestService.getInvitationCode(this, groupId, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                // Each key is optional; when a key is missing, the field keeps its earlier value.
                if (response.modelData.containsKey("invitationCode")) {
                    invitationCode = response.modelData.get("invitationCode").toString();
                }
                if (response.modelData.containsKey("url")) {
                    inviteUrl = response.modelData.get("url").toString();
                }
            }
        });
    }

    public void getGroupDetail() {
        RequestService.getGroupUserByGroupId(this, groupId, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                if (response.modelData.containsKey("orderNo")) {
                    orderNo = response.modelData.get("orderNo").toString();
                }
                if (response.modelData.containsKey("address")) {
                    address = response.modelData.get("address").toString();
                }
                // Visibility changes only when isOwner is present: "1" shows the invite row, and
                // any other value such as "0" hides it.
                if (response.modelData.containsKey("isOwner")) {
                    String isOwner = response.modelData.get("isOwner").toString();
                    if ("1".equals(isOwner)) {
                        group_details_invite_layout.setVisibility(View.VISIBLE);
                    } else {
                        group_details_invite_layout.setVisibility(View.GONE);
                    }
                }
                if (response.modelData.containsKey("name")) {
                    name = response.modelData.get("name").toString();
                }
                // userList is serialised back to JSON text and parsed into UserEntity objects. If
                // the list is missing or empty, the current grid contents are kept.
                List<UserEntity> userEntityList_temp = JSONArray.parseArray(JSON.toJSONString(response.modelData.get("userList")), UserEntity.class);
                if (userEntityList_temp != null && userEntityList_temp.size() > 0) {
                    // The list is replaced in place rather than reassigned, because the adapter
                    // holds this same list reference.
                    userEntityList.clear();
                    userEntityList.addAll(userEntityList_temp);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Builds a new Dialog on every call and overwrites the field. The code and URL shown are those
     * known at build time.
     */
    public Dialog invitationDialog(Context context, int layoutId) {
        invitationDialog = new Dialog(context, R.style.UpdateDialog);
        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        // 邀请码
        TextView invitation_code_txt = (TextView) layout.findViewById(R.id.invitation_code_txt);
        invitation_code_txt.setText(invitationCode);
        // 微信好友布局
        LinearLayout invitation_WeChat_friend_layout = (LinearLayout) layout.findViewById(R.id.invitation_WeChat_friend_layout);
        invitation_WeChat_friend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform[] platforms = ShareSDK.getPlatformList();

                // Shares through the platform at index 1 of the array ShareSDK returns. The title
                // is name plus a fixed suffix, and the link is inviteUrl.
                CustomCommonUtil.showShare(GroupDetailsActivity.this, platforms[1].getName(), name+"邀请你进入专属群", "进群后可查看装修日志和群消息", inviteUrl, true);

                invitationDialog.dismiss();
            }
        });
        // 复制链接布局
        LinearLayout invitation_copy_link_layout = (LinearLayout) layout.findViewById(R.id.invitation_copy_link_layout);
        invitation_copy_link_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData myClip = ClipData.newPlainText("text", inviteUrl);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(myClip);
                ToastUtil.getShortToastByString(appcontext,"复制成功");
                invitationDialog.dismiss();
            }
        });

        // The inflated layout has to be attached before show so the dialog displays these views.
        invitationDialog.setContentView(layout);
        invitationDialog.show();
        return invitationDialog;
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK to the caller, just as the title back button does.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT_NICKNAME: // 修改群昵称
                    // Reloads the group details, then rereads the nickname label from shared
                    // preferences instead of the returned Intent.
                    getGroupDetail();
                    activity_group_nickname_content.setText(
                            SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_IM_NICKNAME, ""));
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 群聊成员头像
     *
     */
    private class GridAdapter extends ArrayAdapter<UserEntity> {

        /**
         * Layout resource inflated for each new grid cell.
         */
        private int res;
        /**
         * Same list instance as the activity's userEntityList, so getCount and getView follow its
         * replacement.
         */
        private List<UserEntity> objects;

        public GridAdapter(Context context, int textViewResourceId, List<UserEntity> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            res = textViewResourceId;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated once and its child views are cached in a tagged holder; a
            // recycled cell reuses that holder and skips the lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(res, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.badgeDeleteView = (ImageView) convertView.findViewById(R.id.badge_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.button_avatar);
            // 显示用户名字
            String username = objects.get(position).nickName;
            holder.textView.setText(username);
            ((IKJApp) getApplication()).loadImage(objects.get(position).headerImg, holder.imageView, 20, R.drawable.chat_default_avatar, R.drawable.chat_default_avatar);

            return convertView;
        }

        @Override
        public int getCount() {
            // Count comes from the shared list, so the grid shrinks or grows with it.
            return objects.size();
        }
    }

    /**
     * Caches the child views of one grid cell so recycled cells avoid repeated findViewById calls.
     */
    private static class ViewHolder {
        ImageView imageView;
        TextView textView;
        ImageView badgeDeleteView;
    }

}
