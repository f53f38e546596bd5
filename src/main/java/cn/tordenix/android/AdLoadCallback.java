/*
 * Bridges HttpRequester results to an AdLoader: failure posts state 0, while success first stores
 * the response and then posts state 1.
 */
package cn.tordenix.android;

final class AdLoadCallback implements RequestListener {

  final AdLoader loader;

  AdLoadCallback(AdLoader loader) {
    this.loader = loader;
  }

  @Override
  public final void onFailure() {
    loader.notifyState(0);
  }

  @Override
  public final void onSuccess(String response) {
    loader.response = response;
    loader.notifyState(1);
  }

}
