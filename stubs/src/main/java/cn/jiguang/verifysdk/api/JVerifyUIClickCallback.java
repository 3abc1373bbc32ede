// Stand-in for JIGUANG JVerification (one-key login SDK, not served): click callback for views
// added to the auth page; the stand-in never shows that page, so it is never called.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
