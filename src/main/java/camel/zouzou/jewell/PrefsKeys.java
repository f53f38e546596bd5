/*
 * Holds, as private constants, the preference file name and first-launch key that MainActivity
 * uses.
 */
package camel.zouzou.jewell;

public final class PrefsKeys {
	private final String prefsName = "camel_zouzou_jewel_preference_for_version";

	private final String firstUseKey = "firstuse";

	public PrefsKeys() {
	}

}
