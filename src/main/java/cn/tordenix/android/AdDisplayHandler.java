package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards download and display commands, numbered 1 to 9, to the AdDownloader in downloader. Code 0
 * and unknown codes are ignored.
 */
public class AdDisplayHandler  extends Handler {

	private static Logger log = new Logger (AdDisplayHandler.class.getSimpleName());

	AdDownloader  downloader;

	/**
	 * With this constructor downloader stays null, so every message is dropped until the field is
	 * assigned.
	 */
	AdDisplayHandler () {

		super ();

	}

	AdDisplayHandler (AdDownloader downloader) {

		super ();
		this.downloader = downloader;

	}

	@Override
	public void handleMessage (Message msg) {

		if (!Thread.currentThread ().isInterrupted() && downloader != null){

			switch (msg.what) {

			
			case  1:
				downloader.startDownload ();
				break;
			case  2:
				downloader.updateProgress ();
				break;
			case  3:
				downloader.init ();
				break;
			case  4:
				downloader.onDownloadFinished ();
				break;
			case 5:
				downloader.installApk ();
				break;
			case 6:
				downloader.showDownloadingToast ();
				break;
			case 7:
				downloader.openApk ();
				break;
			case 8:
				downloader.startTimer ();
				break;
			case 9:
				// Code 9 starts the shared DownloadManager's retry of failed downloads rather than
				// acting on downloader, but it still runs only when downloader is set.
				DownloadManager.getInstance ().startCleanup ();
				break;

			default:
				break;
			}
		}

		super.handleMessage (msg);

	}

}
