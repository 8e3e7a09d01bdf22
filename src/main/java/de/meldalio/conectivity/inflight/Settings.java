package de.meldalio.conectivity.inflight;

/**
 * One place for the back-end addresses. Every base URL points at this machine, where the
 * back-end stand-in listens on {@link #portNumber}.
 */
public final class Settings {

    /**
     * Read each time baseUrl runs, but the URL constants below captured it once when the class
     * loaded. A later change only affects new baseUrl calls.
     */
    public static int portNumber = 18765;

    public static final String HOST = "127.0.0.1";

    public static final String IBS_URL = baseUrl("ibs/");
    public static final String IBS_PROXY_URL = baseUrl("ibsproxy/");
    public static final String FLIGHT_URL = baseUrl("flight/");
    public static final String AISM_URL = baseUrl("aism/");
    public static final String WBS_URL = baseUrl("wbs/api/v1/");
    public static final String PORTAL_URL = baseUrl("portal/");
    public static final String FREE_VOUCHER_URL = baseUrl("freevoucher/");

    public static String baseUrl(String path) {
        return "http://" + HOST + ":" + portNumber + "/" + path;
    }
}
