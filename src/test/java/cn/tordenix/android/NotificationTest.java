/*
 * Drives TordenixAdActivity through its download prompt, using a real download from the local
 * AdServer. The test waits for that download to reach state 9. It then opens the activity three
 * times with the download's id: twice under "NOTID", trying the positive and then the negative
 * button, and once under "HideNOTID". The same downloader and id carry across all three steps, so
 * each step starts from the state the previous one left, and every opening must end with the
 * activity finishing.
 */
package cn.tordenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import adserver.AdServer;
import camel.zouzou.jewell.Start;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	/**
	 * The id goes in as a decimal string built by concatenation, not as an int extra.
	 */
	private static TordenixAdActivity open(String extra, int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TordenixAdActivity.class);
		intent.putExtra(extra, "" + id);
		return Robolectric.buildActivity(TordenixAdActivity.class, intent).setup().get();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void theDownloadDialogContinuesOrCancelsAndAHiddenNotificationIsRemoved() throws Exception {
		// The answer text is empty because this test reads no ad record, only files from the
		// served folder.
		AdServer server = Ads.serve("");
		ApkDownloader downloader = DownloadManager.getInstance().acquireItem(
				RuntimeEnvironment.getApplication(), null, server.base() + "/notified.apk");
		// Polls in real time for up to 10 seconds, running the main looper between checks, until
		// the downloader reports state 9.
		assertTrue(Start.idleUntil(() -> downloader.getState() == 9, 10));
		int id = downloader.getId();

		new File(Ads.folder, "app.apk").renameTo(new File(Ads.folder, "notified.apk"));
		TordenixAdActivity activity = open("NOTID", id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button must move the same downloader to state 5 within 10 seconds.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Start.idleUntil(() -> downloader.getState() == 5, 10));
		assertTrue(activity.isFinishing());

		// A notification is posted under the download id first, so the negative path can be seen
		// to cancel it when the shadow manager's count drops to 0.
		notifications().notify(id, new Notification());
		activity = open("NOTID", id);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idleFor(0) runs only the main-looper tasks already due, without moving the clock.
		Start.idleFor(0);
		assertEquals(4, downloader.getState());
		assertEquals(0, shadowOf(notifications()).size());
		assertTrue(activity.isFinishing());

		notifications().notify(id, new Notification());
		// No button is clicked on this path: state 8 and the cancelled notification must hold as
		// soon as setup returns.
		activity = open("HideNOTID", id);
		assertEquals(8, downloader.getState());
		assertEquals(0, shadowOf(notifications()).size());
		assertTrue(activity.isFinishing());
	}
}
