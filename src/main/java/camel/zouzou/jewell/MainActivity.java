/*
 * Starts the game on Android and acts as its ad controller. onCreate installs platform support and
 * boots the game with this activity as controller. It then reads the first-launch time from
 * private preferences. On the first run it stores the current time; on later runs it loads ads
 * after one day and makes the update calls after ten days. showAd and hideAd post messages to
 * MainHandler, while isAdReady answers directly.
 */
package camel.zouzou.jewell;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import cn.tordenix.android.AdManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.siondream.freegemas.AdController;
import com.siondream.freegemas.Freegemas;
import com.umeng.a.a_2;

public class MainActivity extends AndroidApplication implements AdController {
	AdManager adManager;

	/**
	 * Created with the activity on its main thread, so messages posted from any other thread are
	 * handled there.
	 */
	private Handler handler = new MainHandler(this);

	private Context context;

	PrefsKeys prefsKeys;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		Freegemas.setPlatformSupport(new PlatformSupport());
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.a = true;
		initialize(new Freegemas(this), cfg);

		prefsKeys = new PrefsKeys();
		// time of the first launch, 0 if the app was never started before
		SharedPreferences prefs = context.getSharedPreferences(
				"camel_zouzou_jewel_preference_for_version", Context.MODE_PRIVATE);
		long firstUse;
		if (prefs.contains("firstuse")) {
			firstUse = prefs.getLong("firstuse", 0L);
		} else {
			firstUse = 0L;
		}
		// A stored value of 0 is treated the same as no value, so that run also writes the current
		// time.
		if (firstUse == 0) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"camel_zouzou_jewel_preference_for_version", Context.MODE_PRIVATE).edit();
			editor.putLong("firstuse", System.currentTimeMillis());
			editor.commit();
		} else {
			// 60*24*60*1000 = 86,400,000 ms, one day; a first launch 30 hours ago passes, one 20
			// hours ago does not, leaving adManager null.
			if (System.currentTimeMillis() - firstUse > 60 * 24 * 60 * 1000) {
				adManager = new AdManager(this, "YOUR_AD_APP_ID");
				adManager.loadAd();
			}
			// 10*24*60*60*1000 = 864,000,000 ms, ten days; the product still fits in an int.
			if (System.currentTimeMillis() - firstUse > 10 * 24 * 60 * 60 * 1000) {
				com.umeng.update.a.a();
				com.umeng.update.a.a(this);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		a_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.b(this);
	}

	/**
	 * Posts rather than calls, so the ad work runs on the handler's thread; without an ad manager
	 * MainHandler ignores it.
	 */
	@Override
	public final void showAd() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public final boolean isAdReady() {
		if (adManager != null)
			return adManager.isReady();
		else
			return false;
	}

	@Override
	public final void hideAd() {
		handler.sendEmptyMessage(2);
	}
}
