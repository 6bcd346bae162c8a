/*
 * Checks image loading and caching: the async loader's memory cache, and the SD-card cache's file
 * naming, trimming by total size and least recent use, and clearing. Also covers a card too full
 * to write, a failed download for both entry points, and DisplayUtil's score spans.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import tv.le123.com.dianxin.utitls.AsyncImageLoader;
import tv.le123.com.dianxin.utitls.DisplayUtil;
import tv.le123.com.dianxin.utitls.ImageCache;
import tv.le123.com.dianxin.utitls.ImageUtil;

public class ImageTest extends AppTest {

	private static final String IMAGES = "http://img.videosite.example/";

	@Test
	public void downloadedImageIsKeptInMemory() {
		Bitmap[] downloaded = new Bitmap[1];
		// The first call returns null and gives the bitmap to the callback later; the one-slot
		// array lets the lambda store it.
		assertNull(AsyncImageLoader.downLoadBitmapFromURL(IMAGES + "3005_memory.png", false, (url, bitmap) -> downloaded[0] = bitmap));
		waitFor(() -> downloaded[0] != null);
		assertEquals(32, downloaded[0].getWidth());
		// A second call returns the same bitmap object at once from memory, so no callback is
		// needed.
		assertSame(downloaded[0], AsyncImageLoader.downLoadBitmapFromURL(IMAGES + "3005_memory.png", false, null));
	}

	@Test
	public void sdCardCacheNamesFilesByUrlAndTrimsTheOldest() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers ample free blocks so the cache will write to the card.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		File dir = new File(ImageUtil.getSdCardPath(), "le123");
		assertNotNull(ImageCache.getBitmapFromURL(IMAGES + "1001_cached.png"));
		// The cached file takes the URL's file name up to the first dot, plus ".image".
		assertTrue(new File(dir, "1001_cached.image").exists());
		// The file name is cut at its first dot, whatever the host and path.
		assertNotNull(ImageCache.getBitmapFromCache("http://elsewhere.example/a/1001_cached.v2.jpg"));

		byte[] megabyte = new byte[1024 * 1024];
		// Eleven 1 MB files, with modification times rising from old0, the oldest, to old10.
		for (int i = 0; i < 11; i++) {
			File old = new File(dir, "old" + i + ".image");
			try (FileOutputStream out = new FileOutputStream(old)) {
				out.write(megabyte);
			}
			old.setLastModified(1000000L * (i + 1));
		}
		// 13 files over 10 MB: the 7 least recently used go.
		assertNotNull(ImageCache.getBitmapFromURL(IMAGES + "1002_new.png"));
		assertFalse(new File(dir, "old6.image").exists());
		assertTrue(new File(dir, "old7.image").exists());
		// The image just fetched survives the trim.
		assertTrue(new File(dir, "1002_new.image").exists());

		ImageCache.clearCache();
		assertFalse(dir.exists());
	}

	@Test
	public void cardTooFullToKeepTheImageStillGivesIt() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With one free block the image is not written to the card, yet the bitmap is still
		// returned.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 1, 1);
		assertNotNull(ImageCache.getBitmapFromURL(IMAGES + "1003_full.png"));
		assertFalse(new File(new File(ImageUtil.getSdCardPath(), "le123"), "1003_full.image").exists());
	}

	@Test
	public void failedDownloadGivesNoBitmap() {
		assertNull(ImageCache.getBitmapFromURL(IMAGES + "missing.gif"));
		// The slot starts with a bitmap, so waiting for null proves the callback ran with a null
		// bitmap.
		Bitmap[] called = { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) };
		AsyncImageLoader.downLoadBitmapFromURL(IMAGES + "missing.gif", false, (url, bitmap) -> called[0] = bitmap);
		waitFor(() -> called[0] == null);
	}

	@Test
	public void scoreSpansEnlargeAndColourTheWholePart() {
		SpannableString score = DisplayUtil.getSpannableString("7", Color.RED, 25, 20);
		// The score "7" is shown as "7.0".
		assertEquals("7.0", score.toString());
		ForegroundColorSpan colour = score.getSpans(0, 3, ForegroundColorSpan.class)[0];
		assertEquals(0, score.getSpanStart(colour));
		// The colour covers the integer part and the dot, characters 0 to 2.
		assertEquals(2, score.getSpanEnd(colour));
		AbsoluteSizeSpan big = score.getSpans(0, 1, AbsoluteSizeSpan.class)[0];
		assertEquals(25, big.getSize());
		// The larger size, 25, covers only the digit before the dot.
		assertEquals(1, score.getSpanEnd(big));
		assertEquals("8.6", DisplayUtil.getSpannableString2("8.6", Color.RED, 25, 20).toString());
		// An empty score gives null rather than a span.
		assertNull(DisplayUtil.getSpannableString("", Color.RED, 25, 20));
	}
}
