/*
 * Delayed task posted for showSeconds that makes the close button visible and raises it above the
 * overlay; setupViews must have created the button before it runs.
 */
package cn.tordenix.android;

import android.view.View;

public final  class ShowCloseButtonTask implements Runnable {
    final AdController adController;
    ShowCloseButtonTask(AdController activeAd) {
    	adController=activeAd;
    }

    @Override
    public final void run() {
        adController.closeButton.setVisibility(View.VISIBLE);
        adController.closeButton.bringToFront();
    }
}
