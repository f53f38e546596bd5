/*
 * A full-screen, translucent dark-gray layout that hosts one ad slot, backed by an AdController
 * created in the constructor. load converts the static adSize from dp to pixels, applies the
 * layout and background, and stops refresh; show starts the controller's timers. Window focus
 * changes go to the controller: losing focus marks it dismissed and posts code 2, and regaining
 * focus after that posts code 3. The context is cast to Activity, so any other Context throws
 * ClassCastException.
 */
package cn.tordenix.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {

	private static Logger logger = new Logger(BannerView.class.getSimpleName());

	public AdController adEngine = null;
	private String slotId;

	private Activity activity;

	/**
	 * Format "width_height" in dp. The field is static, so every instance shares it.
	 */
	public static String adSize = "300_250";

	private int widthPx;
	private int heightPx;


	public BannerView(Context context, Handler handler, String s) {
		super(context);

		slotId = s;
		activity = (Activity) context;
		adEngine = new AdController(activity, this, handler, slotId);
	}

	public final void load() {
		widthPx = dpToPx(activity, parseWidth(adSize));
		heightPx = dpToPx(activity, parseHeight(adSize));

		logger.d("Horizontal:" + widthPx + "_" + heightPx + "***");
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.DKGRAY);
		// An alpha of 150 out of 255 makes the dark-gray background just applied partly
		// see-through.
		getBackground().setAlpha(150);

		adEngine.stopRefresh();
	}

	public final void show() {
		if (adEngine != null) {
			adEngine.startTimers();
		}
	}

	/**
	 * Takes pixel values directly; the next load call overwrites them from adSize.
	 */
	public final void setAdSize(int width, int height) {
		widthPx = width;
		heightPx = height;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (ActivityChecker.isActivityValid(activity)) {
			if (hasFocus) {
				if (adEngine.dismissed) {
					adEngine.sendToMainHandler(3, "");
				}
			} else {
				adEngine.dismissed = true;
				adEngine.sendToMainHandler(2, "");
			}
		}

	}

	/**
	 * Truncates toward zero. For example, 300 dp at density 2.0 gives 600 px, and 250 dp at
	 * density 1.5 gives 375 px.
	 */
	public static int dpToPx(Context context, float dp) {
		Resources r = context.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		int px = (int) (metrics.density * dp);
		return px;
	}

	private static boolean isNumeric(String str) {
		boolean ret = false;
		try {
			Integer.parseInt(str);
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * "300_250" gives 300. A null string, fewer than two parts, or a non-integer part, as in
	 * "300x250", gives 0; parseHeight applies the same rules to the second part.
	 */
	public static int parseWidth(String adSize) {
		int width = 0;
		if (adSize != null) {
			String[] sizeArrays = adSize.split("_");
			if (sizeArrays.length >= 2 && isNumeric(sizeArrays[0])) {
				width = Integer.parseInt(sizeArrays[0]);
			}
		}
		return width;
	}

	public static int parseHeight(String adSize) {
		int height = 0;
		if (adSize != null) {
			String[] sizeArrays = adSize.split("_");
			if (sizeArrays.length >= 2 && isNumeric(sizeArrays[1])) {
				height = Integer.parseInt(sizeArrays[1]);
			}
		}
		return height;
	}
}
