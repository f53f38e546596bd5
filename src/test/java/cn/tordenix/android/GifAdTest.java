/*
 * Tests GIF ads end to end, and GifLoader on its own. The ad test loads a type 3 record and draws
 * the view once. It then idles the main looper for the first frame's delay to see the frame move
 * on. A PNG renamed to ad.gif then makes the load fail with state 5. The loader test decodes the
 * two-frame, 8 by 6 test GIF on the calling thread and checks the listener calls and each frame's
 * delay.
 */
package cn.tordenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import camel.zouzou.jewell.Start;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GifAdTest {

	@Test
	public void aGifAdLoadsAndShowsAndAFileThatIsNotAGifFails() throws Exception {
		Ads.serve(Ads.answer(Ads.record(1, 3, 1, "ad.gif", "@BASE@/page.html")));
		AdManager manager = Ads.load(Ads.activity());
		assertTrue(manager.isLoaded());
		manager.showAd();
		Start.idleFor(0);
		AdCustomView view = Ads.controller(manager).adData.adView;
		assertEquals(View.VISIBLE, view.getVisibility());
		GifLoader frames = ReflectionHelpers.getField(view, "gifLoader");
		// Drawing a GIF with more than one frame posts the advance after the current frame's
		// delay, which the idle below runs.
		view.draw(new Canvas(Bitmap.createBitmap(300, 250, Bitmap.Config.ARGB_8888)));
		GifFrame first = frames.getFrame();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(first.delay));
		assertNotSame(first, frames.getFrame());

		assertTrue(new File(Ads.folder, "ad.png").renameTo(new File(Ads.folder, "ad.gif")));
		assertEquals(5, Ads.load(Ads.activity()).state);
	}

	@Test
	public void gifLoaderGivesEachFrameWithItsDelayAndFailsOnAnythingElse() throws Exception {
		List<String> told = new ArrayList<String>();
		GifLoader loader = new GifLoader(new FileInputStream("src/test/resources/anim.gif"),
				(success, state) -> told.add(success + " " + state));
		loader.run();
		assertEquals(List.of("true 1", "true 2", "true -1"), told);
		assertEquals(8, loader.width);
		assertEquals(6, loader.height);
		assertEquals(2, loader.getFrameCount());
		// nextFrame moves from frame 0 to frame 1 first, then wraps back to 0, so the delays come
		// out 200 and then 100.
		assertEquals(200, loader.nextFrame().delay);
		assertEquals(100, loader.nextFrame().delay);

		told.clear();
		loader = new GifLoader(new ByteArrayInputStream("\u0089PNG not a gif".getBytes()),
				(success, state) -> told.add(success + " " + state));
		loader.run();
		// Bytes that are not a GIF give a single (false, -1) call and leave no frame to return.
		assertEquals(List.of("false -1"), told);
		assertNull(loader.getFrameBitmap());
	}
}
