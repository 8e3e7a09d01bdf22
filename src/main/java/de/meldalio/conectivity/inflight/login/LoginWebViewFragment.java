/*
 * Runs a third-party login inside a WebView and can show a PDF in place of the page. onCreateView
 * reads the login URL from the arguments, sets up the WebView and its client, and loads the URL.
 * The client turns PDF links into a download and turns a callback URL carrying a code into
 * loginInteractor.loginWithCode. The fragment listens to the login interactor and the PDF
 * downloader only between onStart and onStop; their callbacks switch between the pager and the
 * WebView, move on after a successful login or show an error dialog. onViewCreated picks the title
 * and tracking type from the URL.
 */
package de.meldalio.conectivity.inflight.login;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import auth.LoginInteractor;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Subscribable;
import de.meldalio.conectivity.inflight.common.Subscriber;
import de.meldalio.conectivity.inflight.common.fragments.NavigationFragment;
import de.meldalio.conectivity.inflight.dependencyinjection.ActivityModule;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;
import de.meldalio.conectivity.inflight.privacy.PdfDownloader;
import de.meldalio.conectivity.inflight.privacy.PdfFileOpener;
import de.meldalio.conectivity.inflight.privacy.PdfPagerAdapter;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialogEvent;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;
import de.meldalio.conectivity.inflight.util.adjust.AdjustValues;

import dialogs.DialogManager;

import app.factory.ComponentFactory;

import java.io.IOException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class LoginWebViewFragment extends NavigationFragment implements LoginInteractor.LoginListener, Subscriber, PdfDownloader.PdfDownloadListener {
    /**
     * A bus owned by this fragment: onStart registers the fragment with it and onStop unregisters
     * it.
     */
    private final EventBus eventBus = new EventBus();

    @Inject
    ComponentFactory viewFactory;

    @Inject
    LoginInteractor loginInteractor;

    @Inject
    Subscribable lifecycleHelper;

    @Inject
    DialogManager dialogManager;

    @Inject
    AppPreferences preferences;

    @Inject
    AdjustTracker adjustTracker;

    @Inject
    PdfDownloader pdfDownloader;
    private PdfPagerAdapter pdfAdapter;
    private ViewPager pdfPager;
    private WebView webView;
    private String loginUrl;
    private SslErrorHandler sslErrorHandler;
    /**
     * Static, so the value set in onViewCreated is shared by all instances; onLoginSuccess reads
     * it for tracking.
     */
    private static AdjustValues loginType;

    /**
     * true shows the activity's text with an empty string, and false hides the progress; each
     * callback that ends a load passes false.
     */
    private void showProgress(boolean show) {
        if (show) {
            getMainActivityState().showText("");
        } else {
            getMainActivityState().hideProgress();
        }
    }

    /**
     * Back first closes an open PDF and shows the WebView again; it leaves the screen only when
     * the pager is hidden. Both the dispatcher callback and the activity callback set in onStart
     * route here.
     */
    private void handleBackPress() {
        if (pdfPager.getVisibility() == View.VISIBLE) {
            pdfPager.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            getNavigator().navigateBack();
        }
    }

    @Override
    public void onPdfReady(String absolutePath) {
        showProgress(false);
        pdfPager.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        try {
            // If the file cannot be opened, the IOException branch shows the WebView again, so the
            // screen goes back to the page.
            ParcelFileDescriptor pdfFile = new PdfFileOpener(getActivity()).openPdf(absolutePath);
            // The old adapter is detached from the pager before it is released, so the pager never
            // holds a released adapter.
            if (pdfAdapter != null) {
                pdfPager.setAdapter(null);
                pdfAdapter.release();
            }
            pdfAdapter = new PdfPagerAdapter(requireContext(), pdfFile, pdfPager.getOffscreenPageLimit());
            pdfPager.setAdapter(pdfAdapter);
        } catch (IOException e) {
            new StringBuilder("Cannot render PDF in register page:").append(e.getMessage()).toString();
            pdfPager.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPdfError() {
        showProgress(false);
    }

    @Override
    public void onLoginSuccess() {
        // Tracks with the static loginType set in onViewCreated. It then saves a null airport for
        // both true and false before moving to the connect screen.
        adjustTracker.trackLoginSuccessful(loginType);
        preferences.saveAirport(true, null);
        preferences.saveAirport(false, null);
        getNavigator().navigateWithPortalFlags(R.id.action_loginWebViewFragment_to_connectFragment, false, false);
    }

    @Override
    public void onLoginError() {
        // The user stays on the web page after the dialog; only the progress is ended.
        dialogManager.showErrorDialog();
        showProgress(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = ((InFlightApplication)requireActivity().getApplication() ).getComponent();
        // Injection runs after super.onCreate here. The fields are first read in onCreateView and
        // onStart, which come later.
        component.subcomponentBuilder(new ActivityModule(requireActivity())).inject(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_web_view, container, false);
        // Without arguments loginUrl stays null, and onViewCreated then falls through to the
        // logout title.
        if (getArguments() != null) {
            loginUrl = getArguments().getString("extra_third_party_login_url");
        }
        pdfPager = view.findViewById(R.id.vertical_viewpager);
        // The pager starts hidden; only onPdfReady shows it.
        pdfPager.setVisibility(View.GONE);
        webView = view.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Caching and saved form data are turned off, and cache, history and SSL choices are
        // cleared before the first load, so the login page is not served from earlier data.
        webSettings.setAppCacheEnabled(false);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Removes '; wv' from the default user-agent string, so the page does not see that marker.
        webSettings.setUserAgentString(webSettings.getUserAgentString().replace("; wv", ""));
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearSslPreferences();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgress(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with an invalid certificate are not loaded
                handler.cancel();
                showProgress(false);
                dialogManager.showErrorDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Progress is shown for every navigation; onPageFinished, the PDF callbacks, the
                // login error or onStop turn it off again.
                showProgress(true);
                // A URL containing 'pdf' is downloaded instead of loaded, with 'en' when it also
                // contains 'EN' and 'de' otherwise; for example '.../privacy_EN.pdf' gives 'en'.
                if (url.contains("pdf")) {
                    pdfDownloader.download(false, url.contains("EN") ? "en" : "de");
                    return true;
                }
                if (!TextUtils.isEmpty(url) && url.contains("inflightapp://callbackauth?code=")) {
                    String tokenCode = url.substring("inflightapp://callbackauth?code=".length());
                    if (!TextUtils.isEmpty(tokenCode)) {
                        loginInteractor.loginWithCode(tokenCode);
                        return true;
                    }
                }
                return false;
            }

            // Same steps as the string overload above, for the request-based callback that exists
            // from API 24.
            @RequiresApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                showProgress(true);
                String url = request.getUrl().toString();
                if (url.contains("pdf")) {
                    pdfDownloader.download(false, url.contains("EN") ? "en" : "de");
                    return true;
                }
                if (!TextUtils.isEmpty(url) && url.contains("inflightapp://callbackauth?code=")) {
                    String tokenCode = url.substring("inflightapp://callbackauth?code=".length());
                    if (!TextUtils.isEmpty(tokenCode)) {
                        loginInteractor.loginWithCode(tokenCode);
                        return true;
                    }
                }
                return false;
            }
        });
        // DOM storage is enabled after the client is set and before the first load.
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(loginUrl);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Only PromptDialogEvents with a non-empty tag are handled. For 'SSLErrorDialog', either
        // button cancels a stored SSL handler if there is one; other tags are ignored.
        if (event instanceof PromptDialogEvent) {
            PromptDialogEvent promptDialogEvent = (PromptDialogEvent) event;
            PromptDialogEvent.Button clickButton = promptDialogEvent.getButton();
            String tag = promptDialogEvent.getTag();
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            if (tag.equals("SSLErrorDialog") && clickButton == PromptDialogEvent.Button.POSITIVE) {
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel();
                }
            } else if (tag.equals("SSLErrorDialog") && clickButton == PromptDialogEvent.Button.NEGATIVE) {
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners added here are removed in onStop, so interactor and downloader callbacks
        // arrive only while the fragment is started.
        eventBus.register(this);
        loginInteractor.addListener(this);
        // lifecycleHelper is handled the reverse way: unsubscribed on start and subscribed again
        // on stop.
        lifecycleHelper.unsubscribe(this);
        pdfDownloader.addListener(this);
        // Bound to this fragment as lifecycle owner, so the dispatcher calls it only while the
        // fragment is started and drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        });
        getMainActivityState().setCallback(this::handleBackPress);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
        loginInteractor.removeListener(this);
        lifecycleHelper.subscribe(this);
        pdfDownloader.removeListener(this);
        // Ends any progress still showing, for example one started by a navigation that was cut
        // off when the screen was left.
        showProgress(false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMainActivityState().setLoadingOverlay(false);
        int title;
        // Reads the text after '3rdparty.': 'GOOGLE_CONNECT' matches case-insensitively and gives
        // the google title, and any other key such as 'MAM' gives the other login title. A null
        // URL or one without the marker gives the logout title and leaves loginType unchanged.
        if (!TextUtils.isEmpty(loginUrl) && loginUrl.contains("3rdparty.")) {
            String[] split = loginUrl.split("3rdparty.");
            String loginType = split[1];
            if (!TextUtils.isEmpty(loginType) && loginType.equalsIgnoreCase("google_connect")) {
                title = R.string.login_with_google;
                this.loginType = AdjustValues.GOOGLE;
            } else {
                title = R.string.login_miles_and_more;
                this.loginType = AdjustValues.MILES_AND_MORE;
            }
        } else {
            title = R.string.logout;
        }
        getMainActivityState().setTitleRes(title);
        // Progress stays visible until onPageFinished turns it off.
        getMainActivityState().setProgressVisible(true);
    }
}
