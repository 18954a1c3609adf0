/*
 * Holds one ad entry parsed by Gson, mapping the JSON keys img, name and pkg onto the public
 * fields.
 */
package app.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Class define an ad item
 */
public class AdItem {
    @SerializedName("img")
    public String iconUrl;
    @SerializedName("name")
    public String name;
    @SerializedName("pkg")
    public String packageName;

    public AdItem(String iconUrl, String name, String packageName) {
        this.iconUrl = iconUrl;
        this.name = name;
        this.packageName = packageName;
    }
}
