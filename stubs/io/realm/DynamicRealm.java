// A stand-in for Realm (io.realm), whose native core can't run on the JVM: the realm a migration
// sees, whose schema works on the stored JSON objects.
package io.realm;

import com.google.gson.JsonObject;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(JsonObject objects) {
        this.schema = new RealmSchema(objects);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
