/*
 * Handles finger lifts on WebView ads: in the rightmost tenth of the banner with boutiqueType 1 it
 * opens the wall, otherwise it sends event 4 with "x_y". Every event returns false so the WebView
 * still receives it, and no bounds check is made.
 */
package cn.tordenix.android;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class WebTouchListener implements View.OnTouchListener {
	final AdRotator owner;

	WebTouchListener(AdRotator owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		boolean isTouchable = true;
		if (paramMotionEvent.getAction() != MotionEvent.ACTION_UP)
			return false;
		float x = paramMotionEvent.getX();
		float y = paramMotionEvent.getY();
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
