/*
 * Waits two seconds on its own thread after a click, then sends message 5 so mainHandler hides the
 * web panel; an interrupt only cuts the wait short.
 */
package cn.tordenix.android;

public final class CloseDelayThread extends Thread {
	final AdController adController;

	public  CloseDelayThread(AdController controller)
    {
	adController=controller; 
    }
    @Override
    public final void run() {
    	try {
    		sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        adController.sendToMainHandler(5, "");
    }
}
