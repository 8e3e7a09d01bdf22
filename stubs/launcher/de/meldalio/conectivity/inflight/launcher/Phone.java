/*
 * Stand-in for the phone around the app (inside Robolectric): starts the back-end stand-in, the
 * application with location granted and then MainActivity, joins/leaves Wi-Fi networks, touches
 * views by id name or text, types, swipes, presses back, lets time pass and reads the screen. It
 * plays the browser's part in the app's web views (sends a loaded page's form, follows the page's
 * redirects), starts the app's own activities when the app starts them, keeps the intents that the
 * app starts for other apps, and restarts the app from its launcher icon.
 * Used by PhoneSession (the launcher) and by the job tests.
 */
package de.meldalio.conectivity.inflight.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import de.meldalio.conectivity.inflight.MainActivity;
import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.backend.BackendStandIn;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

public class Phone {
    public final Application application;
    /** The app's current activity: the one the app or the launcher icon started last. */
    public MainActivity activity;
    private ActivityController<MainActivity> controller;
    /** Intents the app started for other apps, oldest first. */
    private final Deque<Intent> opened = new ArrayDeque<>();
    /** The page that the browser part shows in a web view after a form was sent: its address and text. */
    private final Map<WebView, String[]> pages = new IdentityHashMap<>();
    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;
    private Network network;
    private final Map<ConnectivityManager.NetworkCallback, Boolean> told = new IdentityHashMap<>();
    /** The view that find last looked at (its answer's view, when it gave a point). */
    private View found;
    /** Whether the last tap found its target under another clickable view. */
    private boolean covered;

    /** Starts the back end, the app (location granted, on Wi-Fi ssid; "none" = no Wi-Fi) and MainActivity. */
    public Phone(String ssid) {
        this(ssid, "release-keys");
    }

    /** Like Phone(ssid), on a build signed with those keys ("test-keys": a rooted device). */
    public Phone(String ssid, String buildTags) {
        BackendStandIn.start();
        // the phone draws its frames as a device does: a view animation (a pull's spinner) moves on only when drawn
        ShadowView.setUseRealDrawTraversals(true);
        application = RuntimeEnvironment.getApplication();
        ShadowBuild.setTags(buildTags);
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        ssid(ssid);
        start(launcherIntent());
        settle(300);
    }

    /** Closes the app's activity and opens the app again from its launcher icon; stored data stays. */
    public void restart() {
        close();
        start(launcherIntent());
        settle(300);
    }

    private Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(application, MainActivity.class);
    }

    /**
     * Always builds a MainActivity, whatever activity class the intent names, and ignores the
     * intent's flags. The system would start the named activity and honour flags such as
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    private void close() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // as the system does, the windows that the destroyed activity left open (a dialog) go with it
        WindowManagerGlobal.getInstance().closeAll(activity.getWindow().getAttributes().token, null, null);
    }

    /** The next intent that the app started for another app (null when none), oldest first. */
    public Intent nextOpened() {
        handleStartedActivities();
        return opened.poll();
    }

    /**
     * Like the system: starts the activity the app started for itself (after its current one
     * finished), and keeps each intent for another app.
     */
    private void handleStartedActivities() {
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(application.getPackageName())) {
                // Unlike the system, an activity that is not finishing is neither stopped nor kept
                // on a back stack. The field moves on to the new activity, and back() never
                // returns to the old one.
                if (activity.isFinishing()) {
                    close();
                }
                start(intent);
            } else {
                opened.add(intent);
            }
        }
    }

    // region the device

    /** Joins the Wi-Fi network of that name, or leaves Wi-Fi for "none"/"". */
    public void ssid(String ssid) {
        // Robolectric's own callbacks would tell the app of the old network again and lose the new one.
        shadowOf(connectivityManager).setNetworkCallbacksEnabled(false);
        if (network != null) {
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivityManager).getNetworkCallbacks()) {
                callback.onLost(network);
            }
            network = null;
        }
        told.clear();
        if (ssid.isEmpty() || ssid.equals("none")) {
            shadowOf(connectivityManager).setActiveNetworkInfo(null);
            shadowOf(connectivityManager).setDefaultNetworkActive(false);
            shadowOf(wifiManager).setConnectionInfo(null);
            return;
        }
        network = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivityManager).addNetwork(network, info);
        shadowOf(connectivityManager).setActiveNetworkInfo(info);
        shadowOf(connectivityManager).setDefaultNetworkActive(true);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivityManager).setNetworkCapabilities(network, capabilities);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("\"" + ssid + "\"");
        shadowOf(wifiInfo).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
    }

    /** Like the system, tells each registered network callback once about the current network. */
    private void tellCallbacks() {
        if (network == null) {
            return;
        }
        for (ConnectivityManager.NetworkCallback callback :
                new ArrayList<>(shadowOf(connectivityManager).getNetworkCallbacks())) {
            // Only onAvailable is sent. A device follows it with onCapabilitiesChanged and
            // onLinkPropertiesChanged, so code that waits for those hears nothing here.
            if (told.put(callback, Boolean.TRUE) == null) {
                callback.onAvailable(network);
            }
        }
    }

    /**
     * Lets that much app time pass, with a fifth of it in real time between the steps, so background
     * work and delayed posts both complete.
     */
    public void settle(long millis) {
        long left = millis;
        tellCallbacks();
        do {
            long step = Math.min(50, left);
            try {
                Thread.sleep(Math.max(1, step / 5));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            handleStartedActivities();
            // as the system does, a callback registered in this step hears of the network at once
            tellCallbacks();
            left -= step;
        } while (left > 0);
    }

    /**
     * Lets time pass until some text on screen contains the given text, or until that many
     * milliseconds of real time are up; returns whether it did.
     */
    public boolean waitFor(String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!screen().contains(text)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(100);
        }
        return true;
    }

    // endregion

    // region the screen

    /** The visible windows, bottom first (the activity, then dialogs/popups). */
    @SuppressWarnings("unchecked")
    public List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> result = new ArrayList<>();
            for (View view : (List<View>) views.get(instance)) {
                if (view.isShown()) {
                    result.add(view);
                }
            }
            if (result.isEmpty()) {
                result.add(activity.getWindow().getDecorView());
            }
            return result;
        } catch (ReflectiveOperationException e) {
            return Collections.singletonList(activity.getWindow().getDecorView());
        }
    }

    private View topRoot() {
        List<View> roots = roots();
        return roots.get(roots.size() - 1);
    }

    /**
     * Touches the visible view whose id name or text is the target (else whose text contains it, where
     * it stands), waiting up to ten seconds for it to show and for whatever covers it (a loading
     * overlay) to go, as a user does; the window enters touch mode as with a finger.
     */
    public void tap(String target) {
        long end = System.currentTimeMillis() + 10000;
        while (!tapOnce(target)) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalArgumentException((covered ? "something covers " : "nothing on screen called ") + target);
            }
            settle(100);
        }
    }

    private boolean tapOnce(String target) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            float[] point = find(root, target, true);
            if (point == null) {
                point = find(root, target, false);
            }
            if (point != null) {
                View touched = clickableAt(root, point[0], point[1]);
                covered = touched != null && !within(found, touched) && !within(touched, found);
                if (covered) {
                    return false;
                }
                ReflectionHelpers.callInstanceMethod(root.getViewRootImpl(), "ensureTouchMode",
                        ReflectionHelpers.ClassParameter.from(boolean.class, true));
                long now = SystemClock.uptimeMillis();
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
                return true;
            }
        }
        return false;
    }

    /** Drags a finger from the middle of the target a third of the screen up or down (scrolling, pull to refresh). */
    public void swipe(String target, String direction) {
        if (!direction.equals("up") && !direction.equals("down")) {
            throw new IllegalArgumentException("swipe <id name | text> <up|down>");
        }
        int third = topRoot().getHeight() / 3;
        swipeDown(target, direction.equals("down") ? third : -third);
    }

    /** Drags a finger down from the middle of the target by that many pixels (e.g. pull to refresh). */
    public void swipeDown(String target, int pixels) {
        View root = topRoot();
        float[] point = find(root, target, true);
        if (point == null) {
            throw new IllegalArgumentException("nothing on screen called " + target);
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE,
                    point[0], point[1] + pixels * step / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, point[0], point[1] + pixels, 0));
    }

    /** Types into the focused field. */
    public void type(String text) {
        // Appends straight to the text, without the key events or input method that a keyboard
        // would use, so key listeners hear nothing.
        View focused = topRoot().findFocus();
        if (!(focused instanceof EditText)) {
            throw new IllegalStateException("no focused field; tap one first");
        }
        ((EditText) focused).append(text);
    }

    /** Touches the link (clickable span) over the given text in a visible text, as a finger on that word does. */
    public void tapLink(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> views = new ArrayList<>();
            views.add(roots.get(i));
            for (int j = 0; j < views.size(); j++) {
                View view = views.get(j);
                if (view instanceof ViewGroup) {
                    for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                        views.add(((ViewGroup) view).getChildAt(k));
                    }
                }
                if (view.isShown() && view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
                    Spanned spanned = (Spanned) ((TextView) view).getText();
                    int at = spanned.toString().indexOf(text);
                    ClickableSpan[] links = at < 0 ? new ClickableSpan[0]
                            : spanned.getSpans(at + text.length() / 2, at + text.length() / 2, ClickableSpan.class);
                    if (links.length > 0) {
                        links[0].onClick(view);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no link on screen over " + text);
    }

    // region the browser part of the app's web views

    /** The shown web view of the top window; fails when none shows. */
    private WebView webView() {
        List<View> views = new ArrayList<>();
        views.add(topRoot());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof WebView && view.isShown()) {
                return (WebView) view;
            }
            if (view instanceof ViewGroup) {
                for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                    views.add(((ViewGroup) view).getChildAt(k));
                }
            }
        }
        throw new IllegalStateException("no web page on screen");
    }

    /**
     * The page sends the browser to that address (a link, a redirect): handed to the app's
     * WebViewClient as a browser does; where the app lets it load, the web view loads it.
     */
    public void go(final String url) {
        WebView view = webView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        // isRedirect is always false and hasGesture always true. This holds even for the Location
        // that page() follows, where a web view would report a redirect.
        boolean handledByApp = client != null && client.shouldOverrideUrlLoading(view, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
        if (!handledByApp) {
            view.loadUrl(url);
        }
    }

    /**
     * Sends the form of the page that the shown web view loaded, with its inputs' own values and
     * the given fields ("name=value"), as a browser does; a redirect goes to the app as with go(url),
     * any other answer is the page shown.
     */
    public void page(String... fields) {
        WebView view = webView();
        String address = shadowOf(view).getLastLoadedUrl();
        if (address == null) {
            throw new IllegalStateException("the web view loaded no page");
        }
        try {
            // The page is fetched again outside the web view, so cookies the web view holds are
            // not sent. The form is read from this second answer.
            String html = read((HttpURLConnection) new URL(address).openConnection());
            // Only the first form is used. A form without a double-quoted action is not found,
            // although a browser would send such a form to the page itself.
            Matcher form = Pattern.compile("<form[^>]*action=\"([^\"]*)\"[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(html);
            if (!form.find()) {
                throw new IllegalStateException("the page has no form");
            }
            Map<String, String> values = new LinkedHashMap<>();
            // Unlike a browser, every input tag is sent, including unchecked boxes and all submit
            // buttons. A value written before the name counts as empty, and textarea and select
            // fields are left out.
            Matcher input = Pattern.compile("<input[^>]*name=\"([^\"]*)\"(?:[^>]*value=\"([^\"]*)\")?").matcher(form.group(2));
            while (input.find()) {
                values.put(input.group(1), input.group(2) == null ? "" : input.group(2));
            }
            for (String field : fields) {
                int equals = field.indexOf('=');
                if (equals < 0 || !values.containsKey(field.substring(0, equals))) {
                    throw new IllegalArgumentException("the form's fields: " + values.keySet());
                }
                values.put(field.substring(0, equals), field.substring(equals + 1));
            }
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> value : values.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(value.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value.getValue(), "UTF-8"));
            }
            URL target = new URL(new URL(address), form.group(1));
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setInstanceFollowRedirects(false);
            // Always uses POST. A browser uses the form's method, and GET when none is given.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            String location = connection.getHeaderField("Location");
            if (connection.getResponseCode() / 100 == 3 && location != null) {
                // The Location header is passed on as sent. A browser would first resolve a
                // relative Location against the form's address.
                go(location);
            } else {
                pages.put(view, new String[]{address, text(read(connection))});
            }
        } catch (IOException e) {
            throw new IllegalStateException("the page can't be reached: " + e);
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in == null) {
                return "";
            }
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** The text of some HTML, on one line. */
    private static String text(String html) {
        // Only &nbsp; and &amp; are decoded. Other entities stay as written, unlike in a browser's
        // rendering.
        return html.replaceAll("(?s)<(script|style).*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                .replace("&nbsp;", " ").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }

    /** What a web view shows: the address it loaded and the text of HTML handed to it or sent back to its form. */
    private void describePage(WebView view, StringBuilder out) {
        ShadowWebView shadow = shadowOf(view);
        String address = shadow.getLastLoadedUrl();
        if (address != null) {
            out.append("  [webview] page: ").append(address).append('\n');
        }
        String[] shown = pages.get(view);
        if (shown != null && shown[0].equals(address)) {
            out.append("  [webview] ").append(shown[1]).append('\n');
        } else if (shadow.getLastLoadDataWithBaseURL() != null) {
            out.append("  [webview] ").append(text(shadow.getLastLoadDataWithBaseURL().data)).append('\n');
        } else if (shadow.getLastLoadData() != null) {
            out.append("  [webview] ").append(text(shadow.getLastLoadData().data)).append('\n');
        }
    }

    // endregion

    public void back() {
        View root = topRoot();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Window position to touch for a visible view whose id name or text is the target (exact), or
     * whose text contains it (then at the place of that text).
     */
    private float[] find(View view, String target, boolean exact) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                float[] point = find(group.getChildAt(i), target, exact);
                if (point != null) {
                    return point;
                }
            }
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        found = view;
        if (exact && target.equals(idName(view))) {
            return new float[]{x, y};
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            if (exact && text.trim().equalsIgnoreCase(target)) {
                return new float[]{x, y};
            }
            int at = text.toLowerCase().indexOf(target.toLowerCase());
            if (!exact && at >= 0 && !target.isEmpty()) {
                Layout layout = textView.getLayout();
                if (layout != null) {
                    int middle = at + target.length() / 2;
                    int line = layout.getLineForOffset(middle);
                    x = location[0] + textView.getTotalPaddingLeft() + layout.getPrimaryHorizontal(middle);
                    y = location[1] + textView.getTotalPaddingTop()
                            + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
                }
                return new float[]{x, y};
            }
        }
        return null;
    }

    /**
     * The topmost clickable view under the point, or one with a touch listener (a snackbar takes
     * every touch on it): the one that a touch there reaches (null when none).
     */
    private View clickableAt(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (!view.isShown() || x < location[0] || y < location[1]
                || x >= location[0] + view.getWidth() || y >= location[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View touched = clickableAt(group.getChildAt(i), x, y);
                if (touched != null) {
                    return touched;
                }
            }
        }
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        return view.isClickable() || listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null
                ? view : null;
    }

    /** Whether the view is the group or inside it. */
    private static boolean within(View view, View group) {
        for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
            if (at == group) {
                return true;
            }
        }
        return false;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Id name of the current navigation destination (e.g. "connectFragment"), or null. */
    public String destination() {
        NavDestination destination = Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination();
        return destination == null ? null : activity.getResources().getResourceEntryName(destination.getId());
    }

    /** The texts on screen, one line each ("[id] text", fields as "[id] field: \"text\" (hint: ...)"). */
    public String screen() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) {
            texts(root, out);
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            describePage((WebView) view, out);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            String id = idName(view);
            if (view instanceof EditText) {
                out.append("  [").append(id).append("] field: \"").append(text).append('"');
                if (textView.getHint() != null) {
                    out.append(" (hint: ").append(textView.getHint()).append(')');
                }
                out.append('\n');
            } else {
                // a switch or check box shows its state beside its text
                String state = view instanceof CompoundButton && !(view instanceof RadioButton)
                        ? ((CompoundButton) view).isChecked() ? " (on)" : " (off)" : "";
                String shown = (text.replace('\n', ' ') + state).trim();
                if (!shown.isEmpty()) {
                    out.append("  ").append(id == null ? "" : "[" + id + "] ").append(shown).append('\n');
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    // endregion
}
