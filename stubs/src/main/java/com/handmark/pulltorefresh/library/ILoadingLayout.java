// Stand-in for Android-PullToRefresh (not served): the labels of a pull-to-refresh end
// (header or footer), as handed out by PullToRefreshBase.getLoadingLayoutProxy.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
