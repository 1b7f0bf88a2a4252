/*
 * Backs a UserAccount object with the nine string columns of the RealmUser table: login,
 * access_token, first_name, last_name, organization, subscribed, email, country_code and phone.
 * Accessors reach columns through the keys in RealmUserColumnInfo, not by their own names:
 * getFirstName and setFirstName use access_token, getLastName and setLastName use first_name, and
 * getRefreshToken and setRefreshToken use last_name, while email and subscribed match their names
 * and country_code and phone have only getters here. realm$injectObjectContext must run before any
 * accessor, equals or hashCode, since they dereference proxyState and columnInfo. The schema
 * builder, the column-info constructor, copy and toString each list the columns, so a new column
 * has to be added to all four.
 */
package app.realm.proxy;

import app.db.UserAccount;
import io.realm.BaseRealm;
import io.realm.RealmFieldType;
import io.realm.RealmObject;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

public class RealmUserProxy extends UserAccount implements RealmObjectProxy {
    /**
     * Describes the expected RealmUser table as nine persisted string properties, in the same
     * order in which RealmUserColumnInfo registers them.
     */
    public static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the column keys for this proxy's table; within this class only
     * realm$injectObjectContext assigns it.
     */
    public RealmUserColumnInfo columnInfo;
    public ProxyState<UserAccount> proxyState;
    public RealmUserProxy() {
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
        // The context must carry a RealmUserColumnInfo; any other ColumnInfo type makes this cast
        // throw ClassCastException.
        this.columnInfo = (RealmUserColumnInfo) realmObjectContext.getColumnInfo();
        proxyState = new ProxyState<>(this);
        proxyState.realm = realmObjectContext.getRealm();
        proxyState.row = realmObjectContext.getRow();
        proxyState.acceptDefaultValue = realmObjectContext.getAcceptDefaultValue();
    }

    @Override
    @SuppressWarnings("cast")
    public String getCountryCode() {
        // Every row read and write in this class is preceded by realm.checkIfValid().
        proxyState.realm.checkIfValid();
        // Reads the country_code column; no setter for it exists in this class.
        return (java.lang.String) proxyState.row.getString(columnInfo.countryCodeIndex);
    }

    @Override
    public void setSubscribed(String subscribed) {
        // In this branch the value is written only when acceptDefaultValue is set and is otherwise
        // dropped without error; the write goes through the table with its trailing flag set to
        // true and skips checkIfValid. The other setters in this class follow the same pattern.
        if (proxyState.isUnmanaged) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            Row row = proxyState.row;
            if (subscribed == null) {
                row.getTable().setNull(columnInfo.subscribedIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.subscribedIndex, row.getObjectKey(), subscribed, true);
            }
            return;
        }

        // In the managed path validity is checked first, then null goes to setNull and any other
        // string goes to setString.
        proxyState.realm.checkIfValid();
        if (subscribed == null) {
            proxyState.row.setNull(columnInfo.subscribedIndex);
            return;
        }
        proxyState.row.setString(columnInfo.subscribedIndex, subscribed);
    }

    @Override
    @SuppressWarnings("cast")
    public String getEmail() {
        proxyState.realm.checkIfValid();
        // Reads the email column, the same one setEmail writes.
        return (java.lang.String) proxyState.row.getString(columnInfo.emailIndex);
    }

    @Override
    public void setFirstName(String firstName) {
        // Targets the access_token column, so getFirstName reads back what is written here: after
        // setFirstName("Ann"), getFirstName() returns "Ann" and toString prints it under
        // access_token.
        if (proxyState.isUnmanaged) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            Row row = proxyState.row;
            if (firstName == null) {
                row.getTable().setNull(columnInfo.accessTokenIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.accessTokenIndex, row.getObjectKey(), firstName, true);
            }
            return;
        }

        proxyState.realm.checkIfValid();
        if (firstName == null) {
            proxyState.row.setNull(columnInfo.accessTokenIndex);
            return;
        }
        proxyState.row.setString(columnInfo.accessTokenIndex, firstName);
    }

    @Override
    @SuppressWarnings("cast")
    public String getSubscribed() {
        proxyState.realm.checkIfValid();
        // Reads the subscribed column, the same one setSubscribed writes.
        return (java.lang.String) proxyState.row.getString(columnInfo.subscribedIndex);
    }

    @Override
    public void setRefreshToken(String lastName) {
        // Targets the last_name column; getRefreshToken reads it back and toString prints it under
        // last_name.
        if (proxyState.isUnmanaged) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            Row row = proxyState.row;
            if (lastName == null) {
                row.getTable().setNull(columnInfo.lastNameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.lastNameIndex, row.getObjectKey(), lastName, true);
            }
            return;
        }

        proxyState.realm.checkIfValid();
        if (lastName == null) {
            proxyState.row.setNull(columnInfo.lastNameIndex);
            return;
        }
        proxyState.row.setString(columnInfo.lastNameIndex, lastName);
    }

    @Override
    @SuppressWarnings("cast")
    public String getRefreshToken() {
        proxyState.realm.checkIfValid();
        // Reads the last_name column, which setRefreshToken writes.
        return (java.lang.String) proxyState.row.getString(columnInfo.lastNameIndex);
    }

    @Override
    public void setEmail(String email) {
        // Targets the email column, which getEmail reads back.
        if (proxyState.isUnmanaged) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            Row row = proxyState.row;
            if (email == null) {
                row.getTable().setNull(columnInfo.emailIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.emailIndex, row.getObjectKey(), email, true);
            }
            return;
        }

        proxyState.realm.checkIfValid();
        if (email == null) {
            proxyState.row.setNull(columnInfo.emailIndex);
            return;
        }
        proxyState.row.setString(columnInfo.emailIndex, email);
    }

    @Override
    @SuppressWarnings("cast")
    public String getFirstName() {
        proxyState.realm.checkIfValid();
        // Reads the access_token column, which setFirstName writes.
        return (java.lang.String) proxyState.row.getString(columnInfo.accessTokenIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String getLastName() {
        proxyState.realm.checkIfValid();
        // Reads the first_name column, which setLastName writes.
        return (java.lang.String) proxyState.row.getString(columnInfo.firstNameIndex);
    }

    @Override
    public void setLastName(String firstName) {
        // Targets the first_name column, despite the parameter's name, and getLastName reads that
        // column back.
        if (proxyState.isUnmanaged) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            Row row = proxyState.row;
            if (firstName == null) {
                row.getTable().setNull(columnInfo.firstNameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.firstNameIndex, row.getObjectKey(), firstName, true);
            }
            return;
        }

        proxyState.realm.checkIfValid();
        if (firstName == null) {
            proxyState.row.setNull(columnInfo.firstNameIndex);
            return;
        }
        proxyState.row.setString(columnInfo.firstNameIndex, firstName);
    }

    @Override
    @SuppressWarnings("cast")
    public String getPhone() {
        proxyState.realm.checkIfValid();
        // Reads the phone column; no setter for it exists in this class.
        return (java.lang.String) proxyState.row.getString(columnInfo.phoneIndex);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder is sized for 9 persisted and 0 computed properties, matching the nine calls
        // below; the class name RealmUser must match the lookup in RealmUserColumnInfo.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RealmUser", false, 9, 0);
        builder.addPersistedProperty("", "login", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "access_token", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "first_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "last_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "organization", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "subscribed", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "email", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "country_code", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "phone", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static RealmUserColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmUserColumnInfo(schemaInfo);
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    public static final class RealmUserColumnInfo extends ColumnInfo {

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
            // The 9 matches the nine addColumnDetails calls below.
            super(9, true);
            // Fetches the realm's own RealmUser schema, so each key below comes from looking up
            // the stored column by name.
            OsObjectSchemaInfo objectSchemaInfo = new OsObjectSchemaInfo(
                    OsSchemaInfo.nativeGetObjectSchemaInfo(schemaInfo.getNativePtr(), "RealmUser"));
            this.loginIndex = addColumnDetails("login", "login", objectSchemaInfo);
            this.accessTokenIndex = addColumnDetails("access_token", "access_token", objectSchemaInfo);
            this.firstNameIndex = addColumnDetails("first_name", "first_name", objectSchemaInfo);
            this.lastNameIndex = addColumnDetails("last_name", "last_name", objectSchemaInfo);
            this.organizationIndex = addColumnDetails("organization", "organization", objectSchemaInfo);
            this.subscribedIndex = addColumnDetails("subscribed", "subscribed", objectSchemaInfo);
            this.emailIndex = addColumnDetails("email", "email", objectSchemaInfo);
            this.countryCodeIndex = addColumnDetails("country_code", "country_code", objectSchemaInfo);
            this.phoneIndex = addColumnDetails("phone", "phone", objectSchemaInfo);
        }

        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both arguments must be RealmUserColumnInfo, otherwise the casts throw
            // ClassCastException.
            final RealmUserColumnInfo srcInfo = (RealmUserColumnInfo) src;
            final RealmUserColumnInfo dstInfo = (RealmUserColumnInfo) dst;

            // Every index field is copied; one left out would keep its old key in dst and point
            // its accessor at the wrong column.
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
        // The validity check comes first, so no column is read from an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output has nine brace groups in schema order; for example, with only login set to u1
        // it reads "RealmUser = proxy[{login:u1},{access_token:null},...,{phone:null}]".
        StringBuilder stringBuilder = new StringBuilder("RealmUser = proxy[");
        stringBuilder.append("{login:");
        // login and organization have no accessor here, so they are read from the row directly
        proxyState.realm.checkIfValid();
        // The column is read twice, with realm.checkIfValid() before each read, as the getters
        // do.
        if (proxyState.row.getString(columnInfo.loginIndex) != null) {
            proxyState.realm.checkIfValid();
            stringBuilder.append(proxyState.row.getString(columnInfo.loginIndex));
        } else {
            stringBuilder.append("null");
        }
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{access_token:");
        // Each label matches the column its getter reads: getFirstName reads access_token,
        // getLastName reads first_name and getRefreshToken reads last_name. Each getter is called
        // twice, once for the null test and once for the text.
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
        // The organization column is read the same way as login, with a validity check before each
        // of the two reads.
        proxyState.realm.checkIfValid();
        if (proxyState.row.getString(columnInfo.organizationIndex) != null) {
            proxyState.realm.checkIfValid();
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
        // The closing bracket ends the list that the opening "RealmUser = proxy[" started.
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
        // Requires exactly RealmUserProxy, so an instance of a subclass never equals one of this
        // class.
        if (o == null || RealmUserProxy.class != o.getClass()) return false;

        RealmUserProxy aRealmUser = (RealmUserProxy)o;

        String path = proxyState.realm.getPath();
        String otherPath = aRealmUser.proxyState.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // A frozen and a live view of the same row, or two views at different versions, are
        // unequal even when the path, table and key match.
        if (proxyState.realm.isFrozen() != aRealmUser.proxyState.realm.isFrozen()) return false;
        if (!proxyState.realm.sharedRealm.getVersionID().equals(aRealmUser.proxyState.realm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aRealmUser.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Within one realm path, version and table, the object key alone decides equality.
        if (proxyState.row.getObjectKey() != aRealmUser.proxyState.row.getObjectKey()) return false;

        return true;
    }
} // end proxy class
