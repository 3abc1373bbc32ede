// Stand-in for Google Play services app indexing (deprecated, not served on Maven Central):
// start/end of a viewed page; no-ops, as there are no Play services here.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {

    AppIndexApi() {
    }

    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
