/*
 * Shows chat history messages in a list, one row per message, with the sender's nickname, the send
 * time and a body that depends on the message type: emoji-rendered text, a loaded image, a voice
 * clip with its length, or a bracketed label for location, video and file messages. getView reads
 * the logged-in IM account name from shared preferences so that rows sent by this user get a
 * different colour from rows sent by others. It then asks RequestService for the sender's profile
 * and fills in the nickname when the reply arrives. Tapping an image opens SeeBigPictureActivity
 * with the whole list as JSON, and tapping a voice row hands the clip to CustomCommonUtil for
 * download and playback.
 */
package com.valmetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.valmetor.R;
import com.valmetor.entity.ChatHistory_Bean;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.entity.UserEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.ImageLoadingConfig;
import com.valmetor.util.SharedPreferenceUtil;

import java.util.List;
import com.valmetor.activity.SeeBigPictureActivity;

public class Chat_History_Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ChatHistory_Bean> ch_list;
    /**
     * Written by every user-info reply, so it holds whichever sender's profile arrived most
     * recently, not the profile for any particular row.
     */
    public UserEntity userEntity ;

    public Chat_History_Adapter(Context context, List<ChatHistory_Bean> ch_list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.ch_list = ch_list;
    }

    /**
     * Swaps only the list reference, so the caller must call notifyDataSetChanged for the rows to
     * be rebuilt.
     */
    public void setData(List<ChatHistory_Bean> ch_list){
        this.ch_list = ch_list;
    }

    @Override
    public int getCount() {
        return ch_list.size();
    }

    @Override
    public Object getItem(int position) {
        return ch_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        Holder holder;
        if (convertView != null) {
            v = convertView;
            holder = (Holder) v.getTag();
        } else {
            holder = new Holder();
            v = mInflater.inflate(R.layout.chat_history_list_txt_item, null);
            holder.chat_history_list_txt_item_nickname = ((TextView) v.findViewById(R.id.chat_history_list_txt_item_nickname));
            holder.chat_history_list_txt_item_time = ((TextView) v.findViewById(R.id.chat_history_list_txt_item_time));
            holder.chat_history_list_txt_item_messagecontent = ((TextView) v.findViewById(R.id.chat_history_list_txt_item_messagecontent));
            holder.chat_history_list_img_item_image = ((ImageView) v.findViewById(R.id.chat_history_list_img_item_image));
            holder.chat_history_list_voice_item_layout = ((LinearLayout) v.findViewById(R.id.chat_history_list_voice_item_layout));
            holder.chat_history_list_voice_item_iv_voice = ((ImageView) v.findViewById(R.id.chat_history_list_voice_item_iv_voice));
            holder.chat_history_list_voice_item_tv_length = ((TextView) v.findViewById(R.id.chat_history_list_voice_item_tv_length));
            v.setTag(holder);
        }
        // 初始化当前登录用户的环信账号id
        String im_loginname = SharedPreferenceUtil.getStringSPAttrs(mContext,SharedPreferenceUtil.AttrInfo.USER_IM_LOGINNAME,"");
        String msgfrom = ch_list.get(position).getMsgFrom();
        // Colours change only when both the local account and the sender are known. Own messages
        // get colour p, and messages from anyone else get colour q.
        if (!TextUtils.isEmpty(im_loginname)&&!TextUtils.isEmpty(msgfrom)){
            if (im_loginname.equals(msgfrom)){
                holder.chat_history_list_txt_item_nickname.setTextColor(mContext.getResources().getColor(R.color.p));
                holder.chat_history_list_txt_item_time.setTextColor(mContext.getResources().getColor(R.color.p));
            }else{
                holder.chat_history_list_txt_item_nickname.setTextColor(mContext.getResources().getColor(R.color.q));
                holder.chat_history_list_txt_item_time.setTextColor(mContext.getResources().getColor(R.color.q));
            }
        }

        final Holder capturedHolder = holder; // must be final
        // The nickname is cleared and tagged with this row's sender before the request, so a
        // recycled row shows no old name while the lookup runs.
        capturedHolder.chat_history_list_txt_item_nickname.setText("");
        capturedHolder.chat_history_list_txt_item_nickname.setTag(msgfrom);
        // 根据消息的来源查询出用户信息
        RequestService.getUserInfoByUserName((Activity) mContext, msgfrom, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                // The imUser entry of modelData is turned into JSON text and parsed back to
                // convert it into a UserEntity.
                userEntity = JSON.parseObject(JSON.toJSONString(response.modelData.get("imUser")), UserEntity.class);
                // The tag check drops late replies: if the row was recycled for another sender
                // before this reply came back, its tag no longer equals msgfrom, and the name is
                // not written.
                if (userEntity != null && userEntity.nickName != null
                        && TextUtils.equals(msgfrom, (CharSequence) capturedHolder.chat_history_list_txt_item_nickname.getTag())){
                    capturedHolder.chat_history_list_txt_item_nickname.setText(userEntity.nickName);
                }
            }
        });

        holder.chat_history_list_txt_item_time.setText(ch_list.get(position).getSendMessageTime());
        // The type must not be null. Each of the six known types makes exactly one of the text,
        // image and voice views visible.
        String type = ch_list.get(position).getType();
        if (type.equals("txt")){
            // SmileUtils turns emoticon codes in the message into image spans, which is why the
            // text is set with BufferType.SPANNABLE.
            Spannable span = SmileUtils.getSmiledText(mContext, ch_list.get(position).getSendMsg());
            // 设置内容
            holder.chat_history_list_txt_item_messagecontent.setText(span, TextView.BufferType.SPANNABLE);
            holder.chat_history_list_txt_item_messagecontent.setVisibility(View.VISIBLE);
            holder.chat_history_list_img_item_image.setVisibility(View.GONE);
            holder.chat_history_list_voice_item_layout.setVisibility(View.GONE);
        }else if(type.equals("img")){
            holder.chat_history_list_txt_item_messagecontent.setVisibility(View.GONE);
            holder.chat_history_list_voice_item_layout.setVisibility(View.GONE);
            holder.chat_history_list_img_item_image.setVisibility(View.VISIBLE);
            ImageLoadingConfig.displayImage(ch_list.get(position).getUrl(),holder.chat_history_list_img_item_image,R.drawable.caselist_default_img,R.drawable.caselist_default_img);
        }else if(type.equals("loc")){
            holder.chat_history_list_txt_item_messagecontent.setText("[位置]"+ch_list.get(position).getAddr());
            holder.chat_history_list_txt_item_messagecontent.setVisibility(View.VISIBLE);
            holder.chat_history_list_img_item_image.setVisibility(View.GONE);
            holder.chat_history_list_voice_item_layout.setVisibility(View.GONE);
        }else if(type.equals("audio")){
            holder.chat_history_list_txt_item_messagecontent.setVisibility(View.GONE);
            holder.chat_history_list_img_item_image.setVisibility(View.GONE);
            // The length is followed by a double quote as a seconds mark, so a length of 5 shows
            // as 5".
            holder.chat_history_list_voice_item_tv_length.setText(ch_list.get(position).getLength() + "\"");
            holder.chat_history_list_voice_item_layout.setVisibility(View.VISIBLE);
        }else if(type.equals("video")){
            holder.chat_history_list_txt_item_messagecontent.setText("[视频]"+ch_list.get(position).getFileName());
            holder.chat_history_list_txt_item_messagecontent.setVisibility(View.VISIBLE);
            holder.chat_history_list_img_item_image.setVisibility(View.GONE);
            holder.chat_history_list_voice_item_layout.setVisibility(View.GONE);
        }else if(type.equals("file")){
            holder.chat_history_list_txt_item_messagecontent.setText("[文件]"+ch_list.get(position).getFileName());
            holder.chat_history_list_txt_item_messagecontent.setVisibility(View.VISIBLE);
            holder.chat_history_list_img_item_image.setVisibility(View.GONE);
            holder.chat_history_list_voice_item_layout.setVisibility(View.GONE);
        }
        // This listener is attached on every bind, whatever the type. It passes the whole list as
        // JSON, this row's URL as the current image, and type 1.
        holder.chat_history_list_img_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SeeBigPictureActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("bigpicturejson",JSON.toJSONString(ch_list));
                intent.putExtra("currentimgurl",ch_list.get(position).getUrl());
                mContext.startActivity(intent);
            }
        });

        // Playback receives the row's voice icon, the clip URL and the file name, along with a new
        // adapter over the same list rather than this one.
        holder.chat_history_list_voice_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放语音
                CustomCommonUtil.downloadplayVoice(mContext,capturedHolder.chat_history_list_voice_item_iv_voice,ch_list.get(position).getUrl(),ch_list.get(position).getFileName(),new Chat_History_Adapter(mContext,ch_list));
            }
        });
        return v;
    }


    /**
     * Holds the views of all three body kinds, since every row uses one layout and getView
     * switches their visibility by message type.
     */
    static class Holder {
        private TextView chat_history_list_txt_item_nickname;
        public TextView chat_history_list_txt_item_time;
        public TextView chat_history_list_txt_item_messagecontent;
        public ImageView chat_history_list_img_item_image;
        private LinearLayout chat_history_list_voice_item_layout;
        private ImageView chat_history_list_voice_item_iv_voice;
        private TextView chat_history_list_voice_item_tv_length;

    }
}
