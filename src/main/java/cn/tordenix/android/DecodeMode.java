package cn.tordenix.android;

/**
 * How AdOverlayView plays a GIF: after all frames are decoded, frame by frame as they decode, or
 * the first frame at once and the rest after decoding.
 */
enum DecodeMode {
	/**
	 * COVER shows the first frame early, before the rest are decoded.
	 */
	WAIT_FINISH, SYNC_DECODER, COVER
}
