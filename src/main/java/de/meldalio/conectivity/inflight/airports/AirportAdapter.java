/*
 * Shows airports in a RecyclerView, one row per Airport, as "Name (IATA)" with the country
 * beneath. Bold spans come from the airport's highlight indices. setAirports replaces the whole
 * list and redraws it. Each bind attaches a click handler that recolours the row and then, 75 ms
 * later, passes the Airport to the listener.
 */
package de.meldalio.conectivity.inflight.airports;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class AirportAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 until setAirports is called. setAirports keeps the
     * caller's list by reference.
     */
    private List<Airport> airports = new ArrayList<>();
    private final OnAirportClickListener listener;

    public AirportAdapter(Context context, OnAirportClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.airport_item, parent, false);
        return new AirportViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AirportViewHolder) holder).bind(airports.get(position), context, listener);
    }

    @Override
    public int getItemCount() {
        return airports.size();
    }

    public void setAirports(List<Airport> airports) {
        this.airports = airports;
        // Rebinds every visible row, because nothing here tracks which items changed.
        notifyDataSetChanged();
    }

    static class AirportViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView countryView;
        ConstraintLayout containerLayout;
        /**
         * The no-argument Handler uses the Looper of the thread that builds the holder, so delayed
         * click callbacks run on that thread.
         */
        private final Handler handler = new Handler();

        AirportViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.airport_name);
            countryView = itemView.findViewById(R.id.airport_country);
            containerLayout = itemView.findViewById(R.id.container);
        }

        public void bind(final Airport airport, final Context context, final OnAirportClickListener listener) {
            String name = String.format("%s (%s)", airport.getName(), airport.getIataCode());
            SpannableString spannableString = new SpannableString(name);

            // The name sits at offset 0 of the formatted text, so the name indices can be used as
            // they are.
            if (airport.getNameHighlightEndIndex() != 0) {
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        airport.getNameHighlightStartIndex(),
                        airport.getNameHighlightEndIndex(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            // Moves code indices from code-relative to text-relative. For "Frankfurt (FRA)"
            // codeIndex is 11. Code highlight start 1 with stored end 2 gives codeStart 12 and
            // codeEnd 14, which bolds "RA". The stored end is added as a length because
            // filterAirports stores the query length there.
            int codeIndex = name.indexOf(airport.getIataCode());
            int codeStart = airport.getCodeHighlightStartIndex() + codeIndex;
            int codeEnd = airport.getCodeHighlightEndIndex() + codeStart;
            Typeface boldTypeface = ResourcesCompat.getFont(context, R.font.lhtext_bold);
            if (airport.getCodeHighlightEndIndex() != 0) {
                spannableString.setSpan(
                        new CustomTypefaceSpan(boldTypeface),
                        codeStart,
                        codeEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            nameView.setText(spannableString);
            countryView.setText(airport.getCountry());
            // The delay lets the recoloured row draw before the listener runs.
            containerLayout.setOnClickListener(view -> {
                containerLayout.setBackgroundColor(context.getResources().getColor(R.color.mainTextColor));
                nameView.setTextColor(context.getResources().getColor(R.color.white));
                countryView.setTextColor(context.getResources().getColor(R.color.white));
                handler.postDelayed(() -> listener.onAirportClick(airport), 75);
            });
        }
    }

    /**
     * Package-private; implemented by ChooseAirportFragment, which receives the tapped airport.
     */
    interface OnAirportClickListener {
        void onAirportClick(final Airport airport);
    }
}
