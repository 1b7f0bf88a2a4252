/*
 * Gson-mapped chapter holding a page string and its articles, both empty by default.
 */
package app.model.toc;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class Chapter {
    @SerializedName("page")
    public String page = "";

    @SerializedName("articles")
    public ArrayList<Article> articles = new ArrayList<>();
}
