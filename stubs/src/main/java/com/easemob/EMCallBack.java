// Stand-in for the Easemob IM SDK 2.x (not served): the callback of the stand-in's chat calls
// (login, logout, sendMessage, downloadFile); onProgress takes a percentage.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
