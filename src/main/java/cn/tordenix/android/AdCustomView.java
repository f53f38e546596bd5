package cn.tordenix.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF ad (type 3). loadStream decodes on the caller's thread; setCallback then tells
 * whether any frame was decoded. Frames are drawn at the size given by setSize or resize, each
 * for its own delay.
 */
public class AdCustomView extends View implements FrameListener {

	private GifLoader gifLoader = null;
	private int drawWidth = 0;
	private int drawHeight = 0;

	/**
	 * Steps to the next frame and redraws. onDraw posts this again after each frame's delay, so
	 * the frames keep cycling.
	 */
	private Runnable advance = new Runnable() {
		@Override
		public void run() {
			gifLoader.nextFrame();
			invalidate();
		}
	};

	public AdCustomView(Context context) {
		super(context);
	}

	/**
	 * Decodes the whole stream before returning, because run() is called directly rather than
	 * start().
	 */
	public final void loadStream(InputStream input) {
		gifLoader = new GifLoader(input, this);
		gifLoader.run();
	}

	public final void setCallback(AdCallback callback) {
		if (gifLoader != null && gifLoader.getFrameCount() > 0) {
			callback.onAdShown();
		} else {
			callback.onAdHidden();
		}
	}

	public final void setSize(int width, int height) {
		drawWidth = width;
		drawHeight = height;
	}

	public final void resize(int width, int height) {
		setSize(width, height);
		invalidate();
	}

	@Override
	public final void onFrameStatus(boolean success, int state) {
		// Only the end of decoding (-1) asks for a redraw. postInvalidate works from any thread.
		if (success && state == -1) {
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		GifFrame frame = gifLoader == null ? null : gifLoader.getFrame();
		if (frame == null) {
			return;
		}
		canvas.drawBitmap(frame.bitmap, null, new Rect(0, 0, drawWidth, drawHeight), null);
		// A single frame needs no advancing. Removing the old callback first keeps one pending
		// advance at a time.
		if (gifLoader.getFrameCount() > 1) {
			removeCallbacks(advance);
			postDelayed(advance, frame.delay);
		}
	}
}
