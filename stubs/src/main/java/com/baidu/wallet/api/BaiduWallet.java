// Stand-in for the Baidu wallet SDK (pay SDK, not served): no wallet account is ever signed in
// here, so logout has nothing to clear.
package com.baidu.wallet.api;

import android.content.Context;

public class BaiduWallet {
    private static final BaiduWallet INSTANCE = new BaiduWallet();

    private BaiduWallet() {
    }

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void logout(Context context) {
    }
}
