package de.meldalio.conectivity.inflight.connect;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the tariff list: a tariff name with all the ways (currencies, miles, stored payment
 * handle) it can be paid.
 */
public class TariffItem {

    private final String name;
    private final boolean free;
    private final int availableBandwidth;
    /**
     * Starts empty. Options keep the order they were added in, and duplicates are not filtered
     * out.
     */
    private final List<CurrencyOption> options = new ArrayList<>();

    public TariffItem(String name, boolean free, int availableBandwidth) {
        this.name = name;
        this.free = free;
        this.availableBandwidth = availableBandwidth;
    }

    public String getName() {
        return name;
    }

    public boolean isFree() {
        return free;
    }

    public int getAvailableBandwidth() {
        return availableBandwidth;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter this item.
     */
    public List<CurrencyOption> getOptions() {
        return options;
    }

    public void addOption(CurrencyOption option) {
        options.add(option);
    }
}
