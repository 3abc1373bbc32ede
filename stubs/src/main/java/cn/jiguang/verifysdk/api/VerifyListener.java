// Stand-in for JIGUANG JVerification (one-key login SDK, not served): callback of
// JVerificationInterface.loginAuth; this stand-in never reports the success code 6000.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
