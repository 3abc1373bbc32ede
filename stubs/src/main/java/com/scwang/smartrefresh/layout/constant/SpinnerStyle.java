// Stand-in for SmartRefreshLayout 1.x (not served): how a header moves; this stand-in has the one
// style the app's header uses, Translate (the header slides down with the content).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
