/*
 * Runs MainActivity under Robolectric to check how it starts the game. It also checks how the age
 * of the stored first use decides whether an ad manager is made and an update check runs. Tests
 * that need ads serve them from a local AdServer over stubs/host/data, and stopServer shuts that
 * server down after each test. launch backdates the firstuse preference before building the
 * activity, so each test picks its own age in days. Counters on static test doubles are read
 * before an action, so only their change is asserted.
 */
package camel.zouzou.jewell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import adserver.AdServer;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.siondream.freegemas.Freegemas;
import com.umeng.a.a_2;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private AdServer server;

	private AdServer serve() throws Exception {
		server = new AdServer(new File("stubs/host/data"));
		Start.prepareHost(server);
		return server;
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private static MainActivity launch(int daysAgo) {
		// firstuse becomes now minus daysAgo days, so launch(2) looks like an app first used two
		// days ago. commit writes it before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences(Start.PREFS, 0).edit()
				.putLong("firstuse", System.currentTimeMillis() - daysAgo * Start.DAY).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void launchStartsTheGameWithThisAppAndStoresFirstUse() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("camel.zouzou.jewell");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		Freegemas game = (Freegemas) activity.listener;
		assertSame(activity, game.adController);
		assertTrue(Freegemas.platform instanceof PlatformSupport);
		assertEquals(Locale.getDefault().toString(), game.language);
		// No firstuse was stored before this launch, so this first run writes it and makes no ad
		// manager.
		assertTrue(activity.getSharedPreferences(Start.PREFS, 0).contains("firstuse"));
		assertNull(activity.adManager);
	}

	@Test
	public void aLaunchAfterADayLoadsAnAdAndAfterTenDaysAlsoAsksForAnUpdate() throws Exception {
		serve();
		int checks = com.umeng.update.a.checks;

		// At day zero no manager is made, and after a second of idling nothing has been posted.
		assertNull(launch(0).adManager);
		Start.idleFor(1);
		assertTrue(server.posts().isEmpty());

		// After two days a manager exists and one chaping request loads its ad, but the update
		// counter does not move.
		MainActivity activity = launch(2);
		assertNotNull(activity.adManager);
		assertTrue(Start.idleUntil(() -> activity.adManager.isLoaded(), 10));
		assertEquals(1, server.posts("/data/chaping.php").size());
		assertEquals(checks, com.umeng.update.a.checks);

		// Eleven days after first use, the launch also raises the update counter by one.
		launch(11);
		assertEquals(checks + 1, com.umeng.update.a.checks);
	}

	@Test
	public void pauseAndResumeAreToldToAnalytics() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		int pauses = a_2.pauses;
		int resumes = a_2.resumes;

		controller.pause().resume();

		assertEquals(pauses + 1, a_2.pauses);
		assertEquals(resumes + 1, a_2.resumes);
	}

	@Test
	public void theGameShowsALoadedAdHidesItAndLoadsAnotherWhenNoneIsLoaded() throws Exception {
		serve();
		MainActivity activity = launch(2);
		assertTrue(Start.idleUntil(() -> activity.adManager.isLoaded(), 10));
		// A loaded ad is not ready yet: isAdReady turns true only once showAd puts it in its
		// popup, and false again after hideAd.
		assertFalse(activity.isAdReady());

		activity.showAd();
		Start.idleFor(0);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(activity.isAdReady());

		activity.hideAd();
		Start.idleFor(0);
		assertFalse(popup.isShowing());
		assertFalse(activity.isAdReady());

		// With nothing loaded after hiding, showAd loads a new ad instead of showing one. The
		// server sees a second chaping post and the popup stays hidden.
		activity.showAd();
		assertTrue(Start.idleUntil(() -> activity.adManager.isLoaded(), 10));
		assertEquals(2, server.posts("/data/chaping.php").size());
		assertFalse(popup.isShowing());
	}
}
