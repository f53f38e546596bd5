/*
 * Drives AdManager against a local AdServer through the Ads helpers to check loading, failure and
 * the shown ad's close flow. IMAGE_AD is one server answer holding an image ad of type 1 and mode
 * 1, whose click opens a page. Ads.load waits until state leaves 2, so each test reads the final
 * state: 0 when no request was sent, 5 for a failure. The close test steps the main looper one
 * second at a time against the record's 2 s close-button delay and 3 s auto-close.
 */
package cn.tordenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;

import adserver.AdServer;
import camel.zouzou.jewell.Start;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	private static final String IMAGE_AD = Ads.answer(Ads.record(1, 1, 1, "ad.png", "@BASE@/page.html"));

	@Test
	public void loadPostsTheDeviceFieldsSetsTheImageAndReportsStats() throws Exception {
		AdServer server = Ads.serve(IMAGE_AD);
		AdManager manager = Ads.load(Ads.activity());

		assertTrue(manager.isLoaded());
		// The form carries the key given to AdManager as code, the package as bsid, and nid 1 on
		// the wifi network that Ads sets up.
		Map<String, String> fields = server.posts("/data/chaping.php").get(0).fields();
		assertEquals("key", fields.get("code"));
		assertEquals("camel.zouzou.jewell", fields.get("bsid"));
		assertEquals("1", fields.get("nid"));
		AdController controller = Ads.controller(manager);
		// The image view and the overlay share one parent, and the image view has a drawable from
		// ad.png.
		assertSame(controller.adData.imageView.getParent(), controller.overlayView.getParent());
		assertTrue(controller.adData.imageView.getDrawable() != null);
		// The stats report can arrive after load returns, so it is polled for up to 5 s; its data
		// field is 1.
		assertTrue(Start.idleUntil(() -> !server.posts("/data/stats.php").isEmpty(), 5));
		assertEquals("1", server.posts("/data/stats.php").get(0).fields().get("data"));
	}

	@Test
	public void noNetworkOrAMissingPermissionSendsNoRequest() throws Exception {
		AdServer server = Ads.serve(IMAGE_AD);
		Activity activity = Ads.activity();
		// With no active network, the load ends in state 0 without any post.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(0, Ads.load(activity).state);

		assertTrue(server.posts().isEmpty());

		server = Ads.serve(IMAGE_AD);
		// A fresh server starts with an empty post list. Denying the storage write permission,
		// with the network back, also ends in state 0 with nothing posted.
		shadowOf(activity.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		assertEquals(0, Ads.load(activity).state);
		assertTrue(server.posts().isEmpty());
	}

	@Test
	public void aGarbledOrEmptyAnswerOrAFailedImageCallsBackFailure() throws Exception {
		Ads.serve("<html>busy</html>");
		Activity activity = Ads.activity();
		// A body without the expected wrapper fails with state 5, and so does a wrapper holding
		// only 0.
		assertEquals(5, Ads.load(activity).state);

		Ads.setAnswer("{TORDENIX0}");
		assertEquals(5, Ads.load(activity).state);

		// A record whose image file is missing also fails, leaving the image view empty and the
		// overlay gone.
		Ads.setAnswer(IMAGE_AD.replace("ad.png", "gone.png"));
		AdManager manager = Ads.load(activity);
		assertEquals(5, manager.state);
		assertNull(Ads.controller(manager).adData.imageView.getDrawable());
		assertEquals(View.GONE, Ads.controller(manager).overlayView.getVisibility());
	}

	@Test
	public void shownAdGetsItsCloseButtonLateReportsTheAutoCloseAndClosesOnTap() throws Exception {
		AdServer server = Ads.serve(IMAGE_AD);
		Activity activity = Ads.activity();
		AdManager manager = Ads.load(activity);
		AdController controller = Ads.controller(manager);

		manager.showAd();
		Start.idleFor(0);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(manager.isReady());
		assertEquals(View.VISIBLE, controller.overlayView.getVisibility());
		// One second after showing, the close button is still hidden. After two seconds, matching
		// the record's delay, it shows, and no close report has been sent yet.
		Start.idleFor(1);
		assertEquals(View.GONE, controller.closeButton.getVisibility());
		Start.idleFor(1);
		assertEquals(View.VISIBLE, controller.closeButton.getVisibility());
		assertTrue(server.posts("/data/close.php").isEmpty());
		Start.idleFor(1);
		// The third second reaches the 3 s auto-close. Its report, whose data is the ad id ad1, is
		// polled for.
		assertTrue(Start.idleUntil(() -> !server.posts("/data/close.php").isEmpty(), 5));
		assertEquals("ad1", server.posts("/data/close.php").get(0).fields().get("data"));

		// Tapping close dismisses the popup, and the manager is no longer ready.
		controller.closeButton.performClick();
		Start.idleFor(0);
		assertFalse(popup.isShowing());
		assertFalse(manager.isReady());
	}
}
