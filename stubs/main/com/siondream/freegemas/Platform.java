// Stand-in for the game's platform interface (the game is outside code, not rebuilt here):
// what the game asks of the platform it runs on.
package com.siondream.freegemas;

public interface Platform {
	String getDefaultLanguage();
}
