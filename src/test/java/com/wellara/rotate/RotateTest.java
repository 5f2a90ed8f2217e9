/*
 * Robolectric tests for the Rotate activity. Before each test, pictures in several formats and
 * folders are written to external storage, along with one text file. The tests then check three
 * things: the picture list that Rotate writes, which bitmaps its two image views show, and how
 * swipes turn between pictures. They also cover launches where the list file cannot be written or
 * no pictures exist.
 */
package com.wellara.rotate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RotateTest {

	private final File root = Environment.getExternalStorageDirectory();
	/**
	 * Rotate is expected to write the picture paths into this file in the storage root.
	 */
	private final File list = new File(root, "58127862.txt");

	@Before
	public void putPictures() throws Exception {
		picture("a.png", "png", 2, 3);
		picture("sub/b.jpg", "jpg", 4, 5);
		picture("e.bmp", "bmp", 6, 7);
		picture("DCIM/c.png", "png", 8, 9);
		picture("d.JPG", "jpg", 10, 11);
		Files.writeString(new File(root, "notes.txt").toPath(), "text");
	}

	private void picture(String name, String format, int width, int height) throws Exception {
		File file = new File(root, name);
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
	}

	/**
	 * Each path is followed by '=', so the text must end with '='. split drops the trailing empty
	 * piece, leaving one entry per path.
	 */
	private List<String> listed() throws Exception {
		String text = Files.readString(list.toPath());
		assertTrue(text.endsWith("="));
		return Arrays.asList(text.split("="));
	}

	/**
	 * Returns Robolectric's bitmap description, "Bitmap for file:" plus the path for a decoded
	 * file, or null when the view has no drawable.
	 */
	private static String shown(Rotate activity, int id) {
		ImageView view = activity.findViewById(id);
		BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
		return drawable == null ? null : shadowOf(drawable.getBitmap()).getDescription();
	}

	@Test
	public void launchListsPicturesOnceAndShowsTheFirst() throws Exception {
		ActivityController<Rotate> controller = Robolectric.buildActivity(Rotate.class).setup();
		List<String> paths = listed();
		// Only a.png, sub/b.jpg and e.bmp are expected. The picture under DCIM, the upper-case
		// .JPG file and the text file must all be left out.
		assertEquals(new HashSet<>(Arrays.asList(new File(root, "a.png").getAbsolutePath(),
				new File(root, "sub/b.jpg").getAbsolutePath(), new File(root, "e.bmp").getAbsolutePath())),
				new HashSet<>(paths));
		assertEquals(3, paths.size());
		assertEquals("Bitmap for file:" + paths.get(0), shown(controller.get(), R.id.image1));
		// The stub AdView sets a background only in loadAd, so a non-null background shows that
		// both banners were loaded.
		assertNotNull(controller.get().findViewById(R.id.adView).getBackground());
		assertNotNull(controller.get().findViewById(R.id.adView1).getBackground());

		controller.destroy();
		// After destroy, the private filepathName list is read by reflection and must be empty.
		Field kept = Rotate.class.getDeclaredField("filepathName");
		kept.setAccessible(true);
		assertTrue(((List<?>) kept.get(controller.get())).isEmpty());

		// A picture is added after the first run, yet the second launch must report the same list.
		// This means the existing list file is reused, not rebuilt.
		picture("new.png", "png", 1, 1);
		Rotate again = Robolectric.buildActivity(Rotate.class).setup().get();
		assertEquals(paths, listed());
		assertEquals("Bitmap for file:" + paths.get(0), shown(again, R.id.image1));
	}

	/**
	 * Sends one gesture at y=300, with events 10 ms apart: the first is DOWN, the last is UP and
	 * the rest are MOVE. For example, 100 to 500 moves right over 40 ms.
	 */
	private static void swipe(Rotate activity, float... xs) {
		long down = SystemClock.uptimeMillis();
		for (int k = 0; k < xs.length; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN
					: k == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, down + 10 * k, action, xs[k], 300, 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/**
	 * Both image views must carry a one-second Rotate3d turn whose fillAfter keeps the end
	 * position.
	 */
	private static void assertTurn(Rotate activity, String from, String to) {
		assertEquals(from, shown(activity, R.id.image1));
		assertEquals(to, shown(activity, R.id.image2));
		for (int id : new int[] { R.id.image1, R.id.image2 }) {
			Animation turn = activity.findViewById(id).getAnimation();
			assertTrue(turn instanceof Rotate3d);
			assertEquals(1000, turn.getDuration());
			assertTrue(turn.getFillAfter());
		}
	}

	@Test
	public void flingsTurnToNeighboursAndWrap() throws Exception {
		Rotate activity = Robolectric.buildActivity(Rotate.class).setup().get();
		List<String> paths = listed();
		String first = "Bitmap for file:" + paths.get(0);
		String second = "Bitmap for file:" + paths.get(1);
		String last = "Bitmap for file:" + paths.get(2);

		// A gesture that never moves must not start a turn: image2 stays empty and image1 gets no
		// animation.
		swipe(activity, 300, 300);
		assertNull(shown(activity, R.id.image2));
		assertNull(activity.findViewById(R.id.image1).getAnimation());

		// A rightward swipe from the first picture wraps to the last. Leftward swipes then return
		// to the first and move on to the second.
		swipe(activity, 100, 200, 300, 400, 500);
		assertTurn(activity, first, last);
		swipe(activity, 500, 400, 300, 200, 100);
		assertTurn(activity, last, first);
		swipe(activity, 500, 400, 300, 200, 100);
		assertTurn(activity, first, second);
	}

	@Test
	public void launchWithoutAListFileOrPicturesDoesNotCrash() throws Exception {
		// The list file can't be created: its link leads into a missing folder.
		Files.createSymbolicLink(list.toPath(), new File(root, "gone/58127862.txt").toPath());
		Rotate activity = Robolectric.buildActivity(Rotate.class).setup().get();
		assertFalse(list.exists());
		// Even without a list file, a picture from the storage root must still be shown and
		// swiping must still work.
		assertTrue(shown(activity, R.id.image1).startsWith("Bitmap for file:" + root));
		swipe(activity, 500, 400, 300, 200, 100);
		assertNotNull(shown(activity, R.id.image2));

		// Deleting the three listable pictures leaves only the excluded ones. The next launch
		// shows nothing, and swipes either way must neither crash nor fill image2.
		for (String name : new String[] { "a.png", "sub/b.jpg", "e.bmp" }) {
			new File(root, name).delete();
		}
		Rotate empty = Robolectric.buildActivity(Rotate.class).setup().get();
		assertNull(shown(empty, R.id.image1));
		swipe(empty, 500, 400, 300, 200, 100);
		swipe(empty, 100, 200, 300, 400, 500);
		assertNull(shown(empty, R.id.image2));
	}
}
