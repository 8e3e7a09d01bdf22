/*
 * Builds the payment screen: it inflates a layout with a toolbar and a WebView, sets the WebView
 * up to fit pages to its width with JavaScript and DOM storage on and no caching, and installs a
 * PaymentWebViewClient that gets this object. A tap on the toolbar's back control calls
 * onNavigateBack on every registered PaymentWebCallbacks listener. Progress calls go to a
 * MainContract presenter. That presenter field starts null, so setPresenter must run before
 * resumePresenter, pausePresenter or showProgress. Back navigation inside the loaded page is
 * exposed through canGoBack and goBack.
 */
package de.meldalio.conectivity.inflight.payment.web;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.common.ui.ToolbarView;

import app.presenter.MainContract;
import app.factory.ComponentFactory;

public class PaymentWebView extends ListenerHolder<PaymentWebView.PaymentWebCallbacks> {

    final WebView webView;
    private final Toolbar toolbar;

    private MainContract presenter;
    String showAction = "show";

    public PaymentWebView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                               ComponentFactory componentFactory) {
        setView(inflater.inflate(R.layout.fragment_payment_webview, container, false));

        toolbar = findView(R.id.toolbar);
        webView = findView(R.id.webview_payment);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode together with the wide viewport makes the page zoom out so its full width
        // fits the view.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Every load goes to the network instead of using cached content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        webView.setWebViewClient(new PaymentWebViewClient(this));
        final ToolbarView toolbarView = componentFactory.createToolbarView(toolbar);
        toolbar.addView(toolbarView.getView());
        toolbarView.showTitle(getString(R.string.choose_payment));
        toolbarView.setBackListener(() -> {
            for (PaymentWebCallbacks listener : getListeners()) {
                listener.onNavigateBack();
            }
        });
    }

    /**
     * Resuming and pausing both only hide the presenter's progress indicator.
     */
    public void resumePresenter() {
        presenter.hideProgress();
    }

    public void pausePresenter() {
        presenter.hideProgress();
    }

    public void showProgress() {
        presenter.showMessageRes(R.string.payment_in_progress);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    interface PaymentWebCallbacks {

        void onNavigateBack();

        void onLoadingTimeout();

        void onSslError(SslErrorHandler handler);

        void onUrlLoading(final String url);
    }

    boolean isCancelUrl(final String url) {
        return url != null && (url.contains("/cancel") || url.contains(
                "cancelAndReturn=true") || url
                .startsWith("https://www.app-portal.example/AndroidReturnTo"));
    }

    public void setPresenter(MainContract mainPresenter) {
        presenter = mainPresenter;
    }

    public void loadUrl(final String url) {
        webView.loadUrl(url);
    }
}
