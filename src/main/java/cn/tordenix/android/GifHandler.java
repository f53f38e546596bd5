/*
 * Handler created by each GifLoadThread. Its switch names only code 4, and every message, matched
 * or not, is then passed on to the base Handler.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

final class GifHandler extends Handler {

  final GifLoadThread owner;

  GifHandler(GifLoadThread gifLoadThread) {
    super();
    this.owner = gifLoadThread;
  }

  @Override
  public final void handleMessage(Message msg) {

    if (!Thread.currentThread().isInterrupted()) {

      switch (msg.what) {
      case 4:
        msg.getData().getString("data");
        break;

      default:
        break;
      }
    }

    super.handleMessage(msg);

  }
}
