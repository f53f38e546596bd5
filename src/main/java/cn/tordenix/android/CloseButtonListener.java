/*
 * Click handler that stops the page loading, then finishes the ad activity.
 */
package cn.tordenix.android;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
	final TordenixAdActivity activity;

	CloseButtonListener(TordenixAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View paramView) {
		activity.adView.layout.release();
		activity.finish();
	}
}
