// Stand-in for Getui push (push SDK, not served): there is no push service on this machine.
// initialize and turnOn/OffPush do nothing; getClientid answers null (no client id assigned).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }
}
