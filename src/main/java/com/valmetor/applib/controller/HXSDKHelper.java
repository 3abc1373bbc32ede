package com.valmetor.applib.controller;

import android.app.NotificationManager;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.valmetor.application.IKJApp;
import com.valmetor.im.DemoHXSDKHelper;

/**
 * The app's chat (Easemob) helper: one instance (the app's DemoHXSDKHelper), holding the notifier
 * of chat messages and the chat settings.
 */
public class HXSDKHelper {
    private static final HXSDKHelper instance = new DemoHXSDKHelper();
    private final HXNotifier notifier = new HXNotifier();
    private final HXSDKModel model = new HXSDKModel();

    public static HXSDKHelper getInstance() {
        return instance;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public HXSDKModel getModel() {
        return model;
    }

    /** Fetches the signed-in user's groups from the chat server off the main thread. */
    public void asyncFetchGroupsFromServer(final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroupManager.getInstance().getGroupsFromServer();
                    callback.onSuccess();
                } catch (EaseMobException e) {
                    callback.onError(-1, e.getMessage());
                }
            }
        }).start();
    }

    /** The chat settings: whether new messages are notified. */
    public static class HXSDKModel {
        private boolean settingMsgNotification = true;

        public void setSettingMsgNotification(boolean enable) {
            settingMsgNotification = enable;
        }
    }

    /** Chat messages are notified under NOTIFY_ID; reset() clears that notification. */
    public static class HXNotifier {
        public static final int NOTIFY_ID = 0x0173;

        public void reset() {
            ((NotificationManager) IKJApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
        }
    }
}
