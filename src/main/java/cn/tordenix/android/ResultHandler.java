/*
 * Records every incoming code in lastMessage and forwards code 2 as message 0, so MainHandler
 * shows the ad; other codes are only recorded, and nothing is recorded on an interrupted thread.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

final  class ResultHandler extends Handler {
	final AdController adController;
	 ResultHandler(AdController ad) {
		adController=ad;
	}
	@Override
	public final void handleMessage(Message msg) {
		 if (!Thread.currentThread().isInterrupted()) {
		adController.lastMessage = msg.what;
       switch (msg.what) {
       case 2: {
       	adController.sendToMainHandler(0, "");
           break;
       }
       default:
    	   break;
       }
		 }
       super.handleMessage(msg);
	}
	
}
