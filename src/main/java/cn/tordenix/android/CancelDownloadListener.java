/*
 * Dialog choice that cancels the download named by the activity's notificationId and removes its
 * notification, then closes the activity. The default -1, or any negative id, skips the cancel and
 * only closes.
 */
package cn.tordenix.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	final TordenixAdActivity activity;

	CancelDownloadListener(TordenixAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.notificationId >= 0) {
			activity.downloadManager.cancelDownload(activity.notificationId);
			NotificationManager notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(activity.notificationId);
		}
		activity.finish();
	}

}
