/*
 * Gson-mapped key and description, each an empty string when absent.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Option implements Serializable {
    @SerializedName("key")
    public String key = "";

    @SerializedName("desc")
    public String desc = "";
}
