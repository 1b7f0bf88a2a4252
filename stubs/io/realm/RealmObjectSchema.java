// A stand-in for Realm (io.realm), whose native core can't run on the JVM: the schema of one
// model class, which changes the stored JSON objects of that class.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class RealmObjectSchema {
    private final JsonArray stored;

    RealmObjectSchema(JsonArray stored) {
        this.stored = stored;
    }

    /** Adds the property, as null, to each stored object that lacks it. The type is not kept. */
    public RealmObjectSchema addField(String name, Class<?> type) {
        for (JsonElement element : stored) {
            JsonObject object = element.getAsJsonObject();
            if (!object.has(name)) {
                object.add(name, JsonNull.INSTANCE);
            }
        }
        return this;
    }

    /** Removes the property from each stored object. */
    public RealmObjectSchema removeField(String name) {
        for (JsonElement element : stored) {
            element.getAsJsonObject().remove(name);
        }
        return this;
    }
}
