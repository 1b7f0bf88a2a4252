/*
 * Upgrades the stored UserAccount schema step by step when the Realm database is opened at an
 * older version. Each if block handles one version, and the first one advances oldVersion. A
 * database at version 0 therefore runs both steps in one call, while one at version 1 runs only
 * the second.
 */
package app.db;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import kotlin.jvm.internal.Intrinsics;

public final class AccountMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, final long newVersion) {
        Intrinsics.checkNotNullParameter(realm, "realm");
        RealmSchema schema = realm.getSchema();



        if (oldVersion == 0L) {
            RealmObjectSchema accountSchema = schema.get(UserAccount.class.getSimpleName());
            // A schema lacking the UserAccount class skips the field changes but still advances
            // the version.
            if (accountSchema != null) {
                accountSchema.addField("first_name", String.class);
                accountSchema.addField("last_name", String.class);
                accountSchema.removeField("refresh_token");
            }
            oldVersion++;
        }

        if (oldVersion == 1L) {
            RealmObjectSchema accountSchema = schema.get(UserAccount.class.getSimpleName());
            if (accountSchema != null) {
                accountSchema.addField("subscribed", String.class);
                accountSchema.addField("email", String.class);
                accountSchema.addField("country_code", String.class);
                accountSchema.addField("phone", String.class);
            }
        }
    }

    /**
     * Any two instances compare equal and share one constant hash, so configurations holding
     * separate instances of this migration still match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AccountMigration;
    }

    @Override
    public int hashCode() {
        return 42;
    }
}
