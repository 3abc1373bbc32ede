// Stand-in for the Easemob IM SDK 2.x (not served): the demo's SmileUtils; getSmiledText gives
// the text as a Spannable, plain (this stand-in has no emoticon images).
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;

public class SmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
    }
}
