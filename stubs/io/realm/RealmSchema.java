// A stand-in for Realm (io.realm), whose native core can't run on the JVM: the schema of the
// stored data, one entry per model class (by simple name) that has stored objects.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RealmSchema {
    private final JsonObject objects;

    RealmSchema(JsonObject objects) {
        this.objects = objects;
    }

    /** The schema of the class named className; null when no object of that class is stored. */
    public RealmObjectSchema get(String className) {
        JsonElement stored = objects.get(className);
        if (stored == null || !stored.isJsonArray() || stored.getAsJsonArray().size() == 0) {
            return null;
        }
        return new RealmObjectSchema((JsonArray) stored);
    }
}
