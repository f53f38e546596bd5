/*
 * Ends a web ad's load as failed when its page reports an error: the owner is marked finished,
 * then sent state 3.
 */
package cn.tordenix.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A page error fails the web ad (state 3).
 */
final class DownloadWebViewClient extends WebViewClient {

  final AdDownloader owner;

  DownloadWebViewClient(AdDownloader owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description,
      String failingUrl) {
    AdDownloader.markFinished(owner);
    AdDownloader.sendUiMessage(owner, 3);
  }
}
