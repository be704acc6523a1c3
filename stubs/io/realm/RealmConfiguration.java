// Stand-in for Realm's io.realm.RealmConfiguration (in-memory Realm stand-in, see io.realm.Realm).
package io.realm;

/** The store lives in memory for the process, so the settings have nothing to change. */
public class RealmConfiguration {

    public static class Builder {
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder compactOnLaunch() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
