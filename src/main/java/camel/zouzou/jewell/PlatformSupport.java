/*
 * Gives the game the JVM's default locale, such as en_US, as its default language.
 */
package camel.zouzou.jewell;

import java.util.Locale;

import com.siondream.freegemas.Platform;

public final class PlatformSupport implements Platform {

	@Override
	public String getDefaultLanguage() {
		return Locale.getDefault().toString();
	}
}
