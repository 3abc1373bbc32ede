// Stand-in for ShareSDK (share SDK, not served): initSDK does nothing (no share service or
// third-party app here). getPlatformList lists three platforms as the app's callers index them:
// a third one (SinaWeibo, which the app names no class for) at 0, Wechat (WeChat friend, which
// GroupDetailsActivity's WeChat-friend button takes from index 1) at 1, WechatMoments at 2.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    public static void initSDK(Context context) {
        Log.d("ShareSDK", "initSDK: no share service on this machine");
    }

    public static Platform[] getPlatformList() {
        return new Platform[]{new SinaWeibo(), new Wechat(), new WechatMoments()};
    }

    /** The platform at index 0; the app names no class for it. */
    private static class SinaWeibo extends Platform {
        @Override
        public String getName() {
            return "SinaWeibo";
        }
    }
}
