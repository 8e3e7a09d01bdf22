/*
 * Immutable bundle describing a tariff purchase: the chosen TariffInfo, a reference id and a
 * provided URL, all fixed at construction and exposed through getters.
 */
package de.meldalio.conectivity.inflight.data.model;

public class TariffPurchaseDetails
{
    private final TariffInfo mTariffInfo;
    private final String mReferenceId;
    private final String mProvidedUrl;

    public TariffPurchaseDetails(final TariffInfo tariff, final String referenceId,
            final String providedUrl)
    {
        this.mTariffInfo = tariff;
        this.mReferenceId = referenceId;
        this.mProvidedUrl = providedUrl;
    }

    public String getProvidedUrl()
    {
        return mProvidedUrl;
    }

    public String getReferenceId()
    {
        return mReferenceId;
    }

    public TariffInfo getTariffInfo()
    {
        return mTariffInfo;
    }
}
