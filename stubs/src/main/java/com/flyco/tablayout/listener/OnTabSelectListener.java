// Stand-in for FlycoTabLayout (not served): told when a tab is tapped (onTabSelect when it switches
// the page, onTabReselect when that tab was already the current one).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
