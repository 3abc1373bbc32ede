// Stand-in for the Easemob IM SDK 2.x (not served): the messages of one chat (a user or a
// group), oldest first, as kept by the on-device chat store; reading a message marks it read.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    final String username;
    EMConversationType type;
    final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String username, EMConversationType type) {
        this.username = username;
        this.type = type;
    }

    public String getUserName() {
        return username;
    }

    public EMConversationType getType() {
        return type;
    }

    /** The conversation's own list: it grows as messages are sent. */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public int getMsgCount() {
        return messages.size();
    }

    public EMMessage getMessage(int position) {
        EMMessage msg = messages.get(position);
        if (msg.unread) {
            synchronized (ChatStore.LOCK) {
                msg.unread = false;
                ChatStore.get().saveConversations();
            }
        }
        return msg;
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage msg : messages) {
            if (msg.unread) {
                count++;
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        synchronized (ChatStore.LOCK) {
            for (EMMessage msg : messages) {
                msg.unread = false;
            }
            ChatStore.get().saveConversations();
        }
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
