/*
 * Binds each MyNewHomeEntity to a home-screen card in a RecyclerView, and the entity's state code
 * decides which sections show. State 2 shows the stage bar with a text notice, state 3 shows only
 * the no-group notice, and state 200 shows the stage bar plus the latest site broadcast. For
 * states 2 and 200 it reads the last message of the entity's group conversation from the chat SDK
 * and fills a chat preview row; when the message lacks a nickname or avatar, it fetches them over
 * the network. The stage bar is rebuilt on every bind: initConstructionNodeView creates one
 * TextView per stage through createNodeTextView, and after layout setNodeImageViewParams places a
 * green dot under the current stage. progressNodeIndex and currentNodeText are shared by all rows,
 * so each bind sets progressNodeIndex before the stage bar is built.
 */
package com.valmetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.valmetor.R;
import com.valmetor.activity.ChatActivity;
import com.valmetor.activity.ConstructionProgressActivity;
import com.valmetor.application.IKJApp;
import com.valmetor.entity.ConstructionProgress;
import com.valmetor.entity.MyNewHomeEntity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.DemoHXSDKHelper;
import com.valmetor.im.entity.UserEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.DateTimeUtil;
import com.valmetor.util.ImageLoadingConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Uses a single view type, so every row inflates the same layout and each bind shows or hides its
 * sections again.
 */
public class TabNewHomeAdapter extends RecyclerView.Adapter<TabNewHomeAdapter.ViewHolder>  {

    /**
     * Used to inflate views, build stage TextViews and start activities. onBindViewHolder casts it
     * to Activity for the user-info request and for the application object, so the adapter must be
     * given an Activity.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MyNewHomeEntity> newHomeList = new ArrayList<MyNewHomeEntity>();
    //工地状态的节点索引
    private int progressNodeIndex = 0;

    //当前展示的节点textView
    private TextView currentNodeText;

    /**
     * Optional row callback. onBindViewHolder sets the row click listener only while this is
     * non-null, so rows bound before it is set get no listener from here.
     */
    private OnItemClickLitener mOnItemClickLitener;


    public TabNewHomeAdapter(Context context, List<MyNewHomeEntity> datats) {

        mContext = context;

        mInflater = LayoutInflater.from(context);

        // Keeps the caller's list itself rather than a copy, so the initial empty ArrayList is
        // discarded. Later changes to the caller's list appear once the adapter is notified.
        newHomeList =datats;

    }


    /**
     * Caches the card's child views. The constructor only hands the item view to the base class,
     * and onCreateViewHolder fills every field with findViewById, so any new field needs a
     * matching lookup there.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        //无独享群消息
        RelativeLayout my_new_home_not_exclusive_group_layout;
        //无独享群消息
        TextView my_new_home_not_exclusive_group_txt;
        //装修日志
        RelativeLayout my_new_home_decoration_log_layout;
        //无装修日志提示信息
        RelativeLayout my_new_home_not_decoration_log_layout;
        //无装修日志--提示文字
        TextView my_new_home_not_decoration_log_txt;
        //阶段点容器
        LinearLayout construction_stage_layout;
        //进度点容器
        RelativeLayout progress_green_point_layout;
        //自定义的绿色指示点
        ImageView custom_progress_point;
        //工地播报
        RelativeLayout my_new_home_construction_broadcast_layout;
        //日期
        TextView my_new_home_construction_date;
        //时间段
        TextView my_new_home_construction_time_slot;
        //播报类型
        TextView my_new_home_construction_newstype;
        //播报内容
        TextView my_new_home_constructioncontent;
        //图片
        ImageView my_new_home_broadcast_picture;
        //图片数量
        TextView my_new_home_broadcast_picture_number;
        //IM
        LinearLayout my_new_home_chat_layout;
        //IM信息结束提示语句
        RelativeLayout my_new_home_item_no_exclusivegroup_message_layout;
        //用户头像
        ImageView my_new_home_chat_avatar;
        //昵称
        TextView my_new_home_chat_nickname;
        //时间
        TextView my_new_home_chat_time;
        //IM消息内容
        TextView my_new_home_chat_content;

        public ViewHolder(View arg0) {

            super(arg0);

        }

    }

    @Override

    public int getItemCount() {

        // The row count is the size of the caller's list at the moment RecyclerView asks.
        return newHomeList.size();

    }

    @Override

    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The state selects the layout. Values 2, 3 and 200 each set their own visibilities; any
        // other value leaves the views as the recycled holder last had them, and only the
        // listeners after the switch are set.
        int state = newHomeList.get(position).getState();

        switch (state){

            case 2://施工阶段

                //设置工地状态
                progressNodeIndex = newHomeList.get(position).getLocation();
                // The shared progressNodeIndex must hold this row's location before the stage bar
                // is built, because createNodeTextView and initConstructionNodeView read the field
                // rather than a parameter.
                initConstructionNodeView(viewHolder, newHomeList.get(position).getProjectProgressList());
                // In state 2 the decoration-log block stays visible, but its text notice replaces
                // the broadcast panel and shows the entity's msg.
                viewHolder.my_new_home_decoration_log_layout.setVisibility(View.VISIBLE);
                viewHolder.my_new_home_not_exclusive_group_layout.setVisibility(View.GONE);
                viewHolder.my_new_home_not_decoration_log_layout.setVisibility(View.VISIBLE);
                viewHolder.my_new_home_construction_broadcast_layout.setVisibility(View.GONE);

                viewHolder.my_new_home_not_decoration_log_txt.setText(newHomeList.get(position).getMsg());

                //初始化IM数据
                viewHolder.my_new_home_chat_layout.setVisibility(View.GONE);
                // The chat row was just hidden and is shown again only if the SDK is logged in,
                // the group conversation exists and it has a last message. When logged out, or
                // with no conversation, the empty-chat panel is not changed here.
                if(EMChat.getInstance().isLoggedIn()){
                    EMConversation conversation = EMChatManager.getInstance().getConversationByType(newHomeList.get(position).getGroupId(), EMConversation.EMConversationType.GroupChat);
                    if(conversation != null){

                        EMMessage lastMessage = conversation.getLastMessage();

                        if(null != lastMessage){

                            viewHolder.my_new_home_chat_layout.setVisibility(View.VISIBLE);
                            viewHolder.my_new_home_item_no_exclusivegroup_message_layout.setVisibility(View.GONE);

                            // Sender display data is read first from string attributes carried on
                            // the message; each one is null when the attribute is absent.
                            String nick_name = lastMessage.getStringAttribute("nick_name", null);
                            String user_avatar = lastMessage.getStringAttribute("user_avatar", null);

                            // If either attribute is empty, both nickname and avatar are requested
                            // by the sender's user name. Until the reply arrives, the row keeps
                            // whatever nickname and avatar the recycled views already showed.
                            if(TextUtils.isEmpty(nick_name) || TextUtils.isEmpty(user_avatar)){

                                //根据接口获取
                                RequestService.getUserInfoByUserName((Activity) mContext, lastMessage.getFrom(),new Response.Listener<ResponseEntity>(){

                                    @Override
                                    public void onResponse(ResponseEntity response) {
                                        // The imUser entry of modelData is serialized back to JSON
                                        // and parsed into UserEntity, which turns whatever form
                                        // fastjson gave the entry into the typed object.
                                        UserEntity userEntity = JSON.parseObject(JSON.toJSONString(response.modelData.get("imUser")), UserEntity.class);
                                        // The reply arrives later, so it is applied only if this
                                        // holder is still at the same adapter position. A holder
                                        // recycled for another row keeps that row's data.
                                        if (userEntity != null && userEntity.nickName != null && viewHolder.getAdapterPosition() == position) {

                                            viewHolder.my_new_home_chat_nickname.setText(userEntity.nickName);

                                            IKJApp application = (IKJApp)((Activity) mContext).getApplication();
                                            // The avatar loads through the application object,
                                            // with the default chat avatar passed as both the
                                            // placeholder and the failure image.
                                            application.loadImage(userEntity.headerImg, viewHolder.my_new_home_chat_avatar,20,R.drawable.chat_default_avatar,R.drawable.chat_default_avatar);

                                        }
                                    }
                                } );


                            }else{
                                viewHolder.my_new_home_chat_nickname.setText(nick_name);
                                IKJApp application = (IKJApp)((Activity) mContext).getApplication();
                                application.loadImage(user_avatar, viewHolder.my_new_home_chat_avatar,20,R.drawable.chat_default_avatar,R.drawable.chat_default_avatar);
                            }


                            // The message timestamp is wrapped in a Date and formatted by
                            // DateTimeUtil for the time label.
                            viewHolder.my_new_home_chat_time.setText(DateTimeUtil.dateFomatForPassenger(new Date(lastMessage.getMsgTime())));

                            //文本类型
                            if(lastMessage.getType() ==  EMMessage.Type.TXT){

                                // Text messages pass through SmileUtils so that emoji codes become
                                // image spans, and BufferType.SPANNABLE keeps those spans. Each
                                // other listed type shows a fixed label; a type not listed leaves
                                // the previous row's content text in place.
                                TextMessageBody txtBody = (TextMessageBody) lastMessage.getBody();
                                Spannable span = SmileUtils.getSmiledText(mContext, txtBody.getMessage());
                                // 设置内容
                                viewHolder.my_new_home_chat_content.setText(span, TextView.BufferType.SPANNABLE);

                            }else if(lastMessage.getType() ==  EMMessage.Type.IMAGE){
                                viewHolder.my_new_home_chat_content.setText("发送了一张[图片]");
                            }else if(lastMessage.getType() ==  EMMessage.Type.VOICE){
                                viewHolder.my_new_home_chat_content.setText("发送了一条[语音]");
                            }else if(lastMessage.getType() ==  EMMessage.Type.LOCATION){
                                viewHolder.my_new_home_chat_content.setText("发送了一个[位置]");
                            }else if(lastMessage.getType() ==  EMMessage.Type.VIDEO){
                                viewHolder.my_new_home_chat_content.setText("发送了一条[视频]");
                            }else if(lastMessage.getType() ==  EMMessage.Type.FILE){
                                viewHolder.my_new_home_chat_content.setText("发送了一个[文件]");
                            }

                            // In state 2 the chat row opens the group chat only when the group id
                            // is non-empty and the chat helper reports a login. chatType 2 and
                            // groupId are the extras handed to ChatActivity.
                            viewHolder.my_new_home_chat_layout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if(!TextUtils.isEmpty(newHomeList.get(position).getGroupId()) && DemoHXSDKHelper.getInstance().isLogined()){
                                        Intent intent = new Intent(mContext, ChatActivity.class);
                                        intent.putExtra("chatType", 2);
                                        intent.putExtra("groupId", newHomeList.get(position).getGroupId());
                                        mContext.startActivity(intent);
                                    }

                                }
                            });

                            // The chat row is placed below the decoration-log block and matched to
                            // its left and right edges. addRule edits the existing params in
                            // place, and setLayoutParams makes the row lay out again with them.
                            android.widget.RelativeLayout.LayoutParams rlParams = (android.widget.RelativeLayout.LayoutParams) viewHolder.my_new_home_chat_layout.getLayoutParams();
                            rlParams.addRule(RelativeLayout.BELOW,viewHolder.my_new_home_decoration_log_layout.getId());
                            rlParams.addRule(RelativeLayout.ALIGN_LEFT,viewHolder.my_new_home_decoration_log_layout.getId());
                            rlParams.addRule(RelativeLayout.ALIGN_RIGHT,viewHolder.my_new_home_decoration_log_layout.getId());
                            viewHolder.my_new_home_chat_layout.setLayoutParams(rlParams);

                        }else{
                            // When the conversation has no last message, the empty-chat panel
                            // takes the chat row's place under the decoration-log block, using the
                            // same three rules.
                            viewHolder.my_new_home_chat_layout.setVisibility(View.GONE);

                            android.widget.RelativeLayout.LayoutParams rlParams = (android.widget.RelativeLayout.LayoutParams) viewHolder.my_new_home_item_no_exclusivegroup_message_layout.getLayoutParams();

                            rlParams.addRule(RelativeLayout.BELOW,viewHolder.my_new_home_decoration_log_layout.getId());
                            rlParams.addRule(RelativeLayout.ALIGN_LEFT,viewHolder.my_new_home_decoration_log_layout.getId());
                            rlParams.addRule(RelativeLayout.ALIGN_RIGHT,viewHolder.my_new_home_decoration_log_layout.getId());
                            viewHolder.my_new_home_item_no_exclusivegroup_message_layout.setLayoutParams(rlParams);

                            viewHolder.my_new_home_item_no_exclusivegroup_message_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            case 3://无独享群

                // State 3 hides the log block, chat row and empty-chat panel, leaving only the
                // no-group notice filled with the entity's msg.
                viewHolder.my_new_home_decoration_log_layout.setVisibility(View.GONE);
                viewHolder.my_new_home_chat_layout.setVisibility(View.GONE);
                viewHolder.my_new_home_item_no_exclusivegroup_message_layout.setVisibility(View.GONE);

                viewHolder.my_new_home_not_exclusive_group_txt.setText(newHomeList.get(position).getMsg());
                viewHolder.my_new_home_not_exclusive_group_layout.setVisibility(View.VISIBLE);

                break;

            case 200://有独享群，已分配工地状态

                // State 200 shows the broadcast panel and hides the text notice, which is the
                // reverse of state 2.
                viewHolder.my_new_home_not_exclusive_group_layout.setVisibility(View.GONE);

                viewHolder.my_new_home_decoration_log_layout.setVisibility(View.VISIBLE);
                viewHolder.my_new_home_not_decoration_log_layout.setVisibility(View.GONE);
                viewHolder.my_new_home_construction_broadcast_layout.setVisibility(View.VISIBLE);

                //设置工地状态
                progressNodeIndex = newHomeList.get(position).getLocation();
                // As in state 2, the location is stored in the shared field first because the
                // stage views read it while they are created.
                initConstructionNodeView(viewHolder, newHomeList.get(position).getProjectProgressList());

                viewHolder.my_new_home_construction_date.setText(newHomeList.get(position).getNews().getFormatNewsDate());
                String newsSegment = "";
                // Segment code 1 maps to the morning label and 2 to the afternoon label; any other
                // value leaves the time-slot text empty.
                int judge = Integer.valueOf(newHomeList.get(position).getNews().getNewsSegment());

                switch (judge) {
                    case 1:
                        newsSegment = "上午";
                        break;
                    case 2:
                        newsSegment = "下午";
                        break;
                }

                viewHolder.my_new_home_construction_time_slot.setText(newsSegment);
                String newsType = "";
                // Type codes 0, 1 and 2 map to the normal, work-stopped and not-broadcast labels;
                // any other code shows an empty string.
                int condition = Integer.valueOf(newHomeList.get(position).getNews().getNewsType());

                switch (condition) {
                    case 0:
                        newsType = "正常播报";
                        break;
                    case 1:
                        newsType = "停工播报";
                        break;
                    case 2:
                        newsType = "未播报";
                        break;

                }

                viewHolder.my_new_home_construction_newstype.setText(newsType);
                viewHolder.my_new_home_constructioncontent.setText(newHomeList.get(position).getNews().getNewsContent());

                //初始化图片
                String imgUrl = newHomeList.get(position).getNews().getImgUrl();

                // With an image URL, the first picture loads and the counter reads 1 over the
                // total, so imgSize 4 gives "1/4". Without a URL, the default picture shows and
                // the counter reads 0 over the total, for example "0/4".
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoadingConfig.displayImage(
                            newHomeList.get(position).getNews().getImgUrl(),
                            viewHolder.my_new_home_broadcast_picture,
                            R.drawable.my_new_home_broadcast_pictures_default, R.drawable.my_new_home_broadcast_pictures_default);
                    viewHolder.my_new_home_broadcast_picture_number.setText("1/"+newHomeList.get(position).getNews().getImgSize());
                }else{
                    viewHolder.my_new_home_broadcast_picture.setImageResource(R.drawable.my_new_home_broadcast_pictures_default);
                    viewHolder.my_new_home_broadcast_picture_number.setText("0/"+newHomeList.get(position).getNews().getImgSize());

                }

                // Tapping the broadcast opens ConstructionProgressActivity with judgment 1 and the
                // news order number. The row is read through the position captured at bind time.
                viewHolder.my_new_home_construction_broadcast_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ConstructionProgressActivity.class);
                        intent.putExtra("judgment",1);
                        intent.putExtra("orderNo",newHomeList.get(position).getNews().getOrderNo());
                        mContext.startActivity(intent);
                    }
                });

                //初始化IM数据
                viewHolder.my_new_home_chat_layout.setVisibility(View.GONE);
                // This is the same chat preview as in state 2, read from this entity's group
                // conversation, with the same visibility rules.
                if(EMChat.getInstance().isLoggedIn()){
                    EMConversation normalconversation = EMChatManager.getInstance().getConversationByType(newHomeList.get(position).getGroupId(), EMConversation.EMConversationType.GroupChat);
                    if(normalconversation != null){
                        EMMessage lastMessage = normalconversation.getLastMessage();

                        if(null != lastMessage){

                            viewHolder.my_new_home_chat_layout.setVisibility(View.VISIBLE);
                            viewHolder.my_new_home_item_no_exclusivegroup_message_layout.setVisibility(View.GONE);

                            String nick_name = lastMessage.getStringAttribute("nick_name", null);
                            String user_avatar = lastMessage.getStringAttribute("user_avatar", null);

                            if(TextUtils.isEmpty(nick_name) || TextUtils.isEmpty(user_avatar)){

                                //根据接口获取
                                RequestService.getUserInfoByUserName((Activity) mContext, lastMessage.getFrom(),new Response.Listener<ResponseEntity>(){

                                    @Override
                                    public void onResponse(ResponseEntity response) {
                                        UserEntity userEntity = JSON.parseObject(JSON.toJSONString(response.modelData.get("imUser")), UserEntity.class);
                                        // As above, a late reply is dropped once the holder has
                                        // moved to another position, so another row's nickname and
                                        // avatar are not overwritten.
                                        if (userEntity != null && userEntity.nickName != null && viewHolder.getAdapterPosition() == position) {

                                            viewHolder.my_new_home_chat_nickname.setText(userEntity.nickName);
                                            IKJApp application = (IKJApp)((Activity) mContext).getApplication();
                                            application.loadImage(userEntity.headerImg, viewHolder.my_new_home_chat_avatar,20,R.drawable.chat_default_avatar,R.drawable.chat_default_avatar);
                                        }
                                    }
                                } );


                            }else{
                                viewHolder.my_new_home_chat_nickname.setText(nick_name);
                                IKJApp application = (IKJApp)((Activity) mContext).getApplication();
                                application.loadImage(user_avatar, viewHolder.my_new_home_chat_avatar,20,R.drawable.chat_default_avatar,R.drawable.chat_default_avatar);
                            }

                            viewHolder.my_new_home_chat_time.setText(DateTimeUtil.dateFomatForPassenger(new Date(lastMessage.getMsgTime())));

                            //文本类型
                            if(lastMessage.getType() ==  EMMessage.Type.TXT){

                                TextMessageBody txtBody = (TextMessageBody) lastMessage.getBody();
                                Spannable span = SmileUtils.getSmiledText(mContext, txtBody.getMessage());
                                // 设置内容
                                viewHolder.my_new_home_chat_content.setText(span, TextView.BufferType.SPANNABLE);

                            }else if(lastMessage.getType() ==  EMMessage.Type.IMAGE){
                                viewHolder.my_new_home_chat_content.setText("发送了一张[图片]");
                            }else if(lastMessage.getType() ==  EMMessage.Type.VOICE){
                                viewHolder.my_new_home_chat_content.setText("发送了一条[语音]");
                            }else if(lastMessage.getType() ==  EMMessage.Type.LOCATION){
                                viewHolder.my_new_home_chat_content.setText("发送了一个[位置]");
                            }else if(lastMessage.getType() ==  EMMessage.Type.VIDEO){
                                viewHolder.my_new_home_chat_content.setText("发送了一条[视频]");
                            }else if(lastMessage.getType() ==  EMMessage.Type.FILE){
                                viewHolder.my_new_home_chat_content.setText("发送了一个[文件]");
                            }

                            // In state 200 this listener opens the group chat without testing the
                            // group id or the chat helper's login state.
                            viewHolder.my_new_home_chat_layout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(mContext, ChatActivity.class);
                                    intent.putExtra("chatType", 2);
                                    intent.putExtra("groupId", newHomeList.get(position).getGroupId());
                                    mContext.startActivity(intent);

                                }
                            });

                            android.widget.RelativeLayout.LayoutParams rlParams = (android.widget.RelativeLayout.LayoutParams) viewHolder.my_new_home_chat_layout.getLayoutParams();
                            rlParams.addRule(RelativeLayout.BELOW,viewHolder.my_new_home_decoration_log_layout.getId());
                            rlParams.addRule(RelativeLayout.ALIGN_LEFT,viewHolder.my_new_home_decoration_log_layout.getId());
                            rlParams.addRule(RelativeLayout.ALIGN_RIGHT,viewHolder.my_new_home_decoration_log_layout.getId());
                            viewHolder.my_new_home_chat_layout.setLayoutParams(rlParams);

                        }else{

                            // With no last message, the empty-chat panel is pinned under the
                            // decoration-log block with the chat row's rules and shown in its
                            // place.
                            android.widget.RelativeLayout.LayoutParams rlParams = (android.widget.RelativeLayout.LayoutParams) viewHolder.my_new_home_item_no_exclusivegroup_message_layout.getLayoutParams();
                            rlParams.addRule(RelativeLayout.BELOW,viewHolder.my_new_home_decoration_log_layout.getId());
                            rlParams.addRule(RelativeLayout.ALIGN_LEFT,viewHolder.my_new_home_decoration_log_layout.getId());
                            rlParams.addRule(RelativeLayout.ALIGN_RIGHT,viewHolder.my_new_home_decoration_log_layout.getId());
                            viewHolder.my_new_home_item_no_exclusivegroup_message_layout.setLayoutParams(rlParams);

                            viewHolder.my_new_home_chat_layout.setVisibility(View.GONE);
                            viewHolder.my_new_home_item_no_exclusivegroup_message_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                break;

        }

        // This listener is set for every state, including states the switch does not handle. The
        // empty-chat panel opens the group chat only when the entity has a non-empty group id.
        viewHolder.my_new_home_item_no_exclusivegroup_message_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(!TextUtils.isEmpty(newHomeList.get(position).getGroupId())){
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    intent.putExtra("groupId", newHomeList.get(position).getGroupId());
                    mContext.startActivity(intent);
                }

            }
        });

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // position is captured at bind time, so the callback receives the position the row had
            // when it was bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The parent is passed so the layout's params apply, but attachToRoot is false because
        // RecyclerView attaches the item view itself.
        View view = mInflater.inflate(
                R.layout.activity_my_new_home_item, viewGroup, false);

        ViewHolder viewHolder  = new ViewHolder(view);
        viewHolder.my_new_home_not_exclusive_group_layout = (RelativeLayout) view.findViewById(R.id.my_new_home_not_exclusive_group_layout);
        viewHolder.my_new_home_not_exclusive_group_txt = (TextView) view.findViewById(R.id.my_new_home_not_exclusive_group_txt);
        viewHolder.my_new_home_decoration_log_layout = (RelativeLayout) view.findViewById(R.id.my_new_home_decoration_log_layout);
        viewHolder.my_new_home_not_decoration_log_layout = (RelativeLayout) view.findViewById(R.id.my_new_home_not_decoration_log_layout);
        viewHolder.my_new_home_not_decoration_log_txt = (TextView) view.findViewById(R.id.my_new_home_not_decoration_log_txt);
        viewHolder.construction_stage_layout = (LinearLayout) view.findViewById(R.id.construction_stage_layout);
        viewHolder.progress_green_point_layout = (RelativeLayout) view.findViewById(R.id.progress_green_point_layout);
        viewHolder.custom_progress_point = (ImageView) view.findViewById(R.id.custom_progress_point);
        viewHolder.my_new_home_construction_broadcast_layout = (RelativeLayout) view.findViewById(R.id.my_new_home_construction_broadcast_layout);
        viewHolder.my_new_home_construction_date = (TextView) view.findViewById(R.id.my_new_home_construction_date);
        viewHolder.my_new_home_construction_time_slot = (TextView) view.findViewById(R.id.my_new_home_construction_time_slot);
        viewHolder.my_new_home_construction_newstype = (TextView) view.findViewById(R.id.my_new_home_construction_newstype);
        viewHolder.my_new_home_constructioncontent = (TextView) view.findViewById(R.id.my_new_home_constructioncontent);
        viewHolder.my_new_home_broadcast_picture = (ImageView) view.findViewById(R.id.my_new_home_broadcast_picture);
        viewHolder.my_new_home_broadcast_picture_number = (TextView) view.findViewById(R.id.my_new_home_broadcast_picture_number);
        viewHolder.my_new_home_chat_layout = (LinearLayout) view.findViewById(R.id.my_new_home_chat_layout);
        viewHolder.my_new_home_item_no_exclusivegroup_message_layout = (RelativeLayout) view.findViewById(R.id.my_new_home_item_no_exclusivegroup_message_layout);
        viewHolder.my_new_home_chat_avatar = (ImageView) view.findViewById(R.id.my_new_home_chat_avatar);
        viewHolder.my_new_home_chat_nickname = (TextView) view.findViewById(R.id.my_new_home_chat_nickname);
        viewHolder.my_new_home_chat_time = (TextView) view.findViewById(R.id.my_new_home_chat_time);
        viewHolder.my_new_home_chat_content = (TextView) view.findViewById(R.id.my_new_home_chat_content);

        return viewHolder;
    }
    /**
     * item点击接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View v, int position);
    }


    /**
     * Stores the item callback. Only rows bound after this call get the row click listener.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }



    /**
     * 初始化节点View
     */
    private void initConstructionNodeView(final ViewHolder viewHolder, List<ConstructionProgress> projectProgressList) {

        // Old stage views are removed because a recycled holder still holds the previous row's
        // stages. currentNodeText is cleared so that a failed match leaves it null. A null or
        // empty list leaves the container empty and does not touch the dot's visibility.
        viewHolder.construction_stage_layout.removeAllViews();
        currentNodeText = null;
        if (null == projectProgressList || projectProgressList.isEmpty()) {
            return;
        }

        // One TextView is added per stage. The stage at index progressNodeIndex - 1 is the current
        // one because the location counts from 1; for example, location 3 with five stages marks
        // index 2.
        for (int i = 0; i < projectProgressList.size(); i++) {
            TextView stageTextView = createNodeTextView(i, projectProgressList.get(i).getName(), projectProgressList.size());

            if (i == (progressNodeIndex - 1)) {
                currentNodeText = stageTextView;
            }

            viewHolder.construction_stage_layout.addView(stageTextView);

        }

        // Location 0, or a location larger than the stage count, finds no current node, so the dot
        // is hidden. INVISIBLE keeps the dot's row space in the layout.
        if (currentNodeText == null || progressNodeIndex == 0) {
            //没有数据、视为项目未开工、隐藏
            viewHolder.progress_green_point_layout.setVisibility(View.INVISIBLE);
        } else {
            //必须在容器加载完成后，获取容器的位置信息
            final TextView nodeText = currentNodeText;
            // Positions and widths read as zero before layout, so the dot is placed in a runnable
            // posted to the node. The node is kept in a final local and written back to the shared
            // field, because another row's bind may change currentNodeText before the runnable
            // runs.
            currentNodeText.post(new Runnable() {
                @Override
                public void run() {
                    currentNodeText = nodeText;
                    setNodeImageViewParams(viewHolder);
                }
            });
        }
    }

    /**
     * 设置指示点的位置
     */
    private void setNodeImageViewParams(final ViewHolder viewHolder) {

        // The dot's left margin lines up its centre with the node's centre: the node's right edge
        // minus half its width gives the centre, minus half the dot width. For example, a node
        // with right 200 and width 60 has centre 170, so a 20-pixel dot gets margin 160. getRight
        // is measured within the stage container.
        int left = currentNodeText.getRight() - currentNodeText.getWidth() / 2 - viewHolder.custom_progress_point.getWidth() / 2;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.custom_progress_point.getLayoutParams();
        params.leftMargin = left;
        viewHolder.custom_progress_point.setLayoutParams(params);
        viewHolder.progress_green_point_layout.setVisibility(View.VISIBLE);
    }


    /**
     *
     * @param index 从0开始
     * @param stageNumber 总共阶段数
     */
    private TextView createNodeTextView(int index, String text, int stageNumber) {

        // Every stage after the first gets a left margin: dimen_20_dip when there are exactly five
        // stages, dimen_10_dip for any other count, six included. The first stage starts flush.
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (index > 0) {
            if (stageNumber == 5) {
                params.leftMargin = (int) mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip);
            } else if (stageNumber == 6) {
                params.leftMargin = (int) mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_10_dip);
            } else {
                params.leftMargin = (int) mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_10_dip);
            }
        }
        textView.setLayoutParams(params);

        textView.setText(text);

        // Stages up to and including the current one use the indicator colour. For example,
        // location 3 colours indices 0, 1 and 2, and location 0 colours none.
        if (((progressNodeIndex - 1) >= index)) {
            //被完成的阶段显示为颜色
            textView.setTextColor(mContext.getResources().getColor(R.color.indicator_circle));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.list_txt_color));
        }

        // setTextSize(float) takes scaled pixels, so the labels follow the user's font-size
        // setting.
        textView.setTextSize(12);

        return textView;
    }
}
