/*
 * Hides the host AdWebLayout's progress bar once load progress, reported from 0 to 100, passes 20.
 */
package cn.tordenix.android;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LayoutChromeClient extends WebChromeClient {
    final AdWebLayout host;
    
    LayoutChromeClient(final AdWebLayout host) {
        super();
        this.host = host;
    }
    
    @Override
    public final void onProgressChanged(final WebView webView, final int n) {
        if (n > 20) {
            this.host.progressBar.setVisibility(View.GONE);
        }
    }
}
