/*
 * Maps an ad view's shown and hidden events to states 2 and 3, sent through the owning
 * GifLoadThread.
 */
package cn.tordenix.android;

final class GifCallback implements AdCallback {

  final GifLoadThread owner;

  GifCallback(GifLoadThread gifLoadThread) {
    this.owner = gifLoadThread;
  }

  @Override
  public final void onAdShown() {
    owner.sendState(2);
  }

  @Override
  public final void onAdHidden() {
    owner.sendState(3);
  }
}
