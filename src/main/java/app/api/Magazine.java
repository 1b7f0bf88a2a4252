/*
 * Gson-mapped catalogue entry for one magazine, carrying identity and text fields, offer and price
 * numbers, category data, flags, and the pdf, articles, cssFile and jsFile strings. The
 * no-argument constructor seeds every mapped field except isNew, issuesPerYear and frequency.
 * Values absent from a parsed JSON object therefore keep those seeds. Instances are Serializable.
 */
package app.api;

import java.io.Serializable;

public final class Magazine implements Serializable {

    @com.google.gson.annotations.SerializedName("type")
    public final app.api.ShelfTab type;
    @com.google.gson.annotations.SerializedName("id")
    public String id;
    @com.google.gson.annotations.SerializedName("key")
    public String key;
    @com.google.gson.annotations.SerializedName("name")
    public String name;
    @com.google.gson.annotations.SerializedName("number")
    public String number;
    @com.google.gson.annotations.SerializedName("date")
    public String date;
    @com.google.gson.annotations.SerializedName("sku")
    public final java.lang.String sku;
    @com.google.gson.annotations.SerializedName("summary")
    public final java.lang.String summary;
    @com.google.gson.annotations.SerializedName("description")
    public final java.lang.String description;
    @com.google.gson.annotations.SerializedName("desc")
    public String desc;
    @com.google.gson.annotations.SerializedName("title")
    public String title;
    @com.google.gson.annotations.SerializedName("byname")
    public String byname;
    @com.google.gson.annotations.SerializedName("volume")
    public String volume;
    @com.google.gson.annotations.SerializedName("unit_offer_id")
    public final int unitOfferId;
    @com.google.gson.annotations.SerializedName("unit_price")
    public final int unitPrice;
    @com.google.gson.annotations.SerializedName("sub_offer_id")
    public final int subOfferId;
    @com.google.gson.annotations.SerializedName("sub_price")
    public final int subPrice;
    @com.google.gson.annotations.SerializedName("price_newsstand")
    public final int priceNewsstand;
    @com.google.gson.annotations.SerializedName("no_promo")
    public final boolean noPromo;
    @com.google.gson.annotations.SerializedName("price")
    public final int price;
    @com.google.gson.annotations.SerializedName("periodicity")
    public final java.lang.String periodicity;
    @com.google.gson.annotations.SerializedName("category")
    public String category;
    @com.google.gson.annotations.SerializedName("subcategory")
    public final java.lang.String subcategory;

    /**
     * isNew, issuesPerYear and frequency get no seed in the constructor, so they start at false
     * and 0.
     */
    @com.google.gson.annotations.SerializedName("new")
    public boolean isNew;
    @com.google.gson.annotations.SerializedName("issues_per_year")
    public int issuesPerYear;
    @com.google.gson.annotations.SerializedName("sample")
    public boolean sample;
    @com.google.gson.annotations.SerializedName("frequency")
    public int frequency;

    @com.google.gson.annotations.SerializedName("pdf")
    public String pdf;
    @com.google.gson.annotations.SerializedName("articles")
    public String articles;

    @com.google.gson.annotations.SerializedName("cssFile")
    public String cssFile;

    @com.google.gson.annotations.SerializedName("jsFile")
    public String jsFile;

    /**
     * Gson calls this no-argument constructor and then sets only the fields present in the JSON,
     * so each final field ends up either parsed or seeded. Example: parsing
     * {"id":"42","price":300} gives id "42" and price 300, while name stays "" and unitPrice stays
     * -1.
     */
    public Magazine() {
        // An entry whose JSON has no type falls back to the discover tab.
        this.type = ShelfTab.discover;
        this.id = "";
        this.key = "";
        this.name = "";
        this.number = "";
        this.date = "";
        this.sku = "";
        this.summary = "";
        this.description = "";
        this.desc = "";
        this.title = "";
        this.byname = "";
        this.volume = "";
        // Every offer id and price field starts at -1, and noPromo and sample start true, so a
        // missing value can be told apart from a parsed zero or false.
        this.unitOfferId = -1;
        this.unitPrice = -1;
        this.subOfferId = -1;
        this.subPrice = -1;
        this.priceNewsstand = -1;
        this.noPromo = true;
        this.price = -1;
        this.periodicity = "";
        this.category = "";
        this.subcategory = "";
        this.sample = true;
        this.pdf = "";
        this.articles = "";
        this.cssFile = "";
        this.jsFile = "";
    }

}
