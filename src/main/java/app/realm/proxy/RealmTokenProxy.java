/*
 * Backs a Session2 object with the single string column refresh_token of the RealmToken table.
 * realm$injectObjectContext wires the proxy to its realm, row and column keys, and it has to run
 * before the getter, setter, equals or hashCode, since each of them dereferences proxyState and
 * columnInfo. The static schema description and RealmTokenColumnInfo name the same table and
 * column, and the accessors pass the column key from RealmTokenColumnInfo to the row. Equality and
 * hashing follow where the row is stored, not what it holds.
 */
package app.realm.proxy;

import app.db.Session2;
import io.realm.BaseRealm;
import io.realm.RealmFieldType;
import io.realm.RealmObject;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

public class RealmTokenProxy extends Session2 implements RealmObjectProxy {
    public static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the column keys resolved from the realm's schema; within this class only
     * realm$injectObjectContext assigns it.
     */
    public RealmTokenColumnInfo columnInfo;
    public ProxyState<Session2> proxyState;

    public RealmTokenProxy() {
        proxyState.isUnmanaged = false;
    }

    @Override
    public void realm$injectObjectContext() {
        // Injection happens once: after a state exists, later calls keep the first realm, row and
        // column keys.
        if (proxyState != null) {
            return;
        }
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // The context must carry a RealmTokenColumnInfo; any other ColumnInfo type makes this cast
        // throw ClassCastException.
        this.columnInfo = (RealmTokenColumnInfo) realmObjectContext.getColumnInfo();
        proxyState = new ProxyState<>(this);
        proxyState.realm = realmObjectContext.getRealm();
        proxyState.row = realmObjectContext.getRow();
        proxyState.acceptDefaultValue = realmObjectContext.getAcceptDefaultValue();
    }

    @Override
    @SuppressWarnings("cast")
    public String getAccessToken() {
        // Every row read and write in this class is preceded by realm.checkIfValid().
        proxyState.realm.checkIfValid();
        // Reads the refresh_token column, which may hold null because setAccessToken stores null
        // through setNull.
        return (java.lang.String) proxyState.row.getString(columnInfo.refreshTokenIndex);
    }

    @Override
    public void setAccessToken(String value) {
        // In this branch the value is written only when acceptDefaultValue is set and is otherwise
        // dropped without error; the write goes through the table with its trailing flag set to
        // true and skips checkIfValid.
        if (proxyState.isUnmanaged) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.refreshTokenIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.refreshTokenIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.realm.checkIfValid();
        // A null value goes to setNull and any other string goes to setString, both on the
        // refresh_token column.
        if (value == null) {
            proxyState.row.setNull(columnInfo.refreshTokenIndex);
            return;
        }
        proxyState.row.setString(columnInfo.refreshTokenIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Array lengths fix the counts at one persisted and zero computed properties, so adding a
        // property means growing the first array.
        long[] persistedProperties = new long[1];
        long[] computedProperties = new long[0];
        persistedProperties[0] = Property.nativeCreatePersistedProperty("refresh_token", "",
                Property.convertFromRealmFieldType(RealmFieldType.STRING, false), false, false);
        // The class name RealmToken must match the name RealmTokenColumnInfo looks up, or the
        // column lookup finds a different or no schema.
        OsObjectSchemaInfo info = new OsObjectSchemaInfo("", "RealmToken", false, null);
        OsObjectSchemaInfo.nativeAddProperties(info.getNativePtr(), persistedProperties, computedProperties);
        return info;
    }

    public static RealmTokenColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmTokenColumnInfo(schemaInfo);
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    public static final class RealmTokenColumnInfo extends ColumnInfo {

        public long refreshTokenIndex;

        public RealmTokenColumnInfo(OsSchemaInfo schemaInfo) {
            // The 1 matches the single column registered below.
            super(1, true);
            OsObjectSchemaInfo objectSchemaInfo = new OsObjectSchemaInfo(
                    OsSchemaInfo.nativeGetObjectSchemaInfo(schemaInfo.getNativePtr(), "RealmToken"));
            // Looks up refresh_token in the realm's RealmToken schema and keeps its column key for
            // the accessors.
            this.refreshTokenIndex = addColumnDetails("refresh_token", "refresh_token", objectSchemaInfo);
        }

        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both arguments must be RealmTokenColumnInfo, otherwise the casts throw
            // ClassCastException.
            final RealmTokenColumnInfo srcInfo = (RealmTokenColumnInfo) src;
            final RealmTokenColumnInfo dstInfo = (RealmTokenColumnInfo) dst;

            dstInfo.refreshTokenIndex = srcInfo.refreshTokenIndex;
        }
    }

    @SuppressWarnings("ArrayToString")
    @Override
    public String toString() {
        // The validity check comes first, so the getter is only reached for a valid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmToken = proxy[");
        stringBuilder.append("{refresh_token:");
        // For a stored value abc the result is "RealmToken = proxy[{refresh_token:abc}]", and a
        // null value prints as refresh_token:null; the getter runs twice, once for the null test
        // and once for the text.
        stringBuilder.append(getAccessToken() != null ? getAccessToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.realm.getPath();
        String tableName = proxyState.row.getTable().getName();
        long objKey = proxyState.row.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int: key 5 gives 5, while key 4294967297 (high and low
        // halves both 1) gives 0. Every input here is also compared by equals, so equal proxies
        // hash alike.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly RealmTokenProxy, so an instance of a subclass never equals one of this
        // class.
        if (o == null || RealmTokenProxy.class != o.getClass()) return false;

        RealmTokenProxy aRealmToken = (RealmTokenProxy)o;

        String path = proxyState.realm.getPath();
        String otherPath = aRealmToken.proxyState.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // A frozen and a live view of the same row, or two views at different versions, are
        // unequal even when the path, table and key match.
        if (proxyState.realm.isFrozen() != aRealmToken.proxyState.realm.isFrozen()) return false;
        if (!proxyState.realm.sharedRealm.getVersionID().equals(aRealmToken.proxyState.realm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aRealmToken.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Within one realm path, version and table, the object key alone decides equality.
        if (proxyState.row.getObjectKey() != aRealmToken.proxyState.row.getObjectKey()) return false;

        return true;
    }
} // end proxy class
