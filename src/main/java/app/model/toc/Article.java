/*
 * Gson maps each field of this article record to the JSON key named in its SerializedName. Every
 * field starts as an empty string, or an empty list for authors. Keys missing from the JSON
 * therefore leave those defaults, not null.
 */
package app.model.toc;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Represents an article within a book.
 */
public final class Article {
    @SerializedName("title")
    public String title = "";

    @SerializedName("article")
    public String articleText = "";

    @SerializedName("thumbnail")
    public String thumbnail = "";

    @SerializedName("page")
    public String page = "";

    @SerializedName("reading_time")
    public String readingTime = "";

    @SerializedName("auteurs")
    public ArrayList<String> authors = new ArrayList<>();

    @SerializedName("cta_id")
    public String ctaId = "";
    @SerializedName("sample")
    public String sample = "";
    @SerializedName("language")
    public String language = "";
    @SerializedName("type_art")
    public String typeArt = "";
}
