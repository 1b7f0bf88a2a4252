// A stand-in for Realm (io.realm), whose native core can't run on the JVM: the migration that
// Realm.getInstance runs when the stored schema version is older than the configuration's.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
