package cn.tordenix.android;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Only an ACTION_UP inside the view counts as a click. A tap in the rightmost tenth of the banner
 * opens the wall when boutiqueType is 1; any other click sends event 4 with "x_y".
 */
final class BannerImageTouchListener implements View.OnTouchListener {
	final AdRotator owner;

	BannerImageTouchListener(AdRotator owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// A point exactly at the view's width or height counts as outside.
		boolean isTouchable = true;
		if (paramMotionEvent.getX() >= 0.0F
				&& paramMotionEvent.getY() >= 0.0F
				&& paramMotionEvent.getX() < paramView.getWidth()
				&& paramMotionEvent.getY() < paramView.getHeight()) {
			isTouchable = true;
		} else {
			isTouchable = false;
		}
		// Every event except a click inside the view is consumed here.
		if (paramMotionEvent.getAction() != MotionEvent.ACTION_UP || !isTouchable)
			return true;

		float x = paramMotionEvent.getX();
		float y = paramMotionEvent.getY();
		// The hit zone uses the static banner size, not the view's own size. For example, a width
		// of 640 gives the strip from 576 to 640.
		int right = AdRotator.screenWidth / 10;
		Rect rect = new Rect(AdRotator.screenWidth - right, 0,
				AdRotator.screenWidth, AdRotator.screenHeight);
		isTouchable = rect.contains((int) x, (int) y);

		if (owner.boutiqueType == 1 && isTouchable) {
			Intent it = new Intent(this.owner.activity, TordenixAdActivity.class);
			it.putExtra("Wall", owner.wallPath + "?" + owner.wallQuery);
			owner.activity.startActivity(it);
		} else {
			// The coordinates are floats, so the text looks like "12.5_40.0".
			owner.sendEvent(4, x + "_" + y);
		}

		// False lets the view's own touch handling see the ACTION_UP as well.
		return false;
	}

}
