package cn.tordenix.android;

/**
 * Runs apply on the given AdFlags, for posting to a Handler or thread.
 */
public class ExecuteTask implements Runnable{

	private static Logger log = new Logger (ExecuteTask.class.getSimpleName());

	AdFlags  view;

	ExecuteTask (AdFlags adView) {

		view = adView;
	}

	@Override
	public void run () {

		view.apply ();
	}
}
