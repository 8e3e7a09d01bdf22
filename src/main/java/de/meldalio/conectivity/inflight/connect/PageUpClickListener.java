/*
 * Click listener that moves its WebView straight to the start of the content.
 */
package de.meldalio.conectivity.inflight.connect;

import android.view.View;
import android.webkit.WebView;

public final class PageUpClickListener implements View.OnClickListener {
    private final WebView webView;

    public PageUpClickListener(WebView webView) {
        this.webView = webView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Passing true scrolls all the way to the top rather than one page.
        webView.pageUp(true);
    }
}
