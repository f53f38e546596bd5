/*
 * Background loop that steps an AdOverlayView's GIF: each pass takes the next frame from the
 * owner's loader, stores it in frameBitmap, posts a redraw and sleeps for that frame's delay.
 */
package cn.tordenix.android;

import android.os.Message;
import android.os.SystemClock;

final class AnimationThread extends Thread {
    final AdOverlayView owner;
    
    AnimationThread(final AdOverlayView owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        if (this.owner.gifLoader == null) {
            return;
        }
        // While paused it polls every 10 ms instead of advancing; the loop ends when running turns
        // false or redrawHandler is null.
        while (this.owner.running) {
            if (!this.owner.paused) {
                final GifFrame frame = this.owner.gifLoader.nextFrame();
                this.owner.frameBitmap = frame.bitmap;
                final long time = frame.delay;
                if (this.owner.redrawHandler == null) {
                    break;
                }
                final Message message = this.owner.redrawHandler.obtainMessage();
                this.owner.redrawHandler.sendMessage(message);
                SystemClock.sleep(time);
            }
            else {
                SystemClock.sleep(10L);
            }
        }
    }
}
