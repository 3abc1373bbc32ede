// Stand-in for Google Play services app indexing (deprecated, not served on Maven Central): the
// indexed thing (name and URL), built and passed along; nothing reads it here.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    private Thing() {
    }

    public static class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
