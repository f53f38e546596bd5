// Stand-in for the libGDX engine's ApplicationListener (outside code, not rebuilt here):
// only the call the app's game makes.
package com.badlogic.gdx;

public interface ApplicationListener {
	/**
	 * libGDX's interface also declares resize, render, pause, resume and dispose; this stub
	 * declares only create.
	 */
	void create();
}
