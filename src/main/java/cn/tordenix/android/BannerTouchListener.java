/*
 * Turns a finger lift inside a banner view into either opening the wall page or sending event 4
 * with the touch point as "x_y". Only ACTION_UP inside the view's bounds counts, and other events
 * return true so they are consumed. The wall opens only when boutiqueType is 1 and the lift lands
 * in the hot zone.
 */
package cn.tordenix.android;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
	final AdRotator owner;

	BannerTouchListener(AdRotator owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		boolean isTouchable = false;
		if (paramMotionEvent.getX() >= 0.0F && paramMotionEvent.getY() >= 0.0F
				&& paramMotionEvent.getX() < paramView.getWidth()
				&& paramMotionEvent.getY() < paramView.getHeight()) {
			isTouchable = true;
		} else {
			isTouchable = false;
		}
		if (paramMotionEvent.getAction() != MotionEvent.ACTION_UP || !isTouchable)
			return true;
		float x = paramMotionEvent.getX();
		float y = paramMotionEvent.getY();
		// The hot zone is the rightmost tenth of screenWidth, e.g. a width of 640 gives x from 576
		// to 639.
		int right = AdRotator.screenWidth / 10;
		Rect rect = new Rect(AdRotator.screenWidth - right, 0,
				AdRotator.screenWidth, AdRotator.screenHeight);
		isTouchable = rect.contains((int) x, (int) y);

		if (owner.boutiqueType == 1 && isTouchable) {
			Intent it = new Intent(this.owner.activity, TordenixAdActivity.class);
			it.putExtra("Wall", owner.wallPath + "?" + owner.wallQuery);
			owner.activity.startActivity(it);
		} else {
			owner.sendEvent(4, x + "_" + y);
		}
		return false;
	}
}
