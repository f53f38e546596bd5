package cn.tordenix.android;

/**
 * Receives requestChaping results. Both outcomes are ignored.
 */
final class DRequestCallback2 implements RequestListener {

  final AdRequester owner;

  DRequestCallback2(AdRequester adRequester) {
    this.owner = adRequester;
  }

  @Override
  public final void onSuccess(String response) {
  }

  @Override
  public final void onFailure() {
  }

}
