/*
 * Back button handler: the layout steps back in history or, at the first page, signals its
 * handler.
 */
package cn.tordenix.android;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final TordenixAdActivity activity;

	BackButtonListener(TordenixAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.adView.layout.goBack();
	}
}
