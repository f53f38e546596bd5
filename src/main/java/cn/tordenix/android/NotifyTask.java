/*
 * When run, sends event 6 with an empty text to the AdRotator given at construction.
 */
package cn.tordenix.android;

public class NotifyTask implements Runnable{

	private static Logger log = new Logger (NotifyTask.class.getSimpleName());

	AdRotator listener;

	NotifyTask (AdRotator l) {

		listener = l;
	}

	@Override
	public void run () {
		
		listener.sendEvent (6, "");
	}
}
