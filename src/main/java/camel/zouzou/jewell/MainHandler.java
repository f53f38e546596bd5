/*
 * Runs the ad commands that MainActivity posts, on the activity's main thread. What 1 shows a
 * loaded ad or else starts loading one. What 2 hides an ad that is ready. Both do nothing while
 * the ad manager is still null.
 */
package camel.zouzou.jewell;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.adManager != null) {
				if (activity.adManager.isLoaded())
					activity.adManager.showAd();
				else
					activity.adManager.loadAd();
			}
			break;
		case 2:
			if (activity.adManager != null && activity.adManager.isReady())
				activity.adManager.hideAd();
			break;
		}
		super.handleMessage(msg);
	}
}
