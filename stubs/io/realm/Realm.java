// A stand-in for Realm (io.realm), whose native core can't run on the JVM. Each configuration's
// data is a JSON file named after the configuration, under the files folder of the context given
// to init: {"schemaVersion": n, "objects": {"<class simple name>": [<object>, ...]}}.
// An instance reads the file when opened (and on refresh). The objects it hands out (findFirst,
// createObject) are tracked; at the end of executeTransaction their fields are written back into
// the stored objects and the file is saved. File access is synchronized on one static lock.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.IdentityHashMap;
import java.util.Map;

public class Realm {
    private static final Object LOCK = new Object();
    // Nulls are kept, so a field that a migration adds stays in the file.
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    // Modules are not kept (any RealmObject class can be stored), so this is only a token.
    private static final Object DEFAULT_MODULE = new Object();
    private static Context context;

    private final RealmConfiguration configuration;
    private long version;
    private JsonObject objects;
    // Stored object -> the model object handed out for it (one per stored object).
    private final Map<JsonObject, RealmObject> tracked = new IdentityHashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void init(Context context) {
        Realm.context = context;
    }

    public static Object getDefaultModule() {
        return DEFAULT_MODULE;
    }

    /**
     * Opens the configuration's store. When the stored schema version is older than the
     * configuration's, the migration (if any) runs over the stored objects and the new version is
     * saved.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        Realm realm = new Realm(configuration);
        synchronized (LOCK) {
            realm.load();
            if (realm.version < configuration.schemaVersion) {
                if (configuration.migration != null) {
                    configuration.migration.migrate(new DynamicRealm(realm.objects), realm.version,
                            configuration.schemaVersion);
                }
                realm.version = configuration.schemaVersion;
                realm.save();
            }
        }
        return realm;
    }

    /** Runs the transaction, then writes the tracked objects back and saves the file. */
    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        for (Map.Entry<JsonObject, RealmObject> entry : tracked.entrySet()) {
            JsonObject fields = GSON.toJsonTree(entry.getValue()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                entry.getKey().add(field.getKey(), field.getValue());
            }
        }
        synchronized (LOCK) {
            save();
        }
    }

    /** Reloads the data from the file; the objects handed out before are no longer tracked. */
    public void refresh() {
        tracked.clear();
        synchronized (LOCK) {
            load();
        }
    }

    /** Drops the tracked objects. */
    public void close() {
        tracked.clear();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** A new object of the class (public no-arg constructor), stored by the next transaction. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        E object;
        try {
            object = clazz.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't create " + clazz.getName(), e);
        }
        JsonArray stored = objects.getAsJsonArray(clazz.getSimpleName());
        if (stored == null) {
            stored = new JsonArray();
            objects.add(clazz.getSimpleName(), stored);
        }
        JsonObject target = new JsonObject();
        stored.add(target);
        tracked.put(target, object);
        return object;
    }

    <E extends RealmObject> E findFirst(Class<E> clazz) {
        JsonArray stored = objects.getAsJsonArray(clazz.getSimpleName());
        if (stored == null || stored.size() == 0) {
            return null;
        }
        JsonObject first = stored.get(0).getAsJsonObject();
        RealmObject object = tracked.get(first);
        if (object == null) {
            object = GSON.fromJson(first, clazz);
            tracked.put(first, object);
        }
        return clazz.cast(object);
    }

    private File file() {
        if (context == null) {
            throw new IllegalStateException("Call Realm.init(Context) before opening a Realm");
        }
        return new File(context.getFilesDir(), configuration.name);
    }

    // Callers hold LOCK. A store without a file starts empty at the configuration's version.
    private void load() {
        File file = file();
        if (!file.exists()) {
            version = configuration.schemaVersion;
            objects = new JsonObject();
            return;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            version = root.get("schemaVersion").getAsLong();
            objects = root.getAsJsonObject("objects");
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
    }

    // Callers hold LOCK.
    private void save() {
        File file = file();
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", version);
        root.add("objects", objects);
        try {
            Files.write(file.toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Can't write " + file, e);
        }
    }
}
