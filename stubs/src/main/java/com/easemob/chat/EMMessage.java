// Stand-in for the Easemob IM SDK 2.x (not served): a chat message (type, body, sender,
// receiver or group, time, status, string attributes). It is Parcelable so that it travels in
// Intents; EMChatManager.sendMessage stores it in its conversation.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public Direct direct;
    public Status status = Status.CREATE;

    String msgId;
    Type type;
    ChatType chatType = ChatType.Chat;
    String from;
    String to;
    long msgTime;
    boolean unread;
    MessageBody body;
    final Map<String, String> attributes = new HashMap<String, String>();

    EMMessage(Type type) {
        this.type = type;
    }

    /** A new outgoing message from the signed-in user. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage msg = new EMMessage(type);
        msg.msgId = UUID.randomUUID().toString();
        msg.direct = Direct.SEND;
        msg.msgTime = System.currentTimeMillis();
        msg.from = EMChatManager.getInstance().getCurrentUser();
        return msg;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    /** The receiver: a user name, or the group id for a group message. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws EaseMobException {
        String value = attributes.get(name);
        if (value == null) {
            throw new EaseMobException("attribute " + name + " not found");
        }
        return value;
    }

    public String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value != null ? value : defaultValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(type.name());
        dest.writeString(chatType.name());
        dest.writeString(direct == null ? null : direct.name());
        dest.writeString(status.name());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
        dest.writeInt(unread ? 1 : 0);
        dest.writeMap(attributes);
        dest.writeParcelable(body, flags);
    }

    public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
        @SuppressWarnings("unchecked")
        public EMMessage createFromParcel(Parcel in) {
            String msgId = in.readString();
            EMMessage msg = new EMMessage(Type.valueOf(in.readString()));
            msg.msgId = msgId;
            msg.chatType = ChatType.valueOf(in.readString());
            String direct = in.readString();
            msg.direct = direct == null ? null : Direct.valueOf(direct);
            msg.status = Status.valueOf(in.readString());
            msg.from = in.readString();
            msg.to = in.readString();
            msg.msgTime = in.readLong();
            msg.unread = in.readInt() != 0;
            in.readMap(msg.attributes, EMMessage.class.getClassLoader());
            msg.body = in.readParcelable(EMMessage.class.getClassLoader());
            return msg;
        }

        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
