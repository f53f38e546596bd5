package cn.tordenix.android;

/**
 * Receives requestAds results. Both outcomes are currently ignored.
 */
final class DRequestCallback implements RequestListener {

  final AdRequester owner;

  DRequestCallback(AdRequester adRequester) {
    this.owner = adRequester;
  }

  @Override
  public final void onSuccess(String response) {
  }

  @Override
  public final void onFailure() {
  }

}
