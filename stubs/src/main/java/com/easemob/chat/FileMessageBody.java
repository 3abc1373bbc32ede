// Stand-in for the Easemob IM SDK 2.x (not served): the base of the bodies that carry a file.
// localUrl is the file on this device; remoteUrl is where sendMessage stored its copy (a file:
// URI in the on-device chat store) and what EMChatManager.downloadFile fetches from.
package com.easemob.chat;

import android.os.Parcel;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;

    FileMessageBody() {
    }

    FileMessageBody(File file) {
        fileName = file.getName();
        localUrl = file.getAbsolutePath();
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(secret);
    }

    void readFromParcel(Parcel in) {
        fileName = in.readString();
        localUrl = in.readString();
        remoteUrl = in.readString();
        secret = in.readString();
    }
}
