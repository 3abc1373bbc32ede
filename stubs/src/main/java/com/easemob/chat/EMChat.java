// Stand-in for the Easemob IM SDK 2.x (not served): the SDK's entry point. It holds the app
// context (given to init, else the running application) that the on-device chat store uses, and
// tells whether a chat user is signed in (kept across restarts while auto-login is on).
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    private Context context;
    boolean autoLogin = true;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isLoggedIn() {
        synchronized (ChatStore.LOCK) {
            return ChatStore.get().currentUser != null;
        }
    }

    /** The running application, else the context given to init; null off Android. */
    public Context getAppContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception ignored) {
        }
        return context;
    }
}
