package cn.tordenix.android;

/**
 * Told by GifLoader of each decoded frame as (true, frames so far), then (true, -1) at the end; a
 * stream that does not decode gives (false, -1).
 */
interface FrameListener {

	/**
	 * This may be called on the decoding thread rather than the UI thread.
	 */
	public void onFrameStatus(boolean success, int state);

}
