/*
 * Checks the detail screen against the catalogue server. Each test opens the screen with an album
 * id and waits until the site block is visible. It then reads the title fields, the site rows
 * ranked by definition and by speed, the related-title grid and its tabs, a series' episode state,
 * and the error toasts. Two tests swap the API for a fixed answer or a dead port through AppTest.
 * The last test calls WebSiteSpeedPingUtil directly, clearing its shared static webVector before
 * and after.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.le123.com.dianxin.activity.DetailInfoActivity1;
import tv.le123.com.dianxin.entity.WebSiteInfo;
import tv.le123.com.dianxin.utitls.data.WebSiteSpeedPingUtil;

public class DetailTest extends AppTest {

	static DetailInfoActivity1 open(String albumId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailInfoActivity1.class);
		intent.putExtra("INTENT_ALBUM_KEY", albumId);
		return start(DetailInfoActivity1.class, intent);
	}

	/** The detail screen once the title and its sites are shown. */
	static DetailInfoActivity1 loaded(String albumId) {
		DetailInfoActivity1 detail = open(albumId);
		// layout_website turning VISIBLE is the point the tests treat as the screen being filled.
		waitFor(() -> detail.findViewById(R.id.layout_website).getVisibility() == View.VISIBLE);
		return detail;
	}

	static List<String> texts(ViewGroup row) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < row.getChildCount(); i++) {
			// Every child of a site row is read as a TextView; the last child is the row's sort
			// label.
			texts.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	@Test
	public void showsAFilmWithRelatedTitlesAndItsSites() {
		DetailInfoActivity1 detail = loaded("1001");
		assertEquals("长风万里行", text(detail, R.id.tv_file_name));
		assertEquals("王远", text(detail, R.id.tv_file_director));
		assertEquals("林青 赵北", text(detail, R.id.tv_file_mainactor));
		assertEquals("动作", text(detail, R.id.tv_file_type));
		assertEquals("内地", text(detail, R.id.tv_file_zone));
		assertEquals("边关将军带着一封密信穿越大漠，与追兵周旋三天三夜，终于把消息送回京城。", text(detail, R.id.tv_file_story));
		assertEquals("8.6", text(detail, R.id.tv_file_score_main));
		// A score of 8.6 out of 10 shows as 4.3 stars, half the score.
		assertEquals(4.3f, ((RatingBar) detail.findViewById(R.id.rb_file_score)).getRating(), 0.01f);
		// A film has no episode line and no episode button.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_current).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_choose_episode).getVisibility());

		assertEquals(Arrays.asList("乐视", "奇艺", "土豆", "（按清晰度排序）"), texts(detail.findViewById(R.id.layout_definition)));
		// Speed order depends on live timings, so only the set of sites and the trailing label are
		// checked.
		List<String> bySpeed = texts(detail.findViewById(R.id.layout_speed));
		assertEquals(4, bySpeed.size());
		assertTrue(bySpeed.containsAll(Arrays.asList("乐视", "奇艺", "土豆")));
		assertEquals("（按速度排序）", bySpeed.get(3));
		assertEquals(View.GONE, detail.findViewById(R.id.layout_loading).getVisibility());

		// Perhaps-like: the same category; director: 王远's other films.
		ViewGroup grid = detail.findViewById(R.id.gv_film_relevance);
		assertEquals("夏日追风", text(cell(grid, 0), R.id.tv_img_text));
		// Focusing the director tab swaps the grid's content for the director's other films.
		detail.findViewById(R.id.btn_director_Relevance).requestFocus();
		assertEquals("星海迷航", text(cell(grid, 0), R.id.tv_img_text));
		assertEquals(7, cells(grid));
		cell(grid, 0).performClick();
		assertEquals("1003", nextStarted(detail).getStringExtra("INTENT_ALBUM_KEY"));
		// Opening a related title also finishes this detail screen.
		assertTrue(detail.isFinishing());
	}

	/** 纽约厨房's actors are in no other title; its category and director are. */
	@Test
	public void relatedGridOfATitleWithoutActorMatchesOpensItsCells() {
		DetailInfoActivity1 detail = loaded("2006");
		ViewGroup grid = detail.findViewById(R.id.gv_film_relevance);
		assertEquals("都市晚风", text(cell(grid, 0), R.id.tv_img_text));
		// With no actor matches, the actor tab is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_actor_Relevance).getVisibility());
		// Down from the play button: the sites, the director tab, then its grid.
		for (int i = 0; i < 4; i++) {
			press(detail, KeyEvent.KEYCODE_DPAD_DOWN);
			settle(600);
		}
		// The focus lands on the first cell, which now shows the director tab's list, not the list
		// checked above.
		assertSame(cell(grid, 0), detail.getCurrentFocus());
		assertEquals("烽火长城", text(cell(grid, 0), R.id.tv_img_text));
		press(detail, KeyEvent.KEYCODE_ENTER);
		assertEquals("2005", nextStarted(detail).getStringExtra("INTENT_ALBUM_KEY"));
	}

	@Test
	public void seriesShowsItsEpisodeState() {
		DetailInfoActivity1 detail = loaded("2002");
		assertEquals("更新至12集", text(detail, R.id.tv_current));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_choose_episode).getVisibility());
		// A series hides the score block; 2001 shows the finished form of the episode line.
		assertEquals(View.GONE, detail.findViewById(R.id.layout_file_score).getVisibility());
		assertEquals("共40集全", text(loaded("2001"), R.id.tv_current));
	}

	@Test
	public void oneSiteNeedsNoSpeedRow() {
		DetailInfoActivity1 detail = loaded("1003");
		View definition = detail.findViewById(R.id.layout_definition);
		assertEquals("乐视", texts((ViewGroup) definition).get(0));
		// With one site, the definition row hides its TAG_CLEAN label and the speed row stays
		// empty.
		assertEquals(View.GONE, definition.findViewWithTag("TAG_CLEAN").getVisibility());
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.layout_speed)).getChildCount());
	}

	@Test
	public void titleWithoutSitesShowsItsInfo() throws Exception {
		// The answer carries data but no webSite list, so the info shows while no definition label
		// is drawn.
		apiAnswers("{\"data\":[{\"albumId\":\"7\",\"name\":\"无源之片\",\"videoType\":\"2\",\"score\":\"7.5\","
				+ "\"shortDesc\":\"没有站点。\"}]}");
		DetailInfoActivity1 detail = loaded("7");
		assertEquals("无源之片", text(detail, R.id.tv_file_name));
		assertFalse(shows(detail, "（按清晰度排序）"));
	}

	@Test
	public void unknownTitleOrUnreachableApiShowAToast() throws Exception {
		// An id the server does not know gives 数据不全; with the API on a closed port, the fetch
		// fails and 获取数据失败 shows.
		open("9999");
		waitForToast("数据不全");
		apiDown();
		open("1001");
		waitForToast("获取数据失败");
	}

	@Test
	public void siteThatAnswersIsTimedAndRankedFirst() {
		WebSiteInfo silent = new WebSiteInfo();
		// A URL with no host cannot be reached, so it is timed at the 1000 ceiling; the localhost
		// one is answered through the proxy.
		silent.defaultPlayurl = "http:///offline";
		WebSiteInfo local = new WebSiteInfo();
		local.defaultPlayurl = "http://localhost/lesite/1001";
		// webVector is static and shared, so it is cleared before and after the measurement.
		WebSiteSpeedPingUtil.webVector.clear();
		WebSiteSpeedPingUtil.getSpeed(new ArrayList<>(Arrays.asList(silent, local)));
		// getSpeed times the sites in the background; this waits until both have an entry.
		waitFor(() -> WebSiteSpeedPingUtil.webVector.size() == 2);
		for (java.util.HashMap<WebSiteInfo, Float> time : WebSiteSpeedPingUtil.webVector) {
			if (time.containsKey(local)) {
				assertTrue(time.get(local) < 1000f);
			} else {
				assertEquals(1000f, time.get(silent), 0f);
			}
		}
		// Sorted by ascending time: the site that answered comes first.
		assertEquals(Arrays.asList(local, silent), WebSiteSpeedPingUtil.getSpeedSortWebSite());
		WebSiteSpeedPingUtil.webVector.clear();
	}
}
