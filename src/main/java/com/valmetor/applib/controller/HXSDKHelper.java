package com.valmetor.applib.controller;

import android.app.NotificationManager;
import android.content.Context;

import com.valmetor.application.IKJApp;

/**
 * The app's chat (Easemob) helper: one instance, holding the notifier of chat messages.
 */
public class HXSDKHelper {
    private static final HXSDKHelper instance = new HXSDKHelper();
    private final HXNotifier notifier = new HXNotifier();

    public static HXSDKHelper getInstance() {
        return instance;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    /** Chat messages are notified under NOTIFY_ID; reset() clears that notification. */
    public static class HXNotifier {
        public static final int NOTIFY_ID = 0x0173;

        public void reset() {
            ((NotificationManager) IKJApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
        }
    }
}
