/*
 * Screen for choosing either the departure or the arrival airport; the fragment arguments pick
 * which. onStart subscribes to GetAirportsUseCase, stores the loaded list and shows either recent
 * airports from AppPreferences or the full list. Search text goes to filterAirports, which ranks
 * each airport by IATA, name and country matches and hands the sorted result to AirportAdapter.
 * Tapping a row saves the choice, rewrites the recent history and navigates back.
 */
package de.meldalio.conectivity.inflight.airports;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.airports.usecases.GetAirportsUseCase;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class ChooseAirportFragment extends NavigationFragment implements AirportAdapter.OnAirportClickListener {
    /**
     * Stays true when no arguments are passed.
     */
    private boolean isDeparture = true;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RecyclerView optionsRecyclerView;
    private AirportAdapter adapter;
    private EditText searchEditText;
    private TextView statusLabel;
    /**
     * filterAirports changes the highlight and priority state of these elements in place.
     */
    private List<Airport> airports = new ArrayList<>();

    @Inject
    GetAirportsUseCase airportsUseCase;

    @Inject
    AppPreferences airportStore;

    ImageView clearTextButton;

    private void updateAirportList() {
        final Airport selectedAirport = airportStore.getAirport(isDeparture);
        final Airport otherAirport = airportStore.getAirport(!isDeparture);
        // Because && binds tighter than ||, the recent list is used when the other end is unset or
        // both ends are set. When only the other end is set, a new empty list is filled below.
        List<Airport> airportList = otherAirport == null || airportStore.getAirport(!isDeparture) != null && airportStore.getAirport(isDeparture) != null ? airportStore.getRecentAirports() : new ArrayList<Airport>();

        // Keeps recent airports other than the opposite end (compared by ICAO) that are also in
        // the loaded list. For example, with FRA as departure, recents [FRA, MUC] and MUC loaded,
        // only MUC is shown.
        if (selectedAirport == null && otherAirport != null && airportStore.getRecentAirports().size() > 0) {
            for (final Airport airport : airportStore.getRecentAirports()) {
                if (!airport.getIcaoCode().equals(otherAirport.getIcaoCode())) {
                    boolean foundAirport = false;
                    final String icaoCode = airport.getIcaoCode();
                    for (final Airport loadedAirport : airports) {
                        if (loadedAirport.getIcaoCode().equals(icaoCode)) {
                            foundAirport = true;
                            break;
                        }
                    }

                    if (foundAirport) {
                        airportList.add(airport);
                    }
                }
            }
        }

        // Falls back to the full loaded list when no recent airport applies.
        final List<Airport> finalAirportList = airportList.size() > 0 ? airportList : airports;
        adapter.setAirports(finalAirportList);

        if (finalAirportList.isEmpty()) {
            statusLabel.setText(R.string.no_airports);
        } else if (!airportList.isEmpty()) {
            statusLabel.setText(R.string.recent_searches);
        }

        // Hidden only when the full list is shown; shown for recents, or with no_airports when
        // nothing loaded.
        statusLabel.setVisibility((airportList.isEmpty() && !airports.isEmpty()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppComponent appComponent = ((InFlightApplication) requireActivity().getApplication()).getComponent();
        ActivityModule activityModule = new ActivityModule(requireActivity());
        // Fills airportStore and airportsUseCase, which onStart and the list updates use.
        appComponent.subcomponentBuilder(activityModule).inject(this);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_choose_airport, container, false);

        if (getArguments() != null) {
            isDeparture = getArguments().getBoolean(getString(R.string.is_departure_airport));
        }

        adapter = new AirportAdapter(getContext(), this);
        optionsRecyclerView = v.findViewById(R.id.airport_options_recyclerview);
        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        optionsRecyclerView.setHasFixedSize(false);
        optionsRecyclerView.setAdapter(adapter);
        searchEditText = v.findViewById(R.id.search_edit_text);
        clearTextButton = v.findViewById(R.id.clear_text_btn);
        clearTextButton.setOnClickListener(v1 -> searchEditText.setText(""));
        statusLabel = v.findViewById(R.id.recent_searched_label);

        if (getContext() != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        disposables.dispose();
    }

    @Override
    public void onStart() {
        super.onStart();
        searchEditText.requestFocus();
        searchEditText.setHint(requireContext().getString(R.string.search));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        // Held until onDestroy disposes it. Each emission replaces the list and refreshes the
        // display.
        disposables.add(
                airportsUseCase.execute(isDeparture).subscribe(airports -> {
                    this.airports = airports;
                    updateAirportList();
                }, Throwable::printStackTrace)
        );
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMainActivityState().setTitleRes(isDeparture ? R.string.departure_airport : R.string.arrival_airport);
        getMainActivityState().setProgressVisible(true);
        getMainActivityState().setBottomNavigationVisible(false);
    }

    final void filterAirports(String text) {
        List<Airport> airportList = new ArrayList<>();
        for (Airport airport : airports) {
            // Clears the rank left by the previous query; setNameHighlight would otherwise keep a
            // stale lower value.
            airport.resetSortingPriority();
            if (airport.isIncomplete()) {
                continue;
            }
            // IATA CODE SEARCH
            boolean matches = matchesQuery(text, airport.getIataCode());
            // Stores the match position in the code, with the query length as the end value. "mu"
            // on "MUC" gives start 0 and length 2, so priority 0.
            airport.setCodeHighlight(
                    matches ? airport.getIataCode().toLowerCase().indexOf(text.toLowerCase()) : 0,
                    matches ? text.length() : 0
            );

            // NAME SEARCH
            int nameHighlightStartIndex = matchesQuery(text, airport.getName())
                    ? airport.getName().toLowerCase().indexOf(text.toLowerCase())
                    : 0;
            // The name end is start plus query length. "frank" on "Frankfurt" gives 0 to 5, and no
            // match gives 0 to 0.
            int nameSearchIndex = matchesQuery(text, airport.getName())
                    ? airport.getName().toLowerCase().indexOf(text.toLowerCase())
                    : 0;
            int nameHighlightEndIndex = nameSearchIndex + (matchesQuery(text, airport.getName()) ? text.length() : 0);
            airport.setNameHighlight(nameHighlightStartIndex, nameHighlightEndIndex);

            // A country-only match is listed unbolded and keeps priority 10.
            if (
                    airport.getNameHighlightEndIndex() != 0
                            || airport.getCodeHighlightEndIndex() != 0
                            || matchesQuery(text, airport.getCountry())
            ) {
                airportList.add(airport);
            }
        }
        // sort by IATA Code first
        Collections.sort(airportList, (airport1, airport2) -> {
            int compare = airport1.getIataCode().compareToIgnoreCase(airport2.getIataCode());
            return compare != 0 ? compare : airport1.getName().compareToIgnoreCase(airport2.getName());
        });

        // Subtraction is safe here because priorities stay between small negative values and 10.
        Collections.sort(airportList, (airport1, airport2) -> airport1.getSortingPriority() - airport2.getSortingPriority());

        // With an empty query every highlight call gets 0 and 0, so no bold remains. The sorted
        // list is dropped and the default list is shown instead.
        if (text.isEmpty()) {
            updateAirportList();
            return;
        }

        optionsRecyclerView.setVisibility(View.VISIBLE);
        statusLabel.setVisibility(View.GONE);
        adapter.setAirports(airportList);

        if (airportList.size() == 0) {
            statusLabel.setVisibility(View.VISIBLE);
            statusLabel.setText(R.string.no_airports);
        }
    }

    private boolean matchesQuery(String query, String text) {
        // Case-insensitive substring test; the length check rejects queries longer than the text
        // early.
        return query.length() <= text.length()
                && text.toLowerCase().contains(query.toLowerCase());
    }

    @Override
    public void onAirportClick(Airport airport) {
        // When both ends are already chosen, the opposite one is cleared so the pair is picked
        // again.
        if (airportStore.getAirport(isDeparture) != null && airportStore.getAirport(!isDeparture) != null) {
            airportStore.saveAirport(!isDeparture, null);
        }

        airportStore.saveAirport(isDeparture, airport);
        airportStore.setTariffsFetchMode(false);
        // Writes at most two earlier recents into slots 2 and 3, skipping any with the picked
        // airport's name, then puts the picked one in slot 1. Recents [A, B, C] with B picked give
        // B in 1, A in 2 and C in 3.
        int historyIndex = 2;
        for (Airport recentAirport : airportStore.getRecentAirports()) {
            if (historyIndex > 3) {
                break;
            }

            if (recentAirport.getName().equals(airport.getName())) {
                continue;
            }

            airportStore.saveRecentAirport(recentAirport, historyIndex++);
        }
        // The airport is saved with both highlight ends at 0, which the adapter draws without
        // bold.
        airport.clearHighlights();
        airportStore.saveRecentAirport(airport, 1);
        getNavigator().navigateBack();
    }
}
