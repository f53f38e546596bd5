package cn.tordenix.android;

import android.graphics.Bitmap;

/**
 * One decoded GIF frame and how long it stays up, in milliseconds.
 */
final class GifFrame {
	Bitmap bitmap;
	/**
	 * Taken from the GIF's own delay for this frame and passed to postDelayed.
	 */
	int delay;
}
