/*
 * Gson-mapped set of boolean content permissions plus a list of translation entries. The
 * translation list starts as an empty array, so it is non-null when the JSON omits it.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AccessRights implements Serializable {
    @SerializedName("pdf")
    public boolean pdf;
    @SerializedName("articles")
    public boolean articles;
    @SerializedName("audio")
    public boolean audio;
    @SerializedName("translate")
    public boolean translate;
    @SerializedName("voice")
    public boolean voice;
    @SerializedName("translation")
    public String[] translation = new String[0];
}
