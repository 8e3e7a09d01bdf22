/*
 * Adapts a list of CurrencyOption entries for a spinner, using the rows ArrayAdapter builds as
 * TextViews. Only the entry whose currency equals the special currency constant in Currency gets
 * CurrencyPickerStyle and its currency string as text. Every other entry keeps the ArrayAdapter's
 * default text, in both the selected view and the drop-down.
 */
package de.meldalio.conectivity.inflight.connect.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.connect.CurrencyOption;
import de.meldalio.conectivity.inflight.util.Currency;

import java.util.List;

public class CurrencyArrayAdapter extends ArrayAdapter{

    /**
     * Kept for setTextAppearance on rows.
     */
    private final Context context;
    private final List<CurrencyOption> currencies;

    /**
     * The raw List must hold CurrencyOption objects; getView and getDropDownView cast each element
     * and would fail otherwise.
     */
    public CurrencyArrayAdapter(Context context, int textViewResourceId, List currencies) {
        super(context, textViewResourceId,  currencies);
        this.context = context;
        this.currencies = currencies;
    }

    @Override
    public int getCount() {
        // Counts the same list that was passed to super.
        return currencies.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        String text = currencies.get(position).getCurrency();
        // Empty or null currency strings are skipped before the comparison.
        if(!TextUtils.isEmpty(text) && text.equals(Currency.MILES_AND_MORE.getCurrency())){
            view.setTextAppearance(context,R.style.CurrencyPickerStyle);
            view.setText(text);
        }
        return view;
    }

    @Override
    public Object getItem(int position) {
        return currencies.get(position);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        String text = currencies.get(position).getCurrency();
        TextView view = (TextView) super.getView(position, convertView, parent);
        if(!TextUtils.isEmpty(text) && text.equals(Currency.MILES_AND_MORE.getCurrency())){
            view.setTextAppearance(context, R.style.CurrencyPickerStyle);
            view.setText(text);
        }
        return view;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the row index.
        return position;
    }
}
