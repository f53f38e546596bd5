/*
 * Click handler that moves the ad screen's web layout one page forward, if it can.
 */
package cn.tordenix.android;

import android.view.View;

final class ToggleButtonListener implements View.OnClickListener {
	final TordenixAdActivity activity;

	ToggleButtonListener(TordenixAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.adView.layout.toggle();
	}

}
