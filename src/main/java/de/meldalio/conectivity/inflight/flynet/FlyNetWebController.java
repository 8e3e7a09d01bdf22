/*
 * Wraps the portal WebView and an empty-state text view inflated from one layout, configures the
 * WebView in the constructor, and installs a WebViewClient that tracks page loading, forwards
 * certificate errors and intercepts navigation. Registered SslErrorListeners receive each error's
 * handler. setControllers must run before the client gets callbacks, since the callbacks call
 * pageListener and navigationController. pageFinished and redirectPending are shared by the
 * callbacks so that a finish event from a page replaced mid-load does not hide progress.
 */
package de.meldalio.conectivity.inflight.flynet;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.util.FlightNavigator;

import app.presenter.MainContract;

public class FlyNetWebController extends ListenerHolder<FlyNetWebController.SslErrorListener> {
    
    private final WebView webView;
    private final TextView emptyView;
    private FlightNavigator navigationController;
    private MainContract pageListener;
    /**
     * Starts true so no load counts as in progress before the first page starts.
     */
    private boolean pageFinished = true;
    // Set when a new URL is requested before the current page has finished loading
    private boolean redirectPending = false;

    interface SslErrorListener {
        void onSslError(SslErrorHandler handler);
    }

    public FlyNetWebController(LayoutInflater inflater, ViewGroup container) {
        setView(inflater.inflate(R.layout.fragment_flynet, container, false));

        webView = findView(R.id.webview_flynet);
        emptyView = findView(R.id.empty_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void attachWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: a link clicked while page A is still loading sets redirectPending; A's
                // finish event is then swallowed and clears the flag, and only the next finish
                // event marks the page done and hides progress.
                if (!redirectPending) {
                    pageFinished = true;
                    pageListener.hideProgress();
                } else {
                    redirectPending = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageFinished = false;
                pageListener.showText("");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The handler is passed on without being settled here and super is not called, so
                // choosing proceed or cancel is left to the listeners.
                for (SslErrorListener l : getListeners()) {
                    l.onSslError(handler);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // URLs containing the login host are diverted to the connect screen, but only when
                // the navigator is set and currently shows this fragment; otherwise they load in
                // the WebView like any other link.
                if (!TextUtils.isEmpty(url) && url.contains("login.cabin-access.example") && navigationController != null
                        && navigationController.getCurrentDestinationId() == R.id.flyNetFragment) {
                    navigationController.navigateWithPortalFlags(R.id.action_flyNetFragment_to_connectFragment, false, false);
                    return true;
                } else {
                    // Marks a redirect when a new load begins before the previous page finished,
                    // which onPageFinished uses to skip the stale finish event.
                    if(!pageFinished){
                        redirectPending = true;
                    }
                    pageFinished = false;

                    // Loading the URL here and returning true keeps every followed link inside
                    // this WebView and through the flag handling above.
                    webView.loadUrl(request.getUrl().toString());
                    return true;
                }
            }
        };

        webView.setWebViewClient(webViewClient);
    }

    public void showEmptyView() {
        webView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void setControllers(MainContract controller, FlightNavigator navigationController) {
        this.pageListener = controller;
        this.navigationController = navigationController;
    }

    public void loadUrl(String url) {
        webView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }


}
