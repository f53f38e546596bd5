package cn.tordenix.android;

/**
 * Creating one starts the shared TaskManager. Running it sends event 1 with an empty text.
 */
public class SuccessTask implements Runnable{

	private static Logger log = new Logger (SuccessTask.class.getSimpleName());

	TaskManager  params;
	AdRotator  listener;

	SuccessTask (AdRotator l) {

		params = TaskManager.getInstance ();
		params.start ();
		listener = l;
	}

	@Override
	public void run () {

		listener.sendEvent (1, "");
	}
}
