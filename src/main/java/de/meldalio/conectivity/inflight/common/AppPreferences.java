/*
 * Keeps the app's settings in one SharedPreferences store behind typed getters and setters, each
 * bound to a fixed key, with a default returned when the key is missing. Setters write through an
 * editor and apply(), so the new value is in memory at once and written to disk later. Airports,
 * recent airports and the login type are stored as Gson JSON strings, with an empty string meaning
 * nothing is saved. A getter and its setter work only while both use the same key, and some flags
 * default to true, so an unset flag reads as on.
 */
package de.meldalio.conectivity.inflight.common;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.airports.Airport;
import de.meldalio.conectivity.inflight.airports.usecases.CacheSearchFlightDataUseCase;
import de.meldalio.conectivity.inflight.util.SupportedLocale;
import de.meldalio.conectivity.inflight.util.adjust.AdjustValues;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences {
    /**
     * Every accessor reads and writes this one store, so any other holder of the same
     * SharedPreferences sees and changes the same values.
     */
    private final SharedPreferences preferences;

    public AppPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean shouldShowAnalytics() {
        // Defaults to true, so analytics show until setShouldShowAnalytics(false) has been stored.
        return this.preferences.getBoolean("should_show_analytics", true);
    }

    public boolean isTariffsFetchMode() {
        // Defaults to true when the key has never been written.
        return this.preferences.getBoolean("tariffs_fetch_mode", true);
    }

    public void toggleLanguage() {
        // Only a stored value equal to the English key switches to German; anything else,
        // including no value at all, switches to English. On a fresh install nothing is stored, so
        // the first call stores the English key.
        SupportedLocale nextLocale = getSelectedLanguage().equals(SupportedLocale.ENGLISH.getKey()) ? SupportedLocale.GERMAN : SupportedLocale.ENGLISH;
        this.preferences.edit().putString("selected_language", nextLocale.getKey()).apply();
    }

    public boolean wasAismTriggered() {
        return this.preferences.getBoolean("was_aism_triggered", false);
    }

    public boolean isAppPutBackground() {
        return this.preferences.getBoolean("app_put_background", true);
    }

    public boolean wasSplashDisplayed() {
        return this.preferences.getBoolean("was_splash_displayed", false);
    }

    public void saveAirport(boolean isSource, Airport airport) {
        Gson gson = new Gson();
        // A null airport is stored as an empty string, which getAirport turns back into null, so
        // saving null clears the slot.
        String json = airport != null ? gson.toJson(airport) : "";
        // isSource true picks the departure key; getAirport uses the same two keys with
        // isDeparture, so both flags must mean the same thing.
        this.preferences.edit().putString(isSource ? "departure_airport" : "arrival_airport", json).apply();
    }

    public void setActivePlanState(boolean active) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("active_plan_state", active);
        editor.apply();
    }

    public void setTimestampForCache(long timestamp) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putLong("timestamp_for_cache", timestamp);
        editor.apply();
    }

    public void setConfigDataSsid(String ssid) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("config_data_saved_for_ssid", ssid);
        editor.apply();
    }

    public String getConfigDataSsid() {
        return this.preferences.getString("config_data_saved_for_ssid", "");
    }

    public String getCurrency() {
        return this.preferences.getString("currency", "Unknown");
    }

    public void setDeviceType(String type) {
        this.preferences.edit().putString("device_type", type).apply();
    }

    public void setCurrFlightType(String type) {
        this.preferences.edit().putString("curr_flight_type", type).apply();
    }

    public void setUserGuest(boolean isGuest) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("is_user_guest", isGuest);
        editor.apply();
    }

    public boolean isOptOutStatus() {
        return this.preferences.getBoolean("opt_out_status", false);
    }

    public void setOptOutStatus(boolean optOutStatus) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("opt_out_status", optOutStatus);
        editor.apply();
    }

    public void setShouldShowAnalytics(boolean shouldShowAnalytics) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("should_show_analytics", shouldShowAnalytics);
        editor.apply();
    }

    public void setTariffsFetchMode(boolean isFetchMode) {
        this.preferences.edit().putBoolean("tariffs_fetch_mode", isFetchMode).apply();
    }

    public List<Airport> getRecentAirports() {
        Gson gson = new Gson();
        List<Airport> result = new ArrayList<>();
        int i = 0;
        // Walks slots 1 to 3 in order, and i = slot moves to the next one. Empty slots are
        // skipped, so the list holds zero to three airports and its indexes need not match slot
        // numbers: with slot 1 empty and slot 2 set, slot 2's airport ends up at index 0.
        while (i < 3) {
            int slot = i + 1;
            // Same slot-to-key mapping as saveRecentAirport, so slot n here reads what position n
            // wrote there.
            String airport = this.preferences.getString(slot == 1 ? "recent_airports_1" : slot == 2 ? "recent_airports_2" : "recent_airports_3", "");
            if (!airport.equals("")) {
                // Gson throws JsonSyntaxException if the stored text is not valid JSON for
                // Airport.
                result.add(gson.fromJson(airport, Airport.class));
            }
            i = slot;
        }
        return result;
    }

    public void setSplashDisplayed(boolean splashDisplayed) {
        this.preferences.edit().putBoolean("was_splash_displayed", splashDisplayed).apply();
    }

    public String getSelectedLanguage() {
        return this.preferences.getString("selected_language", "");
    }

    public boolean isTrackFlynet() {
        return this.preferences.getBoolean("track_flynet", true);
    }

    public long getTimestampForCache() {
        // 0 is returned when no cache timestamp has ever been stored.
        return this.preferences.getLong("timestamp_for_cache", 0);
    }

    public int getWrongPinTimes() {
        // Returns 5 until a count has been stored.
        return this.preferences.getInt("wrong_pin_times", 5);
    }

    public boolean isAdjustEnabled() {
        return this.preferences.getBoolean("is_adjust_enabled", false);
    }

    public boolean isPassedAuthentication() {
        return this.preferences.getBoolean("passed_authentication", false);
    }

    public boolean isGsGuessWrong() {
        return this.preferences.getBoolean("gs_guess_wrong", false);
    }

    public boolean isEnglish() {
        // False when no language is stored, because the default does not match the English key.
        return getSelectedLanguage().equals(SupportedLocale.ENGLISH.getKey());
    }

    public boolean isTimerRunning() {
        return this.preferences.getBoolean("is_timer_running", false);
    }

    public boolean isUserGuest() {
        return this.preferences.getBoolean("is_user_guest", false);
    }

    public boolean isUserLoggedIn() {
        return this.preferences.getBoolean("is_user_logged_in", false);
    }

    public void setCurrency(String currencyCode) {
        this.preferences.edit().putString("currency", currencyCode).apply();
    }

    public void setGsGuessWrong(boolean isGsGuessWrong) {
        this.preferences.edit().putBoolean("gs_guess_wrong", isGsGuessWrong).apply();
    }

    public String getDeviceType() {
        // Unlike most string getters here, the default is null, so callers must check for null
        // before using it.
        return this.preferences.getString("device_type", null);
    }

    public String getCurrFlightType() {
        return this.preferences.getString("curr_flight_type", "");
    }

    public void setUserLoggedIn(boolean isUserLoggedIn) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("is_user_logged_in", isUserLoggedIn);
        editor.apply();
    }

    public long getPinMillisLeft() {
        // 300000 ms, which is five minutes, is returned until a value is stored.
        return this.preferences.getLong("pin_millis_left", 300000);
    }

    public float getRevenue() {
        // Returns -1.0f when no revenue has been stored.
        return this.preferences.getFloat("revenue", -1.0f);
    }

    public void setPassedAuthentication(boolean passedAuthentication) {
        this.preferences.edit().putBoolean("passed_authentication", passedAuthentication).apply();
    }

    public void setSelectedLanguage(String language) {
        this.preferences.edit().putString("selected_language", language).apply();
    }

    public void setAppPutBackground(boolean appPutBackground) {
        this.preferences.edit().putBoolean("app_put_background", appPutBackground).apply();
    }

    public void setTimerRunning(boolean timerRunning) {
        this.preferences.edit().putBoolean("is_timer_running", timerRunning).apply();
    }

    public Airport getAirport(boolean isDeparture) {
        Gson gson = new Gson();
        String airport = this.preferences.getString(isDeparture ? "departure_airport" : "arrival_airport", "");
        // An empty string, whether never written or cleared by saveAirport(null), gives null
        // rather than a parse attempt.
        if (airport.equals("")) {
            return null;
        }
        return gson.fromJson(airport, Airport.class);
    }

    public boolean isActivePlanState() {
        return this.preferences.getBoolean("active_plan_state", false);
    }

    public void setAuthenticationMethod(String method) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("authentication_method", method);
        editor.apply();
    }

    public String getAuthenticationMethod() {
        return this.preferences.getString("authentication_method", "UNKNOWN");
    }

    public AdjustValues getLoginType() {
        Gson gson = new Gson();
        String loginType = this.preferences.getString("login_type", "");
        // An empty value means setLoginType was never called, so UNKNOWN_REGISTRATION is returned
        // without asking Gson.
        if (loginType.isEmpty()) {
            return AdjustValues.UNKNOWN_REGISTRATION;
        }
        // Gson writes an enum as its constant name, so renaming an AdjustValues constant changes
        // which stored values still match it.
        return gson.fromJson(loginType, AdjustValues.class);
    }

    public String getPaymentMethod() {
        return this.preferences.getString("payment_method", "Unknown");
    }

    public long getPinEndTime() {
        return this.preferences.getLong("pin_end_time", 0);
    }

    public void setAdjustAdid(String adid) {
        this.preferences.edit().putString("adjust_adid", adid).apply();
    }

    public void setWasAismTriggered(boolean wasAismTriggered) {
        this.preferences.edit().putBoolean("was_aism_triggered", wasAismTriggered).apply();
    }

    public void setPinMillisLeft(long pinMillisLeft) {
        this.preferences.edit().putLong("pin_millis_left", pinMillisLeft).apply();
    }

    public void setTrackFlynet(boolean isTrackFlynet) {
        this.preferences.edit().putBoolean("track_flynet", isTrackFlynet).apply();
    }

    public void saveRecentAirport(Airport airport, int position) {
        Gson gson = new Gson();
        String json = airport != null ? gson.toJson(airport) : "";
        // Any position other than 1 or 2, such as 0 or 4, writes slot 3 and overwrites what is
        // there.
        this.preferences.edit().putString(position == 1 ? "recent_airports_1" : position == 2 ? "recent_airports_2" : "recent_airports_3", json).apply();
    }

    public void setAdjustEnabled(boolean isAdjustEnabled) {
        this.preferences.edit().putBoolean("is_adjust_enabled", isAdjustEnabled).apply();
    }

    public void setPaymentMethod(String paymentMethod) {
        this.preferences.edit().putString("payment_method", paymentMethod).apply();
    }

    public String getAdjustAdid() {
        // Null until an id is stored, so callers know to fetch it.
        return this.preferences.getString("adjust_adid", null);
    }

    public void setGeneratedAt(CacheSearchFlightDataUseCase.FlightDataType type, String generatedAt) {
        // AIRPORTS and COUNTRIES each get their own key; every other value, null included, falls
        // through to the routes key.
        this.preferences.edit().putString(type == CacheSearchFlightDataUseCase.FlightDataType.AIRPORTS ? "airports_generated_at" : type == CacheSearchFlightDataUseCase.FlightDataType.COUNTRIES ? "countries_generated_at" : "routes_generated_at", generatedAt).apply();
    }

    public String getGeneratedAt(CacheSearchFlightDataUseCase.FlightDataType type) {
        // Same type-to-key mapping as setGeneratedAt; returns null when nothing has been stored
        // for that type.
        return this.preferences.getString(type == CacheSearchFlightDataUseCase.FlightDataType.AIRPORTS ? "airports_generated_at" : type == CacheSearchFlightDataUseCase.FlightDataType.COUNTRIES ? "countries_generated_at" : "routes_generated_at", null);
    }

    public void setLoginType(AdjustValues loginType) {
        String json = new Gson().toJson(loginType);
        this.preferences.edit().putString("login_type", json).apply();
    }

    public void setActivePackage(String activePackage) {
        this.preferences.edit().putString("active_package", activePackage).apply();
    }

    public String getActivePackage() {
        // Returns "NotActive" when no package has been stored.
        return this.preferences.getString("active_package", "NotActive");
    }

    public void setRevenue(float revenue) {
        this.preferences.edit().putFloat("revenue", revenue).apply();
    }

    public void setWrongPinTimes(int wrongPinTimes) {
        this.preferences.edit().putInt("wrong_pin_times", wrongPinTimes).apply();
    }

    public void setPinEndTime(long endTime) {
        this.preferences.edit().putLong("pin_end_time", endTime).apply();
    }
}
