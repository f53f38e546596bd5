/*
 * Runnable that builds and sends one AdLoader request. It clears the previous response and targets
 * HttpRequester.backupUrl plus the loader's chapingUrl. When a controller is set, it calls
 * detectNetwork and puts ten AdController fields. The built string goes to the requester, followed
 * by an AdLoadCallback that posts the result back to the loader.
 */
package cn.tordenix.android;

public final class LoadTask implements Runnable {

  final AdLoader loader;

  LoadTask(AdLoader loader) {
    this.loader = loader;
  }

  @Override
  public final void run() {
    loader.response = null;
    String adUrl = HttpRequester.backupUrl;
    loader.requestUrl = adUrl + loader.chapingUrl;
    // Assemble parameters
    loader.params.reset();

    // With no controller, no fields are put between reset and build.
    if (loader.controller != null) {

      // detectNetwork is called before carrierType and networkType are read below.
      loader.controller.detectNetwork();
      loader.params.put(CommonParams.APP_KEY, AdController.appKey);
      loader.params.put(CommonParams.PACKAGE_NAME, AdController.packageName);
      loader.params.put(CommonParams.API_VERSION, AdController.apiVersion);
      loader.params.put(CommonParams.DEVICE_MODEL, AdController.deviceModel);
      loader.params.put(CommonParams.OS_VERSION, AdController.osVersion);
      loader.params.put(CommonParams.CHANNEL_ID, AdController.channelId);
      loader.params.put(CommonParams.DEVICE_ID, AdController.deviceId);
      loader.params.put(CommonParams.CARRIER_TYPE, "" + AdController.carrierType);
      loader.params.put(CommonParams.NETWORK_TYPE, "" + AdController.networkType);
      loader.params.put(CommonParams.SCREEN_SIZE, AdController.screenSize);
    }
    loader.paramString = loader.params.build();
    loader.requester.request(loader.requestUrl, loader.paramString);
    loader.requester.setListener(new AdLoadCallback(loader));
  }
}
