/*
 * Holds one airport's name, IATA and ICAO codes and country, plus search state that is changed in
 * place: bold ranges for the name and the code, and a sorting priority where lower values sort
 * first. The two highlight setters derive the priority. A search needs this order:
 * resetSortingPriority first, then setCodeHighlight, then setNameHighlight, because the name step
 * only lowers a priority that the code step left above 5. Name, ICAO code and country read back as
 * empty strings when null; the IATA code is returned as stored.
 */
package de.meldalio.conectivity.inflight.airports;

import org.jetbrains.annotations.NotNull;

public class Airport {
    private final String name;
    private final String iataCode;
    private final String icaoCode;
    private final String country;

    /**
     * 10 means no match; filterAirports sorts ascending, so non-matching entries end up last.
     */
    private int sortingPriority = 10;
    private int nameHighlightStartIndex = 0;
    private int nameHighlightEndIndex = 0;
    private int codeHighlightStartIndex = 0;
    private int codeHighlightEndIndex = 0;

    public Airport(String name,
                   String iataCode,
                   String icaoCode,
                   String country) {
        this.name = name;
        this.iataCode = iataCode;
        this.icaoCode = icaoCode;
        this.country = country;
    }

    public int getCodeHighlightEndIndex() {
        return codeHighlightEndIndex;
    }

    public void setCodeHighlight(int startIndex, int endIndex) {
        codeHighlightStartIndex = startIndex;
        codeHighlightEndIndex = endIndex;
        if (endIndex != 0 || startIndex != 0) {
            // Only runs when there is a match. A start below 2 ranks by position and query length:
            // start 0 with length 3 gives 2-3 = -1, start 0 with length 1 gives 1, and start 1
            // with length 1 gives 4. Any start of 2 or more gives 5.
            sortingPriority = startIndex < 2 ? (2 * startIndex) + 2 - (endIndex - startIndex) : 5;
        }
    }

    public void setNameHighlight(int startIndex, int endIndex) {
        nameHighlightStartIndex = startIndex;
        nameHighlightEndIndex = endIndex;
        if (startIndex != 0 || endIndex != 0) {
            // A name match only ranks as 6 when the code step left the priority above 5, so a
            // better code rank is kept.
            if (sortingPriority > 5) {
                sortingPriority = 6;
            }
        }
    }

    public String getCountry() {
        return country != null ? country : "";
    }

    public String getIataCode() {
        return iataCode;
    }

    public int getCodeHighlightStartIndex() {
        return codeHighlightStartIndex;
    }

    public String getIcaoCode() {
        return icaoCode != null ? icaoCode : "";
    }

    public String getName() {
        return name != null ? name : "";
    }

    public int getNameHighlightEndIndex() {
        return nameHighlightEndIndex;
    }

    public int getNameHighlightStartIndex() {
        // A negative start is clamped to 0 so a span never begins before the text.
        return nameHighlightStartIndex > -1 ? nameHighlightStartIndex : 0;
    }

    public int getSortingPriority() {
        return sortingPriority;
    }

    public boolean isIncomplete() {
        // filterAirports skips these, so later code can call getIataCode without a null check.
        return name == null || iataCode == null || icaoCode == null || country == null;
    }

    public void clearHighlights() {
        // Only the end indices are zeroed; the adapter draws a span only when an end is non-zero,
        // so this removes the bold. Start indices and priority stay as they are.
        nameHighlightEndIndex = 0;
        codeHighlightEndIndex = 0;
    }

    public void resetSortingPriority() {
        this.sortingPriority = 10;
    }

    @NotNull
    @Override
    public String toString() {
        return "Airport{" +
                "name='" + name + '\'' +
                ", iataCode='" + iataCode + '\'' +
                ", icaoCode='" + icaoCode + '\'' +
                ", country='" + country + '\'' +
                ", sortingPriority=" + sortingPriority +
                ", nameHighlightStartIndex=" + nameHighlightStartIndex +
                ", nameHighlightEndIndex=" + nameHighlightEndIndex +
                ", codeHighlightStartIndex=" + codeHighlightStartIndex +
                ", codeHighlightEndIndex=" + codeHighlightEndIndex +
                '}';
    }
}
