// Stand-in for the libGDX Android backend's configuration (outside code, not rebuilt here):
// the one flag the app sets.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	public boolean a;
}
