/*
 * Applies load results to an AdDownloader's view on the handler's thread, setting status and then
 * calling AdDownloader.updateView. For type 1, code 2 shows the scaled icon in imageView; for type
 * 3, it resizes adView. If the needed view or icon is missing, it falls back to status 3. Code 3
 * marks failure and stops the web view once finished, and code 0 resets status to 0.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

final class ViewUpdateHandler extends Handler {

  final AdDownloader owner;

  ViewUpdateHandler(AdDownloader owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (!Thread.currentThread().isInterrupted()) {

      switch (msg.what) {

      case 0:
        owner.status = 0;
        AdDownloader.updateView(owner, msg.what);
        break;

      case 2:

        if (owner.type == 1) {

          if (owner.imageView == null || owner.icon == null) {

            owner.status = 3;
            AdDownloader.updateView(owner, owner.status);
            // Returning here skips both status 2 and super.handleMessage.
            return;
          }

          owner.imageView.setImageBitmap(owner.scaleBitmap(owner.icon));
        }

        if (owner.type == 3) {

          if (owner.adView == null) {

            owner.status = 3;
            AdDownloader.updateView(owner, owner.status);
            return;
          }

          owner.adView.setSize(owner.scaledWidth, owner.scaledHeight);
        }

        owner.status = 2;
        AdDownloader.updateView(owner, msg.what);

        break;

      case 3:

        owner.status = 3;

        if (owner.finished && owner.webView != null) {

          owner.webView.stopLoading();
        }
        AdDownloader.updateView(owner, msg.what);
        break;
      default:
        break;
      }
    }
    super.handleMessage(msg);
  }
}
