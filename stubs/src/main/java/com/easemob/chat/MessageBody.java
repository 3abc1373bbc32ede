// Stand-in for the Easemob IM SDK 2.x (not served): the base of the message bodies; bodies are
// Parcelable so that they (and their messages) travel in Intents.
package com.easemob.chat;

import android.os.Parcelable;

public abstract class MessageBody implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
