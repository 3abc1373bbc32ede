// Stand-in for JIGUANG JVerification (one-key login SDK, not served): one-key login is not
// available on this device. init reports failure, isInitSuccess and checkVerifyEnable answer
// false, preLogin and loginAuth report a failure code (never 6000) with a message, so the app's
// own SMS-code login runs. Results are posted to the main looper, as the SDK's come back later.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JVerificationInterface {
    private static final String TAG = "JVerification";
    /** "sdk init failed" in the SDK's code table. */
    private static final int CODE_INIT_FAILED = 2002;
    /** "network type not supported" in the SDK's code table. */
    private static final int CODE_NOT_SUPPORTED = 2016;
    private static final String NOT_AVAILABLE = "one-key login is not available on this device";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, int timeout, final RequestCallback<String> callback) {
        log("init: " + NOT_AVAILABLE);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(CODE_INIT_FAILED, NOT_AVAILABLE);
            }
        });
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        log("preLogin: " + NOT_AVAILABLE);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_NOT_SUPPORTED, NOT_AVAILABLE);
            }
        });
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        log("loginAuth: " + NOT_AVAILABLE);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_NOT_SUPPORTED, NOT_AVAILABLE, null);
            }
        });
    }

    /** No auth page is ever shown here, so there is nothing to close. */
    public static void dismissLoginAuthActivity() {
    }

    /** Kept for an auth page that this stand-in never shows. */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    private static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
