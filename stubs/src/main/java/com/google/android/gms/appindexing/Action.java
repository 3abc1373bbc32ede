// Stand-in for Google Play services app indexing (deprecated, not served on Maven Central): the
// indexed user action (type, object, status), built and passed along; nothing reads it here.
package com.google.android.gms.appindexing;

public class Action {

    private Action() {
    }

    public static class Builder {

        public Builder(String actionType) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
