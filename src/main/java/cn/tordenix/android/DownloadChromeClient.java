package cn.tordenix.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A web ad counts as loaded (state 2) once its page reaches 100%.
 */
final class DownloadChromeClient extends WebChromeClient {

  final AdDownloader owner;

  DownloadChromeClient(AdDownloader owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onProgressChanged(WebView view, int progress) {
    // Marking the ad finished first makes ProgressTask's timeout do nothing afterwards.
    if (progress == 100) {
      AdDownloader.markFinished(owner);
      AdDownloader.sendUiMessage(owner, 2);
    }
  }
}
