// Stand-in for the Easemob IM SDK 2.x (not served): the body of a picture message; the
// thumbnail URL is the stored copy itself (no separate thumbnail is made).
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    String thumbnailUrl;

    ImageMessageBody() {
    }

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(thumbnailUrl);
    }

    public static final Parcelable.Creator<ImageMessageBody> CREATOR = new Parcelable.Creator<ImageMessageBody>() {
        public ImageMessageBody createFromParcel(Parcel in) {
            ImageMessageBody body = new ImageMessageBody();
            body.readFromParcel(in);
            body.thumbnailUrl = in.readString();
            return body;
        }

        public ImageMessageBody[] newArray(int size) {
            return new ImageMessageBody[size];
        }
    };
}
