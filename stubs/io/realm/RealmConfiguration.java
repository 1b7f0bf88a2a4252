// A stand-in for Realm (io.realm), whose native core can't run on the JVM: the settings of one
// store. Its name is the name of its file under the files folder of the context given to
// Realm.init.
package io.realm;

public class RealmConfiguration {
    final String name;
    final long schemaVersion;
    final RealmMigration migration;

    RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /** Accepted and not kept: this store keeps any RealmObject class. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        /** Accepted and not kept: this store doesn't check the thread. */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        /** Accepted and not kept: this store doesn't check the thread. */
        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
