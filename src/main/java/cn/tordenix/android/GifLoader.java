package cn.tordenix.android;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes a GIF stream into frames, telling the listener of each one. Run it as a thread, or call
 * run() to decode on the caller's thread. Frames can be read while decoding goes on.
 */
public class GifLoader extends Thread implements GifDecoder.BitmapProvider {

	/**
	 * These stay zero until the header is read. They are set before the first frame is reported.
	 */
	public int width = 0;
	public int height = 0;

	private InputStream input;
	private FrameListener listener;
	private ArrayList<GifFrame> frames = new ArrayList<GifFrame>();
	private int current = 0;
	/**
	 * Checked between frames, so decoding stops after the frame in progress.
	 */
	private boolean released = false;

	public GifLoader(InputStream input, FrameListener listener) {
		super();
		this.input = input;
		this.listener = listener;
	}

	@Override
	public void run() {
		GifDecoder decoder = new GifDecoder(this);
		byte[] data;
		try {
			data = ImageLoadThread.readBytes(input);
		} catch (IOException e) {
			// An unreadable stream gives no bytes, which the decoder rejects.
			data = new byte[0];
		}
		// A failed read or a GIF with no frames reports (false, -1) and nothing else.
		if (decoder.read(data) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
			listener.onFrameStatus(false, -1);
			return;
		}
		width = decoder.getWidth();
		height = decoder.getHeight();
		for (int i = 0; i < decoder.getFrameCount() && !released; i++) {
			// advance() must come before getNextFrame(), which decodes the frame at the decoder's
			// current index.
			decoder.advance();
			GifFrame frame = new GifFrame();
			frame.bitmap = decoder.getNextFrame();
			frame.delay = decoder.getDelay(i);
			int count;
			// The frame list is read from the drawing side, so adds take the same lock as the
			// getters.
			synchronized (this) {
				frames.add(frame);
				count = frames.size();
			}
			listener.onFrameStatus(true, count);
		}
		// Each stored frame keeps its own bitmap, so the decoder's buffers can be cleared.
		decoder.clear();
		listener.onFrameStatus(true, -1);
	}

	@Override
	public Bitmap obtain(int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(width, height, config);
	}

	/**
	 * This does nothing, so the bitmaps the decoder hands out stay usable as stored frames.
	 */
	@Override
	public void release(Bitmap bitmap) {
	}

	public final synchronized int getFrameCount() {
		return frames.size();
	}

	/**
	 * The current frame's bitmap, null before the first frame is decoded.
	 */
	public final synchronized Bitmap getFrameBitmap() {
		return frames.isEmpty() ? null : frames.get(current).bitmap;
	}

	/**
	 * The current frame, null before the first frame is decoded.
	 */
	final synchronized GifFrame getFrame() {
		return frames.isEmpty() ? null : frames.get(current);
	}

	/**
	 * Moves to the next decoded frame, back to the first after the last, and returns it.
	 */
	public final synchronized GifFrame nextFrame() {
		if (frames.isEmpty()) {
			return null;
		}
		// With 3 frames, index 2 wraps back to 0.
		current = (current + 1) % frames.size();
		return frames.get(current);
	}

	/**
	 * Stops decoding and drops the frames.
	 */
	public final synchronized void release() {
		released = true;
		// Resetting the index keeps getFrame from reading past a shorter list later.
		frames.clear();
		current = 0;
	}
}
