/*
 * Opens TordenixAdActivity with a "Wall" URL extra. It checks that the first child of the content
 * view is an AdWebLayout whose web view loaded exactly that URL. It then checks that going back
 * with no page history finishes the activity.
 */
package cn.tordenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import camel.zouzou.jewell.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallTest {

	@Test
	public void theWallLoadsItsUrlAndBackWithNoPageBehindCloses() {
		String wall = "http://127.0.0.1:1/wall.php?code=key";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TordenixAdActivity.class);
		intent.putExtra("Wall", wall);
		TordenixAdActivity activity = Robolectric.buildActivity(TordenixAdActivity.class, intent).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		AdWebLayout layout = (AdWebLayout) content.getChildAt(0);
		assertEquals(wall, shadowOf(layout.webView).getLastLoadedUrl());
		assertFalse(activity.isFinishing());

		// The finish is only seen after the looper runs the tasks already due.
		layout.goBack();
		Start.idleFor(0);
		assertTrue(activity.isFinishing());
	}
}
