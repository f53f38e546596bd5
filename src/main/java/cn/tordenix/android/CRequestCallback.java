package cn.tordenix.android;

/**
 * Receives reportAds results. Both outcomes are ignored.
 */
final class CRequestCallback implements RequestListener {

  final AdRequester owner;

  CRequestCallback(AdRequester adRequester) {
    this.owner = adRequester;
  }

  @Override
  public final void onSuccess(String response) {
  }

  @Override
  public final void onFailure() {
  }

}
