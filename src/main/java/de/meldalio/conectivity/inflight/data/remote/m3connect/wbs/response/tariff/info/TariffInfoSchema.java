/*
 * Gson model of an offered tariff, with its flags, bandwidth, price and currency and optional
 * overwrite content. getOverriddenName chooses the display name, preferring the content's
 * localized name over the plain one.
 */
package de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.config.ConfigContent;

/**
 * A tariff on offer. The overwrite content holds the display texts in both languages.
 */
public class TariffInfoSchema {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("free")
    private boolean free;

    /**
     * Parsed as false when the field is missing.
     */
    @Expose
    @SerializedName("hidden")
    private boolean hidden;

    @Expose
    @SerializedName("availableBandwidth")
    private int availableBandwidth;

    @Expose
    @SerializedName("currency")
    private String currency;

    /**
     * A plain number; TariffOptionMapper formats it with two decimals followed by the currency.
     */
    @Expose
    @SerializedName("price")
    private double price;

    @Expose
    @SerializedName("overwriteContent")
    private ConfigContent overwriteContent;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getAvailableBandwidth() {
        return availableBandwidth;
    }

    public String getCurrency() {
        return currency;
    }

    public double getPrice() {
        return price;
    }

    /**
     * The localized name from the overwrite content, else the plain name.
     */
    public String getOverriddenName(boolean english) {
        // Whenever the content is present, whatever it returns for the language is used; the plain
        // name serves only when the content is absent.
        return overwriteContent != null ? overwriteContent.getLocalizedName(english) : name;
    }

    public ConfigContent getOverwriteContent() {
        return overwriteContent;
    }
}
