/*
 * Gson-mapped pair of id and name. Both fields default to empty strings, and the constructor
 * rejects null for either before replacing them.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class NamedRef {
    @SerializedName("id")
    public String id = "";
    @SerializedName("name")
    public String name = "";

    public NamedRef(String id, String name) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }
}
