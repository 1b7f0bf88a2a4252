package app.api;

import com.google.gson.annotations.SerializedName;

import k.y.c.l_2;

/**
 * Gson-mapped id and name pair; both fields start as empty strings.
 */
public final class NamedRef {
    @SerializedName("id")
    public String id = "";
    @SerializedName("name")
    public String name = "";

    public NamedRef(String id, String name) {
        l_2.c(id, "id");
        l_2.c(name, "name");
        this.id = id;
        this.name = name;
    }
}
