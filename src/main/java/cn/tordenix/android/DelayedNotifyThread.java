/*
 * Waits two seconds on its own thread, then sends event 5 through its owner's sendEvent; an
 * interrupt only shortens the wait.
 */
package cn.tordenix.android;

public final class DelayedNotifyThread extends Thread {
	final AdRotator owner;

	public DelayedNotifyThread(AdRotator owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}
		owner.sendEvent(5, "");
	}
}
