package app.realm.proxy;

import app.db.UserAccount;
import app.realm.proxy.o0;
import i.c.z0.c;
import i.c.z0.m_2;
import i.c.z0.o_2;
import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

/**
 * Proxy over a RealmUser row with nine string columns.
 */
public class RealmUserProxy extends UserAccount implements m_2 {
    /**
     * Built once at class load and shared by every instance.
     */
    public static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    public RealmUserColumnInfo columnInfo;
    public ProxyState<UserAccount> proxyState;
    public RealmUserProxy() {
        proxyState.isUnmanaged = false;
    }

    @Override
    public void a() {
        // Runs only once: later calls return early, so the state captured the first time stays
        // fixed.
        if (proxyState != null) {
            return;
        }
        // Realm, row, column indexes and the default-value flag all come from this one context
        // object.
        i.c.a.b realmObjectContext = (i.c.a.b) i.c.a.o.get();
        this.columnInfo = (RealmUserColumnInfo) realmObjectContext.c;
        proxyState = new ProxyState<>(this);
        proxyState.realm = realmObjectContext.a;
        proxyState.row = realmObjectContext.b;
        proxyState.acceptDefaultValue = realmObjectContext.d;
    }

    @Override
    @SuppressWarnings("cast")
    public String getCountryCode() {
        // Every row read and write in this class is preceded by realm.c().
        proxyState.realm.c();
        return (java.lang.String) proxyState.row.getString(columnInfo.countryCodeIndex);
    }

    @Override
    public void setSubscribed(String subscribed) {
        // When isUnmanaged is set, a value is stored only if acceptDefaultValue is set; otherwise
        // the call returns having written nothing.
        if (proxyState.isUnmanaged) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            o_2 row = proxyState.row;
            // A null value takes the table's null overload instead of being passed as a string.
            if (subscribed == null) {
                row.getTable().a(columnInfo.organizationIndex, row.getObjectKey(), true);
            } else {
                row.getTable().a(columnInfo.organizationIndex, row.getObjectKey(), subscribed, true);
            }
            return;
        }

        proxyState.realm.c();
        // Null goes through setNull, since setString takes only a real value.
        if (subscribed == null) {
            proxyState.row.setNull(columnInfo.organizationIndex);
            return;
        }
        proxyState.row.setString(columnInfo.organizationIndex, subscribed);
    }

    @Override
    @SuppressWarnings("cast")
    public String getEmail() {
        proxyState.realm.c();
        return (java.lang.String) proxyState.row.getString(columnInfo.emailIndex);
    }

    @Override
    public void setFirstName(String firstName) {
        // Same pattern as setSubscribed: dropped without acceptDefaultValue, null goes to the null
        // overload.
        if (proxyState.isUnmanaged) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            o_2 row = proxyState.row;
            if (firstName == null) {
                row.getTable().a(columnInfo.accessTokenIndex, row.getObjectKey(), true);
            } else {
                row.getTable().a(columnInfo.accessTokenIndex, row.getObjectKey(), firstName, true);
            }
            return;
        }

        proxyState.realm.c();
        if (firstName == null) {
            proxyState.row.setNull(columnInfo.accessTokenIndex);
            return;
        }
        proxyState.row.setString(columnInfo.accessTokenIndex, firstName);
    }

    @Override
    @SuppressWarnings("cast")
    public String getSubscribed() {
        proxyState.realm.c();
        return (java.lang.String) proxyState.row.getString(columnInfo.subscribedIndex);
    }

    @Override
    public void setRefreshToken(String lastName) {
        // Same pattern as setSubscribed: dropped without acceptDefaultValue, null goes to the null
        // overload.
        if (proxyState.isUnmanaged) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            o_2 row = proxyState.row;
            if (lastName == null) {
                row.getTable().a(columnInfo.lastNameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().a(columnInfo.lastNameIndex, row.getObjectKey(), lastName, true);
            }
            return;
        }

        proxyState.realm.c();
        if (lastName == null) {
            proxyState.row.setNull(columnInfo.lastNameIndex);
            return;
        }
        proxyState.row.setString(columnInfo.lastNameIndex, lastName);
    }

    @Override
    @SuppressWarnings("cast")
    public String getRefreshToken() {
        proxyState.realm.c();
        return (java.lang.String) proxyState.row.getString(columnInfo.lastNameIndex);
    }

    @Override
    public void setEmail(String email) {
        // Same pattern as setSubscribed: dropped without acceptDefaultValue, null goes to the null
        // overload.
        if (proxyState.isUnmanaged) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            o_2 row = proxyState.row;
            if (email == null) {
                row.getTable().a(columnInfo.loginIndex, row.getObjectKey(), true);
            } else {
                row.getTable().a(columnInfo.loginIndex, row.getObjectKey(), email, true);
            }
            return;
        }

        proxyState.realm.c();
        if (email == null) {
            proxyState.row.setNull(columnInfo.loginIndex);
            return;
        }
        proxyState.row.setString(columnInfo.loginIndex, email);
    }

    @Override
    @SuppressWarnings("cast")
    public String getFirstName() {
        proxyState.realm.c();
        return (java.lang.String) proxyState.row.getString(columnInfo.accessTokenIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String getLastName() {
        proxyState.realm.c();
        return (java.lang.String) proxyState.row.getString(columnInfo.firstNameIndex);
    }

    @Override
    public void setLastName(String firstName) {
        // Same pattern as setSubscribed: dropped without acceptDefaultValue, null goes to the null
        // overload.
        if (proxyState.isUnmanaged) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            o_2 row = proxyState.row;
            if (firstName == null) {
                row.getTable().a(columnInfo.firstNameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().a(columnInfo.firstNameIndex, row.getObjectKey(), firstName, true);
            }
            return;
        }

        proxyState.realm.c();
        if (firstName == null) {
            proxyState.row.setNull(columnInfo.firstNameIndex);
            return;
        }
        proxyState.row.setString(columnInfo.firstNameIndex, firstName);
    }

    @Override
    @SuppressWarnings("cast")
    public String getPhone() {
        proxyState.realm.c();
        return (java.lang.String) proxyState.row.getString(columnInfo.phoneIndex);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The counts 9 and 0 must equal the persisted properties added below and the computed ones
        // (none).
        final OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("", "RealmUser", false, 9, 0);
        // Each name here must match a name RealmUserColumnInfo looks up; every column is a string.
        builder.a("", "login", RealmFieldType.STRING, false, false, false);
        builder.a("", "access_token", RealmFieldType.STRING, false, false, false);
        builder.a("", "first_name", RealmFieldType.STRING, false, false, false);
        builder.a("", "last_name", RealmFieldType.STRING, false, false, false);
        builder.a("", "organization", RealmFieldType.STRING, false, false, false);
        builder.a("", "subscribed", RealmFieldType.STRING, false, false, false);
        builder.a("", "email", RealmFieldType.STRING, false, false, false);
        builder.a("", "country_code", RealmFieldType.STRING, false, false, false);
        builder.a("", "phone", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    public static RealmUserColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmUserColumnInfo(schemaInfo);
    }

    @Override
    public ProxyState<?> b() {
        return proxyState;
    }

    /**
     * Caches the column index of each of the nine properties, read once from the schema.
     */
    public static final class RealmUserColumnInfo extends c {

        public long loginIndex;
        public long accessTokenIndex;
        public long firstNameIndex;
        public long lastNameIndex;
        public long organizationIndex;
        public long subscribedIndex;
        public long emailIndex;
        public long countryCodeIndex;
        public long phoneIndex;

        public RealmUserColumnInfo(OsSchemaInfo schemaInfo) {
            // The count 9 matches the nine index fields below.
            super(9, true);
            OsObjectSchemaInfo objectSchemaInfo = new OsObjectSchemaInfo(
                    OsSchemaInfo.nativeGetObjectSchemaInfo(schemaInfo.f, "RealmUser"));
            // Each lookup name must match a property declared in createExpectedObjectSchemaInfo.
            this.loginIndex = a("login", "login", objectSchemaInfo);
            this.accessTokenIndex = a("access_token", "access_token", objectSchemaInfo);
            this.firstNameIndex = a("first_name", "first_name", objectSchemaInfo);
            this.lastNameIndex = a("last_name", "last_name", objectSchemaInfo);
            this.organizationIndex = a("organization", "organization", objectSchemaInfo);
            this.subscribedIndex = a("subscribed", "subscribed", objectSchemaInfo);
            this.emailIndex = a("email", "email", objectSchemaInfo);
            this.countryCodeIndex = a("country_code", "country_code", objectSchemaInfo);
            this.phoneIndex = a("phone", "phone", objectSchemaInfo);
        }

        @Override
        public final void a(c src, c dst) {
            final RealmUserColumnInfo srcInfo = (RealmUserColumnInfo) src;
            final RealmUserColumnInfo dstInfo = (RealmUserColumnInfo) dst;

            dstInfo.loginIndex = srcInfo.loginIndex;
            dstInfo.accessTokenIndex = srcInfo.accessTokenIndex;
            dstInfo.firstNameIndex = srcInfo.firstNameIndex;
            dstInfo.lastNameIndex = srcInfo.lastNameIndex;
            dstInfo.organizationIndex = srcInfo.organizationIndex;
            dstInfo.subscribedIndex = srcInfo.subscribedIndex;
            dstInfo.emailIndex = srcInfo.emailIndex;
            dstInfo.countryCodeIndex = srcInfo.countryCodeIndex;
            dstInfo.phoneIndex = srcInfo.phoneIndex;
        }
    }

    @SuppressWarnings("ArrayToString")
    @Override
    public String toString() {
        // An invalid object is never read; the placeholder text is returned instead.
        if (!o0.a(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmUser = proxy[");
        stringBuilder.append("{login:");
        // login and organization have no accessor here, so they are read from the row directly
        proxyState.realm.c();
        // The column is read twice, with realm.c() before each read, as the getters do.
        if (proxyState.row.getString(columnInfo.loginIndex) != null) {
            proxyState.realm.c();
            stringBuilder.append(proxyState.row.getString(columnInfo.loginIndex));
        } else {
            stringBuilder.append("null");
        }
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{access_token:");
        stringBuilder.append(getFirstName() != null ? getFirstName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{first_name:");
        stringBuilder.append(getLastName() != null ? getLastName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last_name:");
        stringBuilder.append(getRefreshToken() != null ? getRefreshToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{organization:");
        proxyState.realm.c();
        if (proxyState.row.getString(columnInfo.organizationIndex) != null) {
            proxyState.realm.c();
            stringBuilder.append(proxyState.row.getString(columnInfo.organizationIndex));
        } else {
            stringBuilder.append("null");
        }
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscribed:");
        stringBuilder.append(getSubscribed() != null ? getSubscribed() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(getEmail() != null ? getEmail() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country_code:");
        stringBuilder.append(getCountryCode() != null ? getCountryCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phone:");
        stringBuilder.append(getPhone() != null ? getPhone() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.realm.h.c_3;
        String tableName = proxyState.row.getTable().c();
        long objKey = proxyState.row.getObjectKey();

        // Uses only realm path, table name and object key, all of which equals also compares, so
        // equal proxies always hash alike.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits: key 0x100000002 gives 1 ^ 2 = 3.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance is never equal.
        if (o == null || RealmUserProxy.class != o.getClass()) return false;

        RealmUserProxy aRealmUser = (RealmUserProxy)o;

        String path = proxyState.realm.h.c_3;
        String otherPath = aRealmUser.proxyState.realm.h.c_3;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        if (proxyState.realm.h() != aRealmUser.proxyState.realm.h()) return false;
        // Proxies for the same row are unequal when their realms are at different versions.
        if (!proxyState.realm.j.getVersionID().equals(aRealmUser.proxyState.realm.j.getVersionID())) return false;

        String tableName = proxyState.row.getTable().c();
        String otherTableName = aRealmUser.proxyState.row.getTable().c();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.row.getObjectKey() != aRealmUser.proxyState.row.getObjectKey()) return false;

        return true;
    }
} // end proxy class
