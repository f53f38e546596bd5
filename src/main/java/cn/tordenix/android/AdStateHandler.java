/*
 * Relays load outcomes 2 and 3, which are handled alike, to whichever of listener and controller
 * is set. finishLoading on the AdRotator is called before onLoadResult on the AdController. Other
 * codes are ignored.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

public class AdStateHandler  extends Handler {

	private static Logger log = new Logger (AdStateHandler.class.getSimpleName());

	AdController  controller;
	AdRotator  listener;

	AdStateHandler () {

		super ();

	}

	AdStateHandler (AdController controller) {

		super ();
		this.controller = controller;

	}

	@Override
	public void handleMessage (Message msg) {

		if (!Thread.currentThread ().isInterrupted ()){

			switch (msg.what) {

			case 2:
			case 3:
				
				if (listener != null) {

					listener.finishLoading ();
				}
				
				if (controller != null) {

					controller.onLoadResult ();
				}
				
				break;
			default:
				break;
			}
		}

		super.handleMessage (msg);

	}
}
