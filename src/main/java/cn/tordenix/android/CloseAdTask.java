/*
 * Delayed task that AdController posts for reportSeconds; it calls onAdClosed, which decides
 * whether to send the close report.
 */
package cn.tordenix.android;

public final class CloseAdTask implements Runnable {

	final AdController adController;
	CloseAdTask(AdController ad) {
		adController=ad;
	}

	@Override
	public final void run() {
		adController.onAdClosed();
	}

}
