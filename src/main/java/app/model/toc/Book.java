/*
 * Gson-mapped book record: key, name, number and date strings plus chapters under "toc". setKey
 * only replaces the public key field.
 */
package app.model.toc;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class Book {



    public final void setKey(String string) {
        this.key = string;
    }

    @SerializedName("key")
    public String key = "";

    @SerializedName("name")
    public String name = "";

    @SerializedName("number")
    public String number = "";

    @SerializedName("date")
    public String date = "";

    @SerializedName("toc")
    public ArrayList<Chapter> toc = new ArrayList<>();
}
