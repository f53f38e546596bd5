// Stand-in for the jewel game itself (outside code, not rebuilt here): it keeps the app's
// AdController and platform object, and reads the default language when it is created.
package com.siondream.freegemas;

import com.badlogic.gdx.ApplicationListener;

public class Freegemas implements ApplicationListener {
	public static Platform platform;

	public final AdController adController;

	public String language;

	public Freegemas(AdController adController) {
		this.adController = adController;
	}

	public static void setPlatformSupport(Platform platform) {
		Freegemas.platform = platform;
	}

	@Override
	public void create() {
		language = platform.getDefaultLanguage();
	}
}
