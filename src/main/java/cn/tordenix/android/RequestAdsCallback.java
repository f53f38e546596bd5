/*
 * Listener that AdRequester.requestAds sets; its success and failure methods are empty, so the ad
 * reply is discarded.
 */
package cn.tordenix.android;

final class RequestAdsCallback implements RequestListener {

  final AdRequester owner;

  RequestAdsCallback(AdRequester adRequester) {
    this.owner = adRequester;
  }

  @Override
  public final void onSuccess(String response) {
  }

  @Override
  public final void onFailure() {
  }

}
