/*
 * Abstract base fragment that logs its class name on creation and reports its page name to Umeng
 * as a page start in onResume and a page end in onPause. lazyLoad is an empty hook that subclasses
 * can override.
 */
package com.valmetor.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.base.util.Logger;
import com.umeng.analytics.MobclickAgent;

public abstract class KFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.INSTANCE.logDebug("className", this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    public abstract String getPageName();

    public void lazyLoad() {
    }
}
