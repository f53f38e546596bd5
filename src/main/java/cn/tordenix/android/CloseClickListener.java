/*
 * Click handler for the close button that only forwards code 4 to the host's callback; hiding is
 * left to the host.
 */
package cn.tordenix.android;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final AdController adController;
	CloseClickListener(AdController controller) {
		adController=controller;
	}

	@Override
	public final void onClick(View view) {
		adController.sendToCallback(4, "");

	}

}
