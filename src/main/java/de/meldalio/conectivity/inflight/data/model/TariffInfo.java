/*
 * Serializable, Gson-mapped tariff description. Its id, name, bandwidth and free flag are fixed at
 * construction, and a display date can be set afterwards.
 */
package de.meldalio.conectivity.inflight.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TariffInfo implements Serializable
{
    @Expose
    @SerializedName("id")
    private final int mId;

    @Expose
    @SerializedName("name")
    private final String mName;

    @Expose
    @SerializedName("available_bandwidth")
    private final int mAvailableBandwidth;

    @Expose
    @SerializedName("is_free")
    private final boolean mIsFree;

    /**
     * Not final and not set by the constructor, so it stays null until setDisplayDate is called;
     * it is still serialized under display_date.
     */
    @Expose
    @SerializedName("display_date")
    private String mDisplayDate;

    /**
     * The argument order differs from the field order: isFree comes before availableBandwidth.
     */
    public TariffInfo(final int id,
                      final String name,
                      final boolean isFree,
                      final int availableBandwidth)
    {
        this.mId = id;
        this.mName = name;
        this.mIsFree = isFree;
        this.mAvailableBandwidth = availableBandwidth;
    }

    public int getAvailableBandwidth()
    {
        return mAvailableBandwidth;
    }

    public int getId()
    {
        return mId;
    }

    /**
     * Decimal text of the id; for example, 42 gives "42".
     */
    public String getIdAsString()
    {
        return String.valueOf(mId);
    }

    public String getName()
    {
        return mName;
    }

    public boolean isFree()
    {
        return mIsFree;
    }

    public void setDisplayDate(String mDisplayDate) {
        this.mDisplayDate = mDisplayDate;
    }
}
