/*
 * Drives the album list screen against the catalogue server. Each test opens the screen for a
 * video type, waits for the hot tab's first page, and then checks paging by buttons and by D-pad,
 * the new tab, a one-page channel and the hot TV tab. The helpers open the screen with the vt
 * extra, wait for the page info text, and reach the shown grid, whose cells AppTest's cell and
 * cells index seven to a row.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.le123.com.dianxin.activity.AlbumListActivity;
import tv.le123.com.dianxin.utitls.ui.AlbumGridViewFlipper;

public class AlbumListTest extends AppTest {

	/**
	 * The tests pass 1 for series, 2 for films and 3 for cartoons as INTENT_KEY_VT.
	 */
	static AlbumListActivity open(int vt) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class);
		intent.putExtra("INTENT_KEY_VT", vt);
		return start(AlbumListActivity.class, intent);
	}

	/** The hot tab of films, with its first page shown. */
	static AlbumGridViewFlipper hotFilms(AlbumListActivity list) {
		AlbumGridViewFlipper hot = list.findViewById(R.id.gridviewflipper_hot);
		// 1/3页 is page 1 of 3: 30 films at 14 a page give pages of 14, 14 and 2.
		waitFor(() -> "1/3页".equals(text(list, R.id.tv_pageinfo_hot)));
		return hot;
	}

	static ViewGroup shownGrid(AlbumGridViewFlipper flipper) {
		// The inner ViewFlipper's current view is the grid of the page now displayed.
		return (ViewGroup) ((ViewFlipper) flipper.findViewById(R.id.viewflipper)).getCurrentView();
	}

	@Test
	public void filmListPagesBySevenColumnsAndOpensACell() {
		AlbumListActivity list = open(2);
		AlbumGridViewFlipper hot = hotFilms(list);
		// 30 films by play count, 14 a page.
		assertEquals("星海迷航", text(cell(shownGrid(hot), 0), R.id.tv_img_text));
		// The grid's first child holds the rows, and the first row of a full page has 7 cells.
		assertEquals(7, ((ViewGroup) ((ViewGroup) shownGrid(hot).getChildAt(0)).getChildAt(0)).getChildCount());
		// Waits until page 2's data (key 1, counted from zero) is preloaded, so the next click
		// shows it at once.
		waitFor(() -> hot.pageDataMap.containsKey(1));

		hot.findViewById(R.id.ibtn_next_page).performClick();
		assertEquals("2/3页", text(list, R.id.tv_pageinfo_hot));
		hot.findViewById(R.id.ibtn_pre_page).performClick();
		assertEquals("1/3页", text(list, R.id.tv_pageinfo_hot));

		// D-pad right at a row's end turns the page; the focus stays on this (the second) tab's
		// grid, on the new page's cell, and Enter opens it.
		press(list, KeyEvent.KEYCODE_DPAD_DOWN);
		// After the down press puts the focus on the row's first cell, six presses walk to its
		// seventh cell and the seventh press runs off the end, turning the page; settling 600 ms
		// lets each move finish before the next key.
		for (int i = 0; i < 7; i++) {
			settle(600);
			press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		waitFor(() -> "2/3页".equals(text(list, R.id.tv_pageinfo_hot)));
		settle(100);
		// The outer ViewFlipper still shows the hot tab's flipper, so the turn did not switch
		// tabs.
		assertSame(hot, ((ViewFlipper) list.findViewById(R.id.viewflipper)).getCurrentView());
		assertSame(cell(shownGrid(hot), 6), list.getCurrentFocus());
		assertEquals("天涯归客", text(list.getCurrentFocus(), R.id.tv_img_text));
		press(list, KeyEvent.KEYCODE_ENTER);
		Intent detail = nextStarted(list);
		assertEquals("DetailInfoActivity1", screen(detail));
		// The detail screen receives the focused cell's album id as INTENT_ALBUM_KEY.
		assertEquals("1109", detail.getStringExtra("INTENT_ALBUM_KEY"));
	}

	@Test
	public void newTabListsByPickupTime() {
		AlbumListActivity list = open(2);
		hotFilms(list);
		// Focusing the new tab switches the shown list; the hot tab's page info is then GONE.
		list.findViewById(R.id.tab_new).requestFocus();
		AlbumGridViewFlipper newest = list.findViewById(R.id.gridviewflipper_new);
		waitFor(() -> "1/3页".equals(text(list, R.id.tv_pageinfo_new)));
		assertEquals("星火燎原", text(cell(shownGrid(newest), 0), R.id.tv_img_text));
		assertEquals(View.GONE, list.findViewById(R.id.tv_pageinfo_hot).getVisibility());
	}

	@Test
	public void partialLastPageIsReachedAndTheEndsDoNotTurnFurther() {
		AlbumListActivity list = open(2);
		AlbumGridViewFlipper hot = hotFilms(list);
		hot.findViewById(R.id.ibtn_pre_page).performClick();
		// Pre on the first page does nothing: pageIndex stays 0.
		assertEquals(0, hot.pageIndex);
		waitFor(() -> hot.pageDataMap.containsKey(1));
		hot.findViewById(R.id.ibtn_next_page).performClick();
		assertEquals("2/3页", text(list, R.id.tv_pageinfo_hot));
		// Waits until page 3's data (key 2) is in pageDataMap before the D-pad turn.
		waitFor(() -> hot.pageDataMap.containsKey(2));

		// From the second row's end, the D-pad turns to the one-row last page and lands on its
		// last cell: the last of the 30 films.
		press(list, KeyEvent.KEYCODE_DPAD_DOWN);
		settle(600);
		// The second down press reaches the second row, whose end the right presses run off.
		press(list, KeyEvent.KEYCODE_DPAD_DOWN);
		for (int i = 0; i < 7; i++) {
			settle(600);
			press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals("3/3页", text(list, R.id.tv_pageinfo_hot));
		settle(100);
		// The last page holds 30 − 2 × 14 = 2 films, in a single row.
		assertEquals(2, cells(shownGrid(hot)));
		assertSame(cell(shownGrid(hot), 1), list.getCurrentFocus());
		assertEquals("春之歌", text(list.getCurrentFocus(), R.id.tv_img_text));

		// Next on the last page does nothing: pageIndex stays 2 and the info still reads 3/3页.
		hot.findViewById(R.id.ibtn_next_page).performClick();
		settle(100);
		assertEquals(2, hot.pageIndex);
		assertEquals("3/3页", text(list, R.id.tv_pageinfo_hot));
		press(list, KeyEvent.KEYCODE_ENTER);
		assertEquals("1101", nextStarted(list).getStringExtra("INTENT_ALBUM_KEY"));
	}

	@Test
	public void secondTurnBeforeThePreloadShowsTheThirdPage() {
		AlbumListActivity list = open(2);
		AlbumGridViewFlipper hot = hotFilms(list);
		waitFor(() -> hot.pageDataMap.containsKey(1));
		// Two quick clicks, the second before page 3's preload is awaited, must still end on page
		// 3 with its two films.
		hot.findViewById(R.id.ibtn_next_page).performClick();
		hot.findViewById(R.id.ibtn_next_page).performClick();
		waitFor(() -> "3/3页".equals(text(list, R.id.tv_pageinfo_hot)));
		assertEquals(2, cells(shownGrid(hot)));
		assertEquals("春之歌", text(cell(shownGrid(hot), 1), R.id.tv_img_text));
	}

	@Test
	public void cartoonsFitOnePage() {
		AlbumListActivity list = open(3);
		// The cartoons fit on one page, so the next button is INVISIBLE, which keeps its space in
		// the layout.
		waitFor(() -> "1/1页".equals(text(list, R.id.tv_pageinfo_hot)));
		AlbumGridViewFlipper hot = list.findViewById(R.id.gridviewflipper_hot);
		assertEquals(View.INVISIBLE, hot.findViewById(R.id.ibtn_next_page).getVisibility());
	}

	@Test
	public void hotTVTabShowsSeriesByPlayCount() {
		AlbumListActivity list = open(1);
		// For series, the hot-star TV tab holds the focus at start and is flipper child 0, and the
		// filter button is hidden.
		assertTrue(list.findViewById(R.id.tab_hotstarttv).isFocused());
		ViewGroup grid = list.findViewById(R.id.agv_tail7);
		waitFor(() -> grid.getChildCount() > 0);
		assertEquals(0, ((ViewFlipper) list.findViewById(R.id.viewflipper)).getDisplayedChild());
		assertEquals(View.GONE, list.findViewById(R.id.btn_storey_album).getVisibility());
		String[] names = { "大明风云录", "长安十二时", "都市晚风", "暗巷追踪", "家有儿女新", "烽火长城", "纽约厨房" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(cell(grid, i), R.id.tv_img_text));
		}
		assertEquals("40集全", text(cell(grid, 0), R.id.tv_img_text_bottom));
		// A click, not Enter, opens the second cell's detail, with album id 2007.
		cell(grid, 1).performClick();
		assertEquals("2007", nextStarted(list).getStringExtra("INTENT_ALBUM_KEY"));
	}
}
