// Stand-in for JIGUANG JVerification (one-key login SDK, not served): callback of
// JVerificationInterface.init; this stand-in always reports a failure code with a message.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
