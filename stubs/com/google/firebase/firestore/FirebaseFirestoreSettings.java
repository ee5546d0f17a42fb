/*
 * Stand-in for Cloud Firestore's settings (see FirebaseFirestore): the local store needs neither
 * timestamps nor persistence, so the settings hold nothing.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    public static class Builder {

        public Builder setTimestampsInSnapshotsEnabled(boolean enabled) {
            return this;
        }

        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
