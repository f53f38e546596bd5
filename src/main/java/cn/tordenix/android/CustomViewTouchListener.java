/*
 * Turns a finger lift inside the custom ad view into a click: while the controller shows an ad,
 * the lift position goes to mainHandler as message 4 with text such as "120.0_45.5".
 */
package cn.tordenix.android;

import android.view.MotionEvent;
import android.view.View;

final class CustomViewTouchListener implements View.OnTouchListener {
	
	final AdController adController;
	CustomViewTouchListener(AdController controller) {
		adController=controller;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean consumed = true;
        // The right and bottom edges are excluded, so on a 300-pixel-wide view x = 300 counts as
        // outside.
        boolean isInside = (event.getX() >= 0 && event.getY() >= 0 && event.getX() < v.getWidth() && event.getY() < v.getHeight());
        if (event.getAction() == MotionEvent.ACTION_UP && isInside && adController.adShowing) {
            float clickX = event.getX();
            float clickY = event.getY();
            adController.sendToMainHandler(4, clickX + "_"+clickY);
            // Returning false only for a reported click lets the view's own touch handling see
            // that event; every other event is consumed.
            consumed = false;
        }
        return consumed;
	}

}
