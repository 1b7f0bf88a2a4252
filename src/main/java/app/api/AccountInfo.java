/*
 * Gson-mapped account record: the JSON keys first_name, last_name, subscribed and email fill four
 * string fields that default to empty.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

public final class AccountInfo {
    @SerializedName(value = "first_name") public String firstName = "";
    @SerializedName(value = "last_name") public String lastName = "";
    @SerializedName(value = "subscribed") public String subscribed = "";
    @SerializedName(value = "email") public String email = "";
    
}
