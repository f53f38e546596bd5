package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards download and display commands, numbered 1 to 9, to the AdDownloader in adView. Code 0
 * and unknown codes are ignored.
 */
public class AdDisplayHandler  extends Handler {

	private static Logger log = new Logger (AdDisplayHandler.class.getSimpleName());

	AdDownloader  adView;

	/**
	 * With this constructor adView stays null, so every message is dropped until the field is
	 * assigned.
	 */
	AdDisplayHandler () {

		super ();

	}

	AdDisplayHandler (AdDownloader view) {

		super ();
		adView = view;

	}

	@Override
	public void handleMessage (Message msg) {

		if (!Thread.currentThread ().isInterrupted() && adView != null){

			switch (msg.what) {

			
			case  1:
				adView.startDownload ();
				break;
			case  2:
				adView.updateProgress ();
				break;
			case  3:
				adView.init ();
				break;
			case  4:
				adView.onDownloadFinished ();
				break;
			case 5:
				adView.installApk ();
				break;
			case 6:
				adView.showDownloadingToast ();
				break;
			case 7:
				adView.openApk ();
				break;
			case 8:
				adView.startTimer ();
				break;
			case 9:
				// Code 9 starts the shared DownloadManager's retry of failed downloads rather than
				// acting on adView, but it still runs only when adView is set.
				DownloadManager.getInstance ().startCleanup ();
				break;

			default:
				break;
			}
		}

		super.handleMessage (msg);

	}

}
