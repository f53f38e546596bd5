/*
 * Listener that AdRequester.requestChaping sets; its success and failure methods are empty, so the
 * reply is discarded.
 */
package cn.tordenix.android;

final class RequestChapingCallback implements RequestListener {

  final AdRequester owner;

  RequestChapingCallback(AdRequester adRequester) {
    this.owner = adRequester;
  }

  @Override
  public final void onSuccess(String response) {
  }

  @Override
  public final void onFailure() {
  }

}
