package cn.tordenix.android;

/**
 * Receives reportChaping results. Both outcomes are ignored.
 */
final class CRequestCallback2 implements RequestListener {

  final AdRequester owner;

  CRequestCallback2(AdRequester adRequester) {
    this.owner = adRequester;
  }

  @Override
  public final void onSuccess(String response) {
  }

  @Override
  public final void onFailure() {
  }

}
