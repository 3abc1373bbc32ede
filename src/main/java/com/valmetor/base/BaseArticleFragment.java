package com.valmetor.base;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the learn-decoration article tabs: pages them for Umeng and tells each tab when it
 * becomes the visible page, so a tab loads its list the first time it is shown.
 */
public abstract class BaseArticleFragment extends Fragment {

    /** True while this tab is the page shown in its pager. */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getUMPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getUMPageName());
    }

    public void initData() {

    }

    public abstract String getUMPageName();
}
