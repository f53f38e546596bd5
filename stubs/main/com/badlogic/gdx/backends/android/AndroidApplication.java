// Stand-in for the libGDX Android backend's AndroidApplication (outside code, not rebuilt here):
// an Activity that keeps the game and its configuration and starts the game.
package com.badlogic.gdx.backends.android;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplication extends Activity {
	public ApplicationListener listener;

	public AndroidApplicationConfiguration config;

	/**
	 * This stub calls create() at once inside initialize; libGDX calls it later, on its GL thread.
	 */
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		this.config = config;
		listener.create();
	}
}
