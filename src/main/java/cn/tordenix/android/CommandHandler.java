/*
 * Dispatches rotation commands 0 to 6 to an AdRotator on the handler's thread. All messages are
 * ignored while listener is unset or the thread is interrupted. Code 2 pauses both the show and
 * hide timers, code 3 resumes them, and code 4 passes the "data" string from the message bundle to
 * onItemClick.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

public class CommandHandler  extends Handler {

	private static Logger log = new Logger (CommandHandler.class.getSimpleName());

	AdRotator  listener;

	CommandHandler () {

		super ();

	}

	@Override
	public void handleMessage (Message msg) {

		if (!Thread.currentThread ().isInterrupted() && listener != null){

			switch (msg.what) {

			case 0:
				listener.displayCurrent ();
				break;

			case 1:
				listener.rotateAd ();
				break;


			case 2:
				listener.pauseShowTimer ();
				listener.pauseHideTimer ();
				break;

			case 3:
				listener.resumeTimers ();
				break;

			case 4:
				String url = msg.getData().getString("data");
				listener.onItemClick (url);
				break;
				
			case 5:
				listener.hideTitle ();
				break;

			case 6:
				listener.stopAds ();
				break;

			default:
				break;
			}
		}

		super.handleMessage (msg);

	}
}
