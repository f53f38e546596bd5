package cn.tordenix.android;

/**
 * Creating one starts the shared DownloadManager's cleanup. Running it sends event 1 with an empty text.
 */
public class SuccessTask implements Runnable{

	private static Logger log = new Logger (SuccessTask.class.getSimpleName());

	DownloadManager  downloadManager;
	AdRotator  listener;

	SuccessTask (AdRotator l) {

		downloadManager = DownloadManager.getInstance ();
		downloadManager.startCleanup ();
		listener = l;
	}

	@Override
	public void run () {

		listener.sendEvent (1, "");
	}
}
