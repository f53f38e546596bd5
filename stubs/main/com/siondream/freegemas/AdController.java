// Stand-in for the game's ad interface (the game is outside code, not rebuilt here):
// what the game asks of the app that hosts it.
package com.siondream.freegemas;

public interface AdController {
	void showAd();

	boolean isAdReady();

	void hideAd();
}
