// Stand-in for JIGUANG JVerification (one-key login SDK, not served): callback of
// JVerificationInterface.preLogin; this stand-in always reports a failure code with a message.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
