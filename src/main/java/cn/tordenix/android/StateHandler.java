/*
 * Turns messages into AdManager state changes on the handler's thread: code 1 sets state 5 and
 * hides the ad, and code 2 sets state 3. Code 2 also shows the ad when both loading and enabled
 * are true. Code 4 sets state 6 and hides the ad; other codes are ignored. The listener checks
 * have empty bodies, so no listener is notified here.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

final class StateHandler extends Handler {
    StateHandler(AdManager manager) {
        target = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        if(!Thread.currentThread().isInterrupted()){
            switch (msg.what) {
            case 1: 
                target.state = 5;
                msg.getData().getString("data");
                
                target.hideAd();
                
                if(target.listener!=null){
                }
                break;
            case 2:
                target.state = 3;
                if(target.loading && target.enabled){
                    target.showAd();
                }
                
                if(target.listener!=null){
                }
                break;
            case 4:
                target.state = 6;
                target.hideAd();
                if(target.listener!=null){
                }
                break;

            default:
                break;
            }
        }
        super.handleMessage(msg);
    }
    final AdManager target;
}
