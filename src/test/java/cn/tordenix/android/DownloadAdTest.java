/*
 * Checks the download ad: a mode 2 record whose click URL is the served app.apk. A tap on the
 * shown image downloads the file under DownloadAdSdk in external storage, starts an install
 * intent, and sends click and tc reports. Each test uses its own file name, since DownloadManager
 * keeps one downloader per name. The retry test starts with its file not served, so the transfer
 * fails, then puts the file in place. The last test drives DownloadManager directly with its own
 * Handler. started and tcTypes are polled only for a bounded number of seconds.
 */
package cn.tordenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import adserver.AdServer;
import camel.zouzou.jewell.Start;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadAdTest {

	private static final String DOWNLOAD_AD = Ads.answer(Ads.record(1, 1, 2, "ad.png", "@BASE@/app.apk"));

	/** Where the download goes; each test downloads its own file, as DownloadManager keeps one per name. */
	private static File saved(String name) {
		return new File(Environment.getExternalStorageDirectory(), "DownloadAdSdk/" + name);
	}

	/** The next activity the ad's activity starts, waited for at most the given seconds. */
	private static Intent started(Activity activity, int seconds) throws InterruptedException {
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent it found, since a captured local must be
		// effectively final. getNextStartedActivity hands each intent out once, so it is saved on
		// the poll that finds it.
		Start.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, seconds);
		return next[0];
	}

	private static List<String> tcTypes(AdServer server) {
		List<String> types = new ArrayList<String>();
		for (AdServer.Post post : server.posts("/data/tc.php")) {
			types.add(post.fields().get("type"));
		}
		return types;
	}

	private static AdController showAndTap(Activity activity) throws InterruptedException {
		AdManager manager = Ads.load(activity);
		manager.showAd();
		Start.idleFor(0);
		AdController controller = Ads.controller(manager);
		// Ads.tap sends an ACTION_UP at (10, 10) on the image view and idles the main looper so
		// the click is handled.
		Ads.tap(controller.adData.imageView);
		return controller;
	}

	@Test
	public void aClickDownloadsTheApkReportsItAndAsksToInstallIt() throws Exception {
		AdServer server = Ads.serve(DOWNLOAD_AD);
		Activity activity = Ads.activity();
		showAndTap(activity);

		// The install intent is a view of the saved file with the APK mime type, and the saved
		// copy has the served file's length.
		Intent install = started(activity, 15);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(saved("app.apk").getPath(), install.getData().getPath());
		assertEquals(new File(Ads.folder, "app.apk").length(), saved("app.apk").length());
		assertEquals("Jewel Ad 开始下载...", ShadowToast.getTextOfLatestToast());
		// Each tc report carries a type field. Type 3 is polled for and type 1 must also be there,
		// while the click report's data is the ad id.
		assertTrue(Start.idleUntil(() -> tcTypes(server).contains("3"), 5));
		assertTrue(tcTypes(server).contains("1"));
		assertEquals("ad1", server.posts("/data/click.php").get(0).fields().get("data"));
	}

	@Test
	public void aFailedTransferIsRetriedAndAFinishedValidFileOpensAtOnce() throws Exception {
		// retry.apk is not served at first, so the transfer fails and the downloader reaches state
		// 9. Renaming app.apk into place then lets the retry finish without another tap.
		AdServer server = Ads.serve(DOWNLOAD_AD.replace("app.apk", "retry.apk"));
		File served = new File(Ads.folder, "retry.apk");
		File kept = new File(Ads.folder, "app.apk");
		Activity activity = Ads.activity();
		AdController controller = showAndTap(activity);
		ApkDownloader downloader = ReflectionHelpers.getField(controller.adData, "downloader");
		assertTrue(Start.idleUntil(() -> downloader.getState() == 9, 10));

		assertTrue(kept.renameTo(served));
		assertEquals(saved("retry.apk").getPath(), started(activity, 15).getData().getPath());
		assertEquals(served.length(), saved("retry.apk").length());

		// After the install intent, the ad view goes away and tc type 3 arrives; starts counts the
		// tc posts so far.
		assertTrue(Start.idleUntil(() -> controller.adView.getVisibility() == View.GONE, 5));
		assertTrue(Start.idleUntil(() -> tcTypes(server).contains("3"), 5));
		int starts = tcTypes(server).size();
		// A second tap on the finished, valid file opens the installer at once. The state stays 7
		// and no new tc post is made.
		Ads.tap(controller.adData.imageView);
		assertEquals(saved("retry.apk").getPath(), started(activity, 10).getData().getPath());
		assertEquals(7, downloader.getState());
		assertEquals(starts, tcTypes(server).size());
	}

	@Test
	public void aUrlWithoutApkOrNoRoomFailsWithoutADownloadAndOneFileNameKeepsOneDownloader()
			throws Exception {
		AdServer server = Ads.serve(DOWNLOAD_AD);
		Activity activity = Ads.activity();
		DownloadManager downloads = DownloadManager.getInstance();

		List<Integer> told = new ArrayList<Integer>();
		Handler handler = new Handler(msg -> told.add(msg.what));
		// A URL with no apk in it fails at once: acquireItem returns a downloader in state 3, and
		// after idling the handler has been sent message 3.
		assertEquals(3, downloads.acquireItem(activity, handler, server.base() + "/ad.png").getState());
		Start.idleFor(0);
		assertEquals(List.of(3), told);

		Files.copy(new File(Ads.folder, "app.apk").toPath(), new File(Ads.folder, "roomless.apk").toPath());
		// The file is served, but StatFs for external storage now reports 1 << 20 blocks with none
		// free or available. The download ends in state 3 and nothing is saved.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 0, 0);
		ApkDownloader roomless = downloads.acquireItem(activity, null, server.base() + "/roomless.apk");
		assertTrue(Start.idleUntil(() -> roomless.getState() == 3, 10));
		assertFalse(saved("roomless.apk").exists());

		// Downloaders are keyed by file name: the same name under another folder gives the same
		// object, while another name gives a new one.
		ApkDownloader same = downloads.acquireItem(activity, null, server.base() + "/a/same.apk");
		assertSame(same, downloads.acquireItem(activity, null, server.base() + "/b/same.apk"));
		assertNotSame(same, downloads.acquireItem(activity, null, server.base() + "/a/other.apk"));
	}
}
