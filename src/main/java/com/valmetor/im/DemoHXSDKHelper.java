package com.valmetor.im;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.valmetor.applib.controller.HXSDKHelper;

/**
 * The app's chat helper: whether a chat user is logged in, logout, and the user's chat profile.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public static DemoHXSDKHelper getInstance() {
        return (DemoHXSDKHelper) HXSDKHelper.getInstance();
    }

    public boolean isLogined() {
        return EMChat.getInstance().isLoggedIn();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMChatManager.getInstance().logout(unbindDeviceToken, callback);
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** The signed-in user's chat profile. */
    public static class UserProfileManager {
        /** Sets the nickname on the chat server; false when it was not taken. */
        public boolean updateParseNickName(String nickName) {
            return EMChatManager.getInstance().updateCurrentUserNick(nickName);
        }
    }
}
