package com.valmetor.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetor.R;
import com.valmetor.host.Host;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.SharedPreferenceUtil.AttrInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * The renovation tests' owner: user 1001 of the stand-in (orders DO202401150001, under
 * construction, and DO202403200002, just signed, in renovation.json), logged in the way the app's
 * login leaves it (user id and a token the stand-in issued).
 */
final class Owner {
    static final String ORDER = "DO202401150001";
    static final String NEW_ORDER = "DO202403200002";

    private Owner() {
    }

    static void logIn(String userId) {
        String token = Host.backend().users().issueToken(Host.backend().users().byId(userId));
        SharedPreferenceUtil.setBooleanSPAttrs(RuntimeEnvironment.getApplication(), AttrInfo.USER_HAS_LOGIN, true);
        SharedPreferenceUtil.setStringSPAttrs(RuntimeEnvironment.getApplication(), AttrInfo.USER_ID, userId);
        SharedPreferenceUtil.setStringSPAttrs(RuntimeEnvironment.getApplication(), AttrInfo.USER_TOKEN, token);
    }

    /** The stand-in's order (renovation.json) as it is now. */
    static JsonObject order(String orderNo) {
        for (JsonElement e : Host.backend().seed("renovation").getAsJsonArray("orders")) {
            if (orderNo.equals(e.getAsJsonObject().get("orderNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the first shown view whose text is this one. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the progress hub's tab with this title. */
    static void tab(Activity hub, String title) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.my_tl)).getChildAt(0);
        click(tabs, title);
    }
}
