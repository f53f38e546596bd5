package cn.tordenix.android;

/**
 * Runs apply on the given AdWebView, for posting to a Handler or thread.
 */
public class ExecuteTask implements Runnable{

	private static Logger log = new Logger (ExecuteTask.class.getSimpleName());

	AdWebView  view;

	ExecuteTask (AdWebView adView) {

		view = adView;
	}

	@Override
	public void run () {

		view.apply ();
	}
}
