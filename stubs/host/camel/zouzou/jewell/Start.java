// The start: plays the phone (Android's part is Robolectric's) and the ad network (AdServer, a
// stand-in) around the app. It grants the manifest's permissions, gives external storage free
// space, stores firstuse as if the app was installed -Ddays=N days ago (2 if not given), launches
// MainActivity as the launcher does, and prints what the app does, step by step. Run it with the
// README's start command; a plain `mvn -B test` does not run it.
package camel.zouzou.jewell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import adserver.AdServer;

import com.siondream.freegemas.Freegemas;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import cn.tordenix.android.HttpRequester;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static final String PREFS = "camel_zouzou_jewel_preference_for_version";

	public static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * What a phone gives an installed app: the manifest's permissions, a connected network (wifi)
	 * and free external storage.
	 */
	public static Application prepareHost(AdServer server) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.INTERNET",
				"android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE",
				"android.permission.WRITE_EXTERNAL_STORAGE");
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		HttpRequester.backupUrl = server.base();
		return app;
	}

	/** Runs the main looper until done holds, for at most the given real seconds. */
	public static boolean idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Lets the app's timers pass on the main looper. */
	public static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static void say(String line) {
		System.out.println("[start] " + line);
	}

	@Test
	public void run() throws Exception {
		int days = Integer.getInteger("days", 2);
		ShadowLog.stream = System.out;
		AdServer server = new AdServer(new File("stubs/host/data"));
		say("ad server (stand-in) at " + server.base());
		Application app = prepareHost(server);
		app.getSharedPreferences(PREFS, 0).edit()
				.putLong("firstuse", System.currentTimeMillis() - days * DAY).commit();
		say("installed " + days + " day(s) ago");

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity activity = controller.get();
		Freegemas game = (Freegemas) activity.listener;
		say("game started: its AdController is " + game.adController.getClass().getSimpleName()
				+ ", its platform " + Freegemas.platform.getClass().getSimpleName()
				+ ", default language " + game.language);
		say("analytics told of resumed sessions: " + com.umeng.a.a_2.resumes);
		say("update check asked: " + (com.umeng.update.a.checks > 0));
		if (activity.adManager == null) {
			idleFor(1);
			say("no AdManager: no ad was requested (the server got " + server.posts().size()
					+ " requests)");
			finish(controller, server);
			return;
		}
		say("AdManager created and loading");

		boolean loaded = idleUntil(() -> activity.adManager.isLoaded(), 20);
		for (AdServer.Post post : server.posts("/data/chaping.php")) {
			say("server got " + post);
		}
		say("AdManager isLoaded: " + loaded);
		if (!loaded) {
			finish(controller, server);
			return;
		}

		say("game asks isAdReady: " + activity.isAdReady());
		activity.showAd();
		idleUntil(() -> activity.isAdReady(), 5);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		say("game called showAd(): popup showing " + popup.isShowing() + ", isAdReady "
				+ activity.isAdReady());
		View close = popup.getContentView().findViewById(6);
		say("close button visible at once: " + (close.getVisibility() == View.VISIBLE));
		idleFor(2);
		say("close button visible after 2 s: " + (close.getVisibility() == View.VISIBLE));
		idleFor(1);
		idleUntil(() -> !server.posts("/data/close.php").isEmpty(), 10);
		for (AdServer.Post post : server.posts()) {
			if (!post.path.equals("/data/chaping.php")) {
				say("report: " + post);
			}
		}
		close.performClick();
		idleUntil(() -> !popup.isShowing(), 5);
		say("close tapped: popup showing " + popup.isShowing() + ", isAdReady "
				+ activity.isAdReady());
		finish(controller, server);
	}

	private static void finish(ActivityController<MainActivity> controller, AdServer server) {
		controller.pause();
		say("analytics told of paused sessions: " + com.umeng.a.a_2.pauses);
		server.stop();
	}
}
