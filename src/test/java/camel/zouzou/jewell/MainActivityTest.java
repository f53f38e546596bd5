package camel.zouzou.jewell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.siondream.freegemas.Freegemas;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchStartsTheGameWithThisAppAndStoresFirstUse() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("camel.zouzou.jewell");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		Freegemas game = (Freegemas) activity.listener;
		assertSame(activity, game.adController);
		assertTrue(Freegemas.platform instanceof PlatformSupport);
		assertEquals(Locale.getDefault().toString(), game.language);
		assertTrue(activity.getSharedPreferences("camel_zouzou_jewel_preference_for_version", 0)
				.contains("firstuse"));
		assertNull(activity.adManager);
	}
}
