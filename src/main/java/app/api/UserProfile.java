/*
 * Serializable user record that Gson fills from the JSON keys named in each annotation, including
 * nested account, organization and issue objects.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class UserProfile implements Serializable {
    /**
     * Defaults to 1, not 0, so a response without user_id still reads as 1.
     */
    @SerializedName(value = "user_id") public int userId = 1;
    @SerializedName(value = "token") public String token = "";
    @SerializedName(value = "email") public String email = "";
    /**
     * Nested objects start as fresh empty instances, so a missing key leaves them non-null; an
     * explicit JSON null still sets them to null.
     */
    @SerializedName(value = "account") public AccountInfo account = new AccountInfo();
    @SerializedName(value = "first_name") public String firstName = "";
    @SerializedName(value = "last_name") public String lastName = "";
    @SerializedName(value = "user_key") public String userKey = "";
    @SerializedName(value = "organization") public Organization organization  = new Organization();
    @SerializedName(value = "issue") public Magazine issue = new Magazine();
    @SerializedName(value = "country_code") public String countryCode = "";
    @SerializedName(value = "phone") public String phone  = "";
    @SerializedName(value = "is_new") public boolean isNew = false;

    /**
     * The Java name differs from its JSON key, is_subscriber.
     */
    @SerializedName(value = "is_subscriber") public boolean subscriber = false;

    @SerializedName(value = "login") public String login = "";
    @SerializedName(value = "refresh_token") public String refreshToken = "";
    @SerializedName(value = "access_token") public String accessToken = "";


}
