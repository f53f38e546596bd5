/*
 * Every message, whatever it holds, invalidates the owning view, so onDraw runs on the thread this
 * handler was created on.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

final class RedrawHandler extends Handler {
    final AdOverlayView owner;
    
    RedrawHandler(final AdOverlayView owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        this.owner.invalidate();
    }
}
