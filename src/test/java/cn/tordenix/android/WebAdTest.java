/*
 * Runs web ads end to end against the local AdServer. Tapping a shown ad starts TordenixAdActivity
 * for a result with a "WebUrl" extra; the page loads and the charged click is posted. The toolbar
 * buttons with ids 1 to 5 are then tried. The last test builds the activity straight from a
 * WebUrl, with no server.
 */
package cn.tordenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;

import adserver.AdServer;
import camel.zouzou.jewell.Start;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebAdTest {

	@Test
	public void aClickOpensThePageWithItsToolbarAndReportsTheChargedClick() throws Exception {
		AdServer server = Ads.serve(Ads.answer(Ads.record(1, 1, 1, "ad.png", "@BASE@/page.html")));
		Activity activity = Ads.activity();
		AdManager manager = Ads.load(activity);
		manager.showAd();
		Start.idleFor(0);

		Ads.tap(Ads.controller(manager).adData.imageView);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TordenixAdActivity.class.getName(), intent.getComponent().getClassName());
		String page = server.base() + "/page.html";
		// WebUrl is the page followed by '|'-separated fields, the first being the record id ad1.
		assertTrue(intent.getStringExtra("WebUrl").startsWith(page + "|ad1|"));

		TordenixAdActivity web = Robolectric.buildActivity(TordenixAdActivity.class, intent).setup().get();
		assertEquals(page, shadowOf(web.adView.layout.webView).getLastLoadedUrl());
		// The click report arrives from the server asynchronously, so the looper is polled for up
		// to 5 real seconds.
		assertTrue(Start.idleUntil(() -> !server.posts("/data/click.php").isEmpty(), 5));
		Map<String, String> click = server.posts("/data/click.php").get(0).fields();
		assertEquals("ad1", click.get("data"));
		// "10.0_10.0" is the msg expected for the tap that Ads.tap makes.
		assertEquals("10.0_10.0", click.get("msg"));

		for (int id = 1; id <= 5; id++) {
			assertTrue(web.findViewById(id) instanceof ImageButton);
		}
		// Button 4 hands the loaded page to an ACTION_VIEW intent.
		web.findViewById(4).performClick();
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(page, browser.getDataString());

		// A load error of -2 reported through the WebViewClient must raise an alert dialog.
		shadowOf(web.adView.layout.webView).getWebViewClient()
				.onReceivedError(web.adView.layout.webView, -2, "unreachable", page);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// With no history behind the page, button 1 finishes the activity.
		web.findViewById(1).performClick();
		Start.idleFor(0);
		assertTrue(web.isFinishing());
	}

	@Test
	public void aReloadedImageOrGifAdStillOpensItsPageOnTap() throws Exception {
		for (String file : new String[] { "ad.png", "ad.gif" }) {
			// The record's second argument is 3 for the GIF and 1 for the PNG.
			Ads.serve(Ads.answer(Ads.record(1, file.endsWith("gif") ? 3 : 1, 1, file, "@BASE@/page.html")));
			Activity activity = Ads.activity();
			AdManager manager = Ads.load(activity);
			manager.loadAd();
			// The wait ends once state leaves 2 or after 10 seconds, and its result is not
			// asserted.
			Start.idleUntil(() -> manager.state != 2, 10);
			manager.showAd();
			Start.idleFor(0);

			AdDownloader shown = Ads.controller(manager).adData;
			// A GIF ad is tapped on adView, a PNG on imageView.
			Ads.tap(file.endsWith("gif") ? shown.adView : shown.imageView);
			assertEquals(TordenixAdActivity.class.getName(),
					shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		}
	}

	@Test
	public void theToolbarOpensAnHttpsPageAsItIsAndBackStepsOnePage() {
		// The https address is passed to the browser unchanged; only the fields after the first
		// '|' are split off.
		Intent intent = new Intent().putExtra("WebUrl", "https://ads.test/a.html|ad1|1|0_0|0|0");
		TordenixAdActivity web = Robolectric.buildActivity(TordenixAdActivity.class, intent).setup().get();
		web.findViewById(4).performClick();
		assertEquals("https://ads.test/a.html", shadowOf(web).getNextStartedActivity().getDataString());

		// Three history entries give button 1 a page to return to, so it calls goBack exactly once
		// and leaves the activity open.
		for (String page : new String[] { "a", "b", "c" }) {
			shadowOf(web.adView.layout.webView).pushEntryToHistory("https://ads.test/" + page + ".html");
		}
		web.findViewById(1).performClick();
		assertEquals(1, shadowOf(web.adView.layout.webView).getGoBackInvocations());
		assertFalse(web.isFinishing());
	}
}
