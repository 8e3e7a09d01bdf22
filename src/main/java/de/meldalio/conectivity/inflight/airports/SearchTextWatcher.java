/*
 * Only afterTextChanged acts: on each edit it passes the whole current text to filterAirports, so
 * filtering runs once per change.
 */
package de.meldalio.conectivity.inflight.airports;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the airport list of the screen each time the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
    private final ChooseAirportFragment fragment;

    SearchTextWatcher(ChooseAirportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Converting to String hands the fragment a snapshot, not the live buffer.
        fragment.filterAirports(s.toString());
    }
}
