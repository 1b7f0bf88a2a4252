/*
 * Gson-mapped organization with login and name strings, both defaulting to empty.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

public final class Organization  {
    @SerializedName("login")
    public String login = "";
    @SerializedName("name")
    public String name = "";

}
