// Stand-in for Google Play services (not served on Maven Central): the type of an API a
// GoogleApiClient is built with (AppIndex.API here).
package com.google.android.gms.common.api;

public final class Api {
    public Api() {
    }
}
