/*
 * Click listener that moves its WebView straight to the end of the content.
 */
package de.meldalio.conectivity.inflight.connect;

import android.view.View;
import android.webkit.WebView;

public final class PageDownClickListener implements View.OnClickListener {
    private final WebView webView;

    public PageDownClickListener(WebView webView) {
        this.webView = webView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Passing true scrolls all the way to the bottom rather than one page.
        webView.pageDown(true);
    }
}
