/*
 * When the currency spinner changes, stores the chosen CurrencyOption in the paid tariff view's
 * selectedTariff field. It also writes that option's formatted price into both of the view's price
 * texts, so each shows the chosen currency.
 */
package de.meldalio.conectivity.inflight.connect.ui;

import android.view.View;
import android.widget.AdapterView;

import de.meldalio.conectivity.inflight.connect.CurrencyOption;

class CurrencySelectionListener implements AdapterView.OnItemSelectedListener {

    final PaidTariffView picker;

    CurrencySelectionListener(PaidTariffView picker) {
        this.picker = picker;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The cast relies on the adapter returning CurrencyOption items, as
        // CurrencyArrayAdapter.getItem does.
        CurrencyOption currency = (CurrencyOption) parent.getItemAtPosition(pos);
        picker.selectedTariff = currency;
        String price = currency.getFormattedPrice();

        picker.defaultCurrencyForegroundText.setText(price);
        picker.defaultCurrencyContentText.setText(price);
    }

    /**
     * Clearing the selection leaves the last chosen option and prices in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
