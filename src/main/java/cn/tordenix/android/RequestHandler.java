/*
 * Delivers HttpRequester results on this handler's thread: code 0 calls onFailure, code 1 calls
 * onSuccess with the stored responseBody, and other codes are ignored. Nothing is delivered when
 * the current thread is interrupted.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

final class RequestHandler extends Handler {
    RequestHandler(HttpRequester target) {
        this.target = target;
    }

    @Override
    public final void handleMessage(Message msg) {
        if(!Thread.currentThread().isInterrupted()){
            switch (msg.what) {
            case 0:
                target.listener.onFailure();
                break;
            case 1:
                target.listener.onSuccess(target.responseBody);
                break;

            default:
                break;
            }
        }
        super.handleMessage(msg);
    }

    final HttpRequester target;
    
}
