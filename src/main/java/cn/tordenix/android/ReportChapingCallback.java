/*
 * Listener that AdRequester.reportChaping sets; its success and failure methods are empty, so
 * report replies are discarded.
 */
package cn.tordenix.android;

final class ReportChapingCallback implements RequestListener {

  final AdRequester owner;

  ReportChapingCallback(AdRequester adRequester) {
    this.owner = adRequester;
  }

  @Override
  public final void onSuccess(String response) {
  }

  @Override
  public final void onFailure() {
  }

}
