/*
 * Feeds AdController.initAds a config string and an ad record joined by a comma, then reads the
 * AdDownloader left in adData. Well-formed input reaches status 1 and gets an image view. Each
 * truncated or out-of-range input must stay at status 0. The second test checks that the
 * notification and toast flags follow the record's network lists, judged against
 * AdController.networkType.
 */
package cn.tordenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

	/**
	 * Uses a fixed loopback address rather than the live server's, so parsing results do not
	 * depend on the port Ads.serve picks.
	 */
	private static final String CONFIG = Ads.CONFIG.replace("@BASE@", "http://127.0.0.1:1");

	/** Parses config,record as AdRecvHandler hands it on; status 1 means the ad started loading. */
	private static AdDownloader parse(AdController controller, String config, String record) {
		controller.initAds(config + "," + record.replace("@BASE@", "http://127.0.0.1:1"), true);
		return controller.adData;
	}

	@Test
	public void configAndRecordsAreCheckedBeforeAnAdLoads() throws Exception {
		Ads.serve("");
		AdController controller = Ads.controller(new AdManager(Ads.activity(), "key"));
		String image = Ads.record(1, 1, 1, "ad.png", "page.html");

		assertEquals(1, parse(controller, CONFIG, image).getStatus());
		assertNotNull(controller.adData.imageView);
		// Cutting off the last '|'-separated field of either the config or the record must leave
		// status 0.
		assertEquals(0, parse(controller, CONFIG.substring(0, CONFIG.lastIndexOf('|')), image).getStatus());
		assertEquals(0, parse(controller, CONFIG, image.substring(0, image.lastIndexOf('|'))).getStatus());
		// A 3 as the first or the third argument of Ads.record is rejected.
		assertEquals(0, parse(controller, CONFIG, Ads.record(3, 1, 1, "ad.png", "page.html")).getStatus());
		assertEquals(0, parse(controller, CONFIG, Ads.record(1, 1, 3, "ad.png", "page.html")).getStatus());
		// An unknown type of 9 still yields an AdDownloader, but one without a view.
		AdDownloader unknownType = parse(controller, CONFIG, Ads.record(1, 9, 1, "ad.png", "page.html"));
		assertNull(unknownType.getView());
	}

	@Test
	public void notificationsAndToastsFollowTheNetworkLists() throws Exception {
		Ads.serve("");
		AdController controller = Ads.controller(new AdManager(Ads.activity(), "key"));
		// The lists below are matched against this value, so it must be 1 first.
		assertEquals(1, AdController.networkType);

		// Worked case: the first list "2_1" contains 1, so notifications are on; the second list
		// "3_x" lacks 1, so toasts are off.
		AdDownloader ad = parse(controller, CONFIG,
				Ads.record(1, 1, 2, "ad.png", "app.apk").replace("1_2_3_4_5|1_2_3_4_5", "2_1|3_x"));
		assertTrue((Boolean) ReflectionHelpers.getField(ad, "showNotification"));
		assertFalse((Boolean) ReflectionHelpers.getField(ad, "showToast"));

		// An empty first list turns notifications off.
		ad = parse(controller, CONFIG, Ads.record(1, 1, 2, "ad.png", "app.apk").replace("1_2_3_4_5|1_2_3_4_5", "|5"));
		assertFalse((Boolean) ReflectionHelpers.getField(ad, "showNotification"));
	}
}
