// Stand-in for SmartRefreshLayout 1.x (not served): the states SmartRefreshLayout passes through
// (reported to the header in onStateChanged).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
