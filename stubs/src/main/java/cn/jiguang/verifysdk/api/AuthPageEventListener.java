// Stand-in for JIGUANG JVerification (one-key login SDK, not served): auth page event listener;
// the stand-in never shows the auth page, so no event is sent.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int code, String msg);
}
