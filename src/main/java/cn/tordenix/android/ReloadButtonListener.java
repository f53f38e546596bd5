/*
 * Click handler that reloads the current page in the ad screen's web layout.
 */
package cn.tordenix.android;

import android.view.View;

final class ReloadButtonListener implements View.OnClickListener {
	final TordenixAdActivity activity;

	ReloadButtonListener(TordenixAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View paramView) {
		activity.adView.layout.reload();
	}
}
