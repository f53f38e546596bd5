/*
 * Listener that TcRequester attaches after each post; its success and failure methods are empty,
 * so replies are discarded.
 */
package cn.tordenix.android;

final class TcCallback implements RequestListener {

  final TcRequester owner;

  TcCallback(TcRequester tcRequester) {
    this.owner = tcRequester;
  }

  @Override
  public final void onSuccess(String response) {
  }

  @Override
  public final void onFailure() {
  }


}
