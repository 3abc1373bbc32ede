// Stand-in for the Easemob IM SDK 2.x (not served): chat options; only the notification switch
// is kept (in memory, by EMChatManager.setChatOptions).
package com.easemob.chat;

public class EMChatOptions {
    private boolean notificationEnable = true;

    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    public boolean getNotificationEnable() {
        return notificationEnable;
    }
}
