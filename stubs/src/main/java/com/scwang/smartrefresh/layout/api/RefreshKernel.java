// Stand-in for SmartRefreshLayout 1.x (not served): the handle a header gets in onInitialized;
// the app's header keeps none of its members, so it has none here.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
