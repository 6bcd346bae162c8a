package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

	private static ViewGroup shownGrid(SearchResultListActivity results) {
		View tab = ((ViewFlipper) results.findViewById(R.id.viewflipper)).getCurrentView();
		return (ViewGroup) ((ViewFlipper) tab.findViewById(R.id.viewflipper)).getCurrentView();
	}

	@Test
	public void tabsFollowTheCountsAndCellsOpenTheirTitles() {
		SearchResultListActivity results = open("x");
		waitFor(() -> " \"x\" 共搜索到8个结果".equals(text(results, R.id.tv_resulttips)));
		assertEquals(View.VISIBLE, results.findViewById(R.id.btn_resultmove).getVisibility());
		assertEquals(View.VISIBLE, results.findViewById(R.id.btn_resultcartoon).getVisibility());
		assertEquals(View.GONE, results.findViewById(R.id.btn_resulttv).getVisibility());
		assertEquals("1/1页", text(results, R.id.tv_pageinfo_new));
		assertEquals(8, cells(shownGrid(results)));

		results.findViewById(R.id.btn_resultmove).requestFocus();
		waitFor(() -> "电影 \"x\" 共搜索到7个结果".equals(text(results, R.id.tv_resulttips)));
		cell(shownGrid(results), 0).performClick();
		Intent detail = nextStarted(results);
		assertEquals("DetailInfoActivity1", screen(detail));
		assertEquals("1003", detail.getStringExtra("INTENT_ALBUM_KEY"));
	}

	@Test
	public void starModeListsTheStarsTitlesInPages() {
		SearchResultListActivity results = open(URLEncoder.encode("林青"));
		waitFor(() -> " \"林青\" 共搜索到17个结果".equals(text(results, R.id.tv_resulttips)));
		assertEquals("1/2页", text(results, R.id.tv_pageinfo_new));
		assertEquals(View.VISIBLE, results.findViewById(R.id.btn_resulttv).getVisibility());
	}

	@Test
	public void noResultToasts() {
		SearchResultListActivity results = open("zzz");
		waitForToast("没有搜到");
		assertEquals(View.GONE, results.findViewById(R.id.btn_resultmove).getVisibility());
	}
}
