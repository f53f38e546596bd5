/*
 * Dialog choice that sets RESULT_OK, resumes the download for a non-negative notificationId, then
 * always finishes the activity.
 */
package cn.tordenix.android;

import android.content.DialogInterface;

final class ConfirmExitListener implements DialogInterface.OnClickListener {
	final TordenixAdActivity activity;

	ConfirmExitListener(TordenixAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.setResult(TordenixAdActivity.RESULT_OK);
		if (activity.notificationId >= 0) {
			activity.downloadManager.resumeDownload(activity.notificationId);
		}
		activity.finish();
	}
}
