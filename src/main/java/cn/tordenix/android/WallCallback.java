package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 comes from AdWebLayout.goBack when there is no page to go back to, and closes the
 * activity.
 */
final class WallCallback extends Handler {

  final TordenixAdActivity activity;

  WallCallback(TordenixAdActivity activity) {
    // The no-argument Handler binds to the creating thread's looper, so create it on the UI
    // thread.
    super();
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg.what == 1) {
      activity.finish();
    }
    // Messages other than 1 get the default Handler handling.
    super.handleMessage(msg);
  }
}
