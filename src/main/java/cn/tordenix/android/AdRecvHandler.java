/*
 * Turns AdLoader result codes into AdController calls on the handler's thread. Both codes clear
 * loading. Code 1 extracts a filter from the stored response and calls initAds with it and the
 * interstitial flag. It calls notifyFailure instead when the filter is missing or exactly "0".
 * Code 0 goes straight to notifyFailure.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

final class AdRecvHandler extends Handler {

  final AdLoader loader;

  AdRecvHandler(AdLoader loader) {
    super();
    this.loader = loader;
  }

  @Override
  public final void handleMessage(Message msg) {

    if (!Thread.currentThread().isInterrupted()) {

      switch (msg.what) {

      case 0:

        loader.loading = false;
        loader.controller.notifyFailure("请求广告异常");
        break;

      case 1:

        loader.loading = false;

        if (loader.controller != null) {
        	
          String filterCond = HttpRequester.extractFilter(loader.response);
          
          if (filterCond != null) {

            if ("0".equals(filterCond)) {

              loader.controller.notifyFailure("请求广告失败");

            } else {

              loader.controller.initAds(filterCond, loader.interstitial);
            }
          } else {
            loader.controller.notifyFailure("获取广告数据异常");
          }
        } else {
          loader.controller.notifyFailure("获取广告数据异常");
        }
        break;

      }
    }
    super.handleMessage(msg);
  }
}
