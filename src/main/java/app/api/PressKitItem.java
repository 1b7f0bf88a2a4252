/*
 * Serializable item that Gson maps from ref, name, desc, color and a category array. All fields
 * default to empty, and the setters replace name and ref.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PressKitItem implements Serializable {
    @SerializedName(value = "ref") public String ref = "";
    @SerializedName(value = "name") public String name = "";
    @SerializedName(value = "desc") public String desc = "";
    @SerializedName(value = "color") public String color = "";
    @SerializedName(value = "category") public String[] category = new String[]{};

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRef(String ref) {
        this.ref = ref;
    }
}
