package cn.tordenix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import adserver.AdServer;
import camel.zouzou.jewell.Start;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Test helpers: the ad server answering what a test gives, and an AdManager loading from it. */
final class Ads {

	/** Stats, click and close reports on, tc reports on. */
	static final String CONFIG = "@BASE@/data/click.php|@BASE@/data/close.php|@BASE@/data/stats.php"
			+ "|300_250|1|1|1|0|1|@BASE@/data/tc.php";

	static File folder;

	private static AdServer server;

	/**
	 * A record with adId ad1: the given appId, type, mode and file; auto-close after 3 s, close
	 * button after 2 s, notifications and toasts on every network.
	 */
	static String record(int appId, int type, int mode, String file, String click) {
		return "ad1|Jewel Ad|" + appId + "|" + type + "|" + mode + "|@BASE@/" + file + "|" + click
				+ "|15|3|2|2|0|1_2_3_4_5|1_2_3_4_5|0";
	}

	static String answer(String record) {
		// The config and the record are joined by one comma inside the braces.
		return "{TORDENIX" + CONFIG + "," + record + "}";
	}

	static void setAnswer(String answer) throws IOException {
		// Rewriting this file changes what the running server answers next, with no restart.
		Files.write(new File(folder, "answer.txt").toPath(), answer.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Serves the answer, ad.png, ad.gif and app.apk (the app's own package) from a new folder, on
	 * a phone with the manifest's permissions, wifi and free storage.
	 */
	static AdServer serve(String answer) throws IOException {
		// Only one server runs at a time. Each new serve stops the previous one.
		if (server != null) {
			server.stop();
		}
		folder = Files.createTempDirectory("ads").toFile();
		setAnswer(answer);
		Files.copy(Paths.get("stubs/host/data/ad.png"), folder.toPath().resolve("ad.png"));
		Files.copy(Paths.get("src/test/resources/anim.gif"), folder.toPath().resolve("ad.gif"));
		// Needs the packaged app in target, so these tests must run after packaging.
		Files.copy(Paths.get("target/jewell.ap_"), folder.toPath().resolve("app.apk"));
		server = new AdServer(folder);
		Start.prepareHost(server);
		return server;
	}

	static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Starts a load and waits until it ends, for at most 10 s. */
	static AdManager load(Activity activity) throws InterruptedException {
		AdManager manager = new AdManager(activity, "key");
		manager.loadAd();
		// State 2 means still loading. On timeout this returns anyway, so callers check the state
		// themselves.
		Start.idleUntil(() -> manager.state != 2, 10);
		return manager;
	}

	static AdController controller(AdManager manager) {
		// contentView is private, so it is read by reflection.
		return ((BannerView) ReflectionHelpers.getField(manager, "contentView")).adEngine;
	}

	/** A finger lifted at (10, 10) on the view. */
	static void tap(View view) {
		// Only an up event is sent. Idling the main looper runs whatever the tap posted.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
