package cn.tordenix.android;

import android.os.Handler;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The web screen of a clicked ad: the page in an AdWebLayout above a toolbar of five buttons with
 * ids 1 to 5 (back, forward, refresh, open, close). The payload is
 * url|adId|seconds|position|retryCount|kind; apply() sends the click report it carries.
 */
public class AdWebView extends LinearLayout {

	/**
	 * Set by the controller (kind 2) and the rotator (kind 1) before the activity starts: false
	 * means the click is not reported.
	 */
	public static boolean clickCharged = false;
	public static boolean shouldReport = false;

	private static int[] icons = { android.R.drawable.ic_media_previous,
			android.R.drawable.ic_media_next, android.R.drawable.ic_menu_rotate,
			android.R.drawable.ic_menu_view, android.R.drawable.ic_menu_close_clear_cancel };

	public AdWebLayout layout;
	private String payload;
	private AdRequester reporter;

	public AdWebView (TordenixAdActivity activity, String payload) {

		super (activity);
		this.payload = payload;
		reporter = new AdRequester ();
		setOrientation (VERTICAL);

		// Field 0 of the payload is the page to load. Going back with no history closes the
		// activity through WallCallback.
		layout = new AdWebLayout (activity, payload.split ("\\|")[0], new WallCallback (activity));
		addView (layout, new LayoutParams (LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout toolbar = new LinearLayout (activity);
		for (int i = 0; i < icons.length; i++) {

			ImageButton button = new ImageButton (activity);
			// The ids 1 to 5 follow the order of the icons.
			button.setId (i + 1);
			button.setImageResource (icons[i]);
			toolbar.addView (button, new LayoutParams (0, LayoutParams.WRAP_CONTENT, 1f));
		}
		addView (toolbar, new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// ExecuteTask runs on a later pass of this thread's looper, after construction has
		// finished.
		new Handler ().post (new ExecuteTask (this));
	}

	/**
	 * The payload needs at least six fields and a numeric field 2, or this throws. For example,
	 * "u|ad1|15|3|0|2" reports ad1, 15 s and position "3" through reportChaping, but only when
	 * clickCharged is set. Any other kind sends nothing.
	 */
	public final void apply () {

		String[] fields = payload.split ("\\|");
		int seconds = Integer.parseInt (fields[2]);

		if (fields[5].equals ("2") && clickCharged) {

			reporter.reportChaping (fields[1], seconds, fields[3]);
		} else if (fields[5].equals ("1") && shouldReport) {

			reporter.reportAds (fields[1], seconds, fields[3]);
		}
	}
}
