/*
 * Checks the search result screen opened with a query word. The result tips follow the selected
 * tab, tabs with no results are hidden, and grid cells and Enter open their titles. A two-page
 * result set is paged with D-pad turns, and a query with no results toasts.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.le123.com.dianxin.activity.SearchResultListActivity;

public class SearchResultTest extends AppTest {

	private static SearchResultListActivity open(String queryWord) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultListActivity.class);
		intent.putExtra("INTENT_QUERYWORD_KEY", queryWord);
		return start(SearchResultListActivity.class, intent);
	}

	/**
	 * An outer flipper picks the tab and an inner flipper with the same id picks its page; the
	 * inner current view is the shown grid.
	 */
	private static ViewGroup shownGrid(SearchResultListActivity results) {
		View tab = ((ViewFlipper) results.findViewById(R.id.viewflipper)).getCurrentView();
		return (ViewGroup) ((ViewFlipper) tab.findViewById(R.id.viewflipper)).getCurrentView();
	}

	@Test
	public void tabsFollowTheCountsAndCellsOpenTheirTitles() {
		SearchResultListActivity results = open("x");
		// The all-results tab has no type prefix in its tips.
		waitFor(() -> " \"x\" 共搜索到8个结果".equals(text(results, R.id.tv_resulttips)));
		assertEquals(View.VISIBLE, results.findViewById(R.id.btn_resultmove).getVisibility());
		assertEquals(View.VISIBLE, results.findViewById(R.id.btn_resultcartoon).getVisibility());
		// A type with no results hides its tab button.
		assertEquals(View.GONE, results.findViewById(R.id.btn_resulttv).getVisibility());
		assertEquals("1/1页", text(results, R.id.tv_pageinfo_new));
		assertEquals(8, cells(shownGrid(results)));

		results.findViewById(R.id.btn_resultmove).requestFocus();
		// Focusing the movie tab switches the tips to that type's count.
		waitFor(() -> "电影 \"x\" 共搜索到7个结果".equals(text(results, R.id.tv_resulttips)));
		cell(shownGrid(results), 0).performClick();
		Intent detail = nextStarted(results);
		assertEquals("DetailInfoActivity1", screen(detail));
		assertEquals("1003", detail.getStringExtra("INTENT_ALBUM_KEY"));
	}

	@Test
	public void starModeListsTheStarsTitlesInPages() {
		// The query word is passed URL-encoded, and the tips below show it decoded.
		SearchResultListActivity results = open(URLEncoder.encode("林青"));
		waitFor(() -> " \"林青\" 共搜索到20个结果".equals(text(results, R.id.tv_resulttips)));
		// Twenty results fill two pages.
		assertEquals("1/2页", text(results, R.id.tv_pageinfo_new));
		assertEquals(View.VISIBLE, results.findViewById(R.id.btn_resulttv).getVisibility());

		// On the movie tab (the second), a D-pad turn keeps that tab, with the focus on the next
		// page's cell.
		press(results, KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor(() -> "1/2页".equals(text(results, R.id.tv_pageinfo_hot)));
		press(results, KeyEvent.KEYCODE_DPAD_DOWN);
		// Each settle lets the previous move finish; the seventh Right crosses onto the second
		// page.
		for (int i = 0; i < 7; i++) {
			settle(600);
			press(results, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		waitFor(() -> "2/2页".equals(text(results, R.id.tv_pageinfo_hot)));
		settle(100);
		assertEquals("电影 \"林青\" 共搜索到15个结果", text(results, R.id.tv_resulttips));
		// The focus lands on the first cell of the new page.
		assertSame(cell(shownGrid(results), 0), results.getCurrentFocus());
		assertEquals("迷雾森林", text(results.getCurrentFocus(), R.id.tv_img_text));
		press(results, KeyEvent.KEYCODE_ENTER);
		assertEquals("1121", nextStarted(results).getStringExtra("INTENT_ALBUM_KEY"));
	}

	@Test
	public void noResultToasts() {
		SearchResultListActivity results = open("zzz");
		waitForToast("没有搜到");
		// With no results, the movie tab stays hidden.
		assertEquals(View.GONE, results.findViewById(R.id.btn_resultmove).getVisibility());
	}
}
