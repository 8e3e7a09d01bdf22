/*
 * WebViewClient for the payment page that passes navigation, SSL error and timeout signals to the
 * listeners registered on the owning PaymentWebView, and controls the page's visibility while it
 * loads. A page start hides the web view while showAction is "show", and a finished non-cancel
 * page shows it and switches showAction to "hide". Each page start also arms a 30-second timer
 * that reports onLoadingTimeout only if no page has finished by then. URL overrides notify the
 * listeners first and then stop cancel URLs from loading.
 */
package de.meldalio.conectivity.inflight.payment.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import app.text.CollectionUtils;

class PaymentWebViewClient extends WebViewClient
{
    final PaymentWebView paymentWebView;
    /**
     * Cleared by the first onPageFinished and never set again, so the timeout can only fire for
     * the first load.
     */
    boolean firstLoad = true;

    PaymentWebViewClient(PaymentWebView paymentWebView)
    {
        this.paymentWebView = paymentWebView;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // This is cleared even for cancel URLs, while the visibility changes below skip them.
        firstLoad = false;
        if (!paymentWebView.isCancelUrl(url)) {
            paymentWebView.pausePresenter();
            // Switching to "hide" stops later page starts from hiding the view.
            paymentWebView.showAction = "hide";
            paymentWebView.webView.setVisibility(View.VISIBLE);
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favIcon)
    {
        super.onPageStarted(view, url, favIcon);

        if (paymentWebView.showAction.equals("show")) {
            paymentWebView.webView.setVisibility(View.INVISIBLE);
        }

        // notify listeners if the first page is still loading after 30 seconds
        Runnable r = () -> {
            // firstLoad is read when the runnable runs, not when it is posted, so any page
            // finishing within 30 seconds suppresses the call. Each page start posts its own
            // runnable.
            if (this.firstLoad) {
                for (PaymentWebView.PaymentWebCallbacks c: paymentWebView.getListeners()) {
                    c.onLoadingTimeout();
                }
            }
        };

        // 30000 ms is 30 seconds, and the runnable runs on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(r, 30000);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        super.onReceivedError(view, request, error);
        CollectionUtils.newBuilder("PaymentWebViewMvcImpl onReceivedError - ")
            .append(error.getDescription())
            .append(" ")
            .append(error.getErrorCode())
            .toString();
    }


    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
    {
        super.onReceivedHttpError(view, request, errorResponse);
        CollectionUtils.newBuilder("PaymentWebViewMvcImpl onReceivedHttpError - ")
            .append(String.valueOf(errorResponse.getData()))
            .append(" ")
            .append(errorResponse.getStatusCode())
            .toString();
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // super is not called, so the default WebViewClient cancel does not happen here, and the
        // handler is left to the listeners.
        for (PaymentWebView.PaymentWebCallbacks c: paymentWebView.getListeners()) {
            c.onSslError(handler);
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Listeners hear about the URL only while the inner web view exists.
        if (paymentWebView.webView != null) {
            for (PaymentWebView.PaymentWebCallbacks c: paymentWebView.getListeners()) {
                c.onUrlLoading(url);
            }
        }

        // Returning true stops the web view from loading cancel URLs, and any other URL loads
        // normally.
        return paymentWebView.isCancelUrl(url);
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        // This API 24+ overload turns the request into a URL string and then behaves exactly like
        // the legacy overload.
        String url = request.getUrl().toString();

        if (paymentWebView.webView != null) {
            for (PaymentWebView.PaymentWebCallbacks c: paymentWebView.getListeners()) {
                c.onUrlLoading(url);
            }
        }

        return paymentWebView.isCancelUrl(url);
    }
}
