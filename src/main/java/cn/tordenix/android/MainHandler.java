/*
 * Dispatches controller actions on this handler's thread by message code: 0 shows the ad, 4
 * handles a click with the "data" position text, 5 hides the web panel and 7 reports code 1 to the
 * host. Other codes are ignored.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	final AdController adController;
	MainHandler(AdController controller) {
		adController=controller;
	}
	@Override
	public final void handleMessage(Message msg) {
		 // Messages are skipped if the handling thread has been interrupted.
		 if (!Thread.currentThread().isInterrupted()) {
        switch (msg.what) {
        case 0: {
            adController.showAd();
            break;
        }
        case 4: {
            String s = msg.getData().getString("data");
            adController.onAdClicked(s);
            break;
        }
        case 5:{
        	adController.hideAd();
        	break;
        }
        case 7:{
        	adController.sendToCallback(1, "");
        	break;
        }
        default: {
            break;
        }
        }
		 }
        super.handleMessage(msg);
	}

}
