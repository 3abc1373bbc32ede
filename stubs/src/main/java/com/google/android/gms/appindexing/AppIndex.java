// Stand-in for Google Play services app indexing (deprecated, not served on Maven Central): the
// API handle and AppIndexApi, whose start/end record nothing (no Play services here).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
