/*
 * Handler owned by a TcRequester. Its switch has only a default case, so every message goes
 * straight to the base Handler's handleMessage.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

final class TcHandler extends Handler {

  final TcRequester owner;

  TcHandler(TcRequester tcRequester) {
    super();
    this.owner = tcRequester;
  }

  @Override
  public final void handleMessage(Message msg) {

    if (!Thread.currentThread().isInterrupted()) {

      switch (msg.what) {
      default:
        break;

      }
    }

    super.handleMessage(msg);
  }
}
