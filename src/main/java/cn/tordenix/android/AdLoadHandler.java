/*
 * Handles AdLoader result codes 0 and 1 on the handler's thread and reports them to the AdRotator
 * listener. Both codes clear loading. Code 1 extracts a filter from the stored response. A filter
 * of exactly "0", or no filter, sends UI event 1, and any other filter goes to loadAds. Other
 * codes are ignored.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

final class AdLoadHandler extends Handler {

  final AdLoader loader;

  AdLoadHandler(AdLoader loader) {
    super();
    this.loader = loader;
  }

  @Override
  public final void handleMessage(Message msg) {

    if (!Thread.currentThread().isInterrupted()) {

      switch (msg.what) {

      case 0:

        loader.loading = false;
        loader.listener.sendUiEvent(1, "请求广告失败");
        break;

      case 1:

        // The request is over on every code 1 message, before the response is checked.
        loader.loading = false;

          if (loader.listener != null) {
            String filterCond = HttpRequester.extractFilter(loader.response);

            if (filterCond != null) {

              // A filter of exactly "0" is not passed to loadAds; the listener gets UI event 1
              // instead.
              if ("0".equals(filterCond)) {

                loader.listener.sendUiEvent(1, "请求异常");

              } else {

                loader.listener.loadAds(filterCond);
              }

              // Invalid data format
            } else {
              loader.listener.sendUiEvent(1, "请求数据异常");
            }
            // Invalid Listener
          } else {
            loader.listener.sendUiEvent(1, "请求数据异常");
          }
          break;

      }
    }
    super.handleMessage(msg);
  }
}
