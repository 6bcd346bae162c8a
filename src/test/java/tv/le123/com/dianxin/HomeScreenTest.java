/*
 * Drives the home screen's carousel. D-pad keys step the gallery, the text views follow the
 * selected recommendation, and Enter or a click on the poster opens the detail screen with that
 * album's id. Also checks the auto-advance loop and that it does not double after a quick trip
 * away, the exit prompt on Back, and the toast when loading fails. Finally checks that the parsed
 * recommendations leave out a title that the raw JSON holds.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.le123.com.dianxin.activity.DetailInfoActivity1;
import tv.le123.com.dianxin.activity.MainHorizontalActivityNew;
import tv.le123.com.dianxin.adapter.MainHorizontalItemAdapter;
import tv.le123.com.dianxin.entity.TopRecommend;
import tv.le123.com.dianxin.utitls.HttpUtils;
import tv.le123.com.dianxin.utitls.data.Data;
import tv.le123.com.dianxin.utitls.data.TopRecommendData;
import tv.le123.com.dianxin.utitls.ui.GalleryFlow;

public class HomeScreenTest extends AppTest {

	private static TopRecommend selected(MainHorizontalActivityNew home) {
		GalleryFlow gallery = home.findViewById(R.id.gallery);
		ArrayList<TopRecommend> list = ((MainHorizontalItemAdapter) gallery.getAdapter()).topRecommendList;
		// The gallery position can pass the list's size, so it is taken modulo the size; for
		// example, position 13 in a list of 5 is item 3.
		return list.get(gallery.getSelectedItemPosition() % list.size());
	}

	private static MainHorizontalActivityNew loadedHome() {
		MainHorizontalActivityNew home = start(MainHorizontalActivityNew.class);
		// The home screen counts as loaded once the title view has text.
		waitFor(() -> text(home, R.id.tv_title).length() > 0);
		return home;
	}

	@Test
	public void dpadMovesTheCarouselAndEnterOpensTheSelectedTitle() {
		MainHorizontalActivityNew home = loadedHome();
		// Left is pressed until album 1002 is selected, at most six times, so the trace does not
		// depend on where the carousel starts.
		for (int i = 0; i < 6 && !selected(home).albumId.equals("1002"); i++) {
			press(home, KeyEvent.KEYCODE_DPAD_LEFT);
		}
		// Titles over six characters keep six and get "...".
		waitFor(() -> text(home, R.id.tv_title).equals("城南旧事新编..."));
		assertEquals("7.9", text(home, R.id.tv_point));
		assertEquals("分", text(home, R.id.tv_point_show));
		assertEquals("一对老邻居在拆迁前的最后一个夏天重新认识彼此。", text(home, R.id.tv_shortdesc));

		press(home, KeyEvent.KEYCODE_ENTER);
		Intent detail = nextStarted(home);
		assertEquals(DetailInfoActivity1.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("INTENT_ALBUM_KEY"));

		// The poster keeps the focus while the carousel follows the keys.
		press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor(() -> text(home, R.id.tv_title).equals("星海迷航"));
		// The poster view keeps the focus while Right moves the carousel.
		assertSame(home.findViewById(R.id.iv), home.getCurrentFocus());
		press(home, KeyEvent.KEYCODE_ENTER);
		assertEquals("1003", nextStarted(home).getStringExtra("INTENT_ALBUM_KEY"));
		home.findViewById(R.id.iv).performClick();
		assertEquals("1003", nextStarted(home).getStringExtra("INTENT_ALBUM_KEY"));
	}

	@Test
	public void carouselAdvancesByItself() {
		MainHorizontalActivityNew home = loadedHome();
		String first = text(home, R.id.tv_title);
		// The title changes with no key pressed, from the loop alone.
		waitFor(() -> !text(home, R.id.tv_title).equals(first));
	}

	/** Left, then the detail screen and back within the 3 s of the loop's sleep. */
	@Test
	public void returningSoonAfterAKeyKeepsOneAutoAdvance() throws Exception {
		MainHorizontalActivityNew home = loadedHome();
		GalleryFlow gallery = home.findViewById(R.id.gallery);
		press(home, KeyEvent.KEYCODE_DPAD_LEFT);
		press(home, KeyEvent.KEYCODE_ENTER);
		// The pause-stop-restart-resume cycle follows the trip to the detail screen and back that
		// Enter began.
		controller.pause().stop();
		controller.restart().resume();
		int from = gallery.getSelectedItemPosition();
		// 6.5 s of pumping in 20 ms steps spans about two of the loop's 3 s sleeps.
		long end = System.currentTimeMillis() + 6500;
		while (System.currentTimeMillis() < end) {
			step();
			Thread.sleep(20);
		}
		// One advance each 3 s: two loops would make five or six.
		assertTrue(gallery.getSelectedItemPosition() - from <= 3);
	}

	@Test
	public void backAsksBeforeExiting() {
		MainHorizontalActivityNew home = loadedHome();
		// A single Back key-down opens the exit prompt; the activity does not finish.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否要退出应用？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(home.isFinishing());
	}

	@Test
	public void failedLoadShowsAToast() throws Exception {
		apiDown();
		start(MainHorizontalActivityNew.class);
		waitForToast("数据获取失败");
	}

	@Test
	public void recommendationsLeaveOutTransformers3() {
		// The raw JSON holds the title, so its absence from the parsed list below comes from the
		// parsing rather than from the data.
		assertTrue(HttpUtils.getJSONStr(Data.TOPRECOMMEND_PATH + "?recommend=topRecommend").contains("变形金刚3"));
		for (TopRecommend recommend : TopRecommendData.getTopRecommendData().topRecommendList) {
			assertFalse(recommend.name.equals("变形金刚3"));
		}
	}
}
