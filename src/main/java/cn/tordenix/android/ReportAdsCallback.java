/*
 * Listener that AdRequester.reportAds sets; its success and failure methods are empty, so report
 * replies are discarded.
 */
package cn.tordenix.android;

final class ReportAdsCallback implements RequestListener {

  final AdRequester owner;

  ReportAdsCallback(AdRequester adRequester) {
    this.owner = adRequester;
  }

  @Override
  public final void onSuccess(String response) {
  }

  @Override
  public final void onFailure() {
  }

}
