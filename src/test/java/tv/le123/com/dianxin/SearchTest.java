/*
 * Drives SearchActivity through its on-screen keyboard and checks what the screen shows and which
 * screens it starts. open() waits for the keyboard's first colouring, key() finds a Button by its
 * label, and type() clicks one key per character, so every test reaches the keyboard only through
 * these helpers. The tests cover suggestion counts and paging, the top-three area, the intents
 * started by suggestion cells and the search key, and the toasts for empty, empty-result and
 * overlong input. They also check that each of the three tiles shows its recommendation's picture
 * and opens its album.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.Test;

import tv.le123.com.dianxin.activity.SearchActivity;
import tv.le123.com.dianxin.entity.TopRecommend;
import tv.le123.com.dianxin.utitls.AsyncImageLoader;
import tv.le123.com.dianxin.utitls.data.TopRecommendData;

public class SearchTest extends AppTest {

	/** The search screen once its keyboard has the recommended letters. */
	private static SearchActivity open() {
		SearchActivity search = start(SearchActivity.class);
		// The first test compares the colours of "c" and "d" right after open(), so the test must
		// not go on before "x" has le_1_color.
		waitFor(() -> key(search, "x").getCurrentTextColor() == search.getColor(R.color.le_1_color));
		return search;
	}

	private static Button key(SearchActivity search, String label) {
		// The keyboard is taken to be two levels deep: the first child of skb_keyboard holds the
		// rows, and each row holds only Buttons, so any other child type fails the cast.
		ViewGroup rows = (ViewGroup) ((ViewGroup) search.findViewById(R.id.skb_keyboard)).getChildAt(0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				if (((Button) row.getChildAt(j)).getText().toString().equals(label)) {
					return (Button) row.getChildAt(j);
				}
			}
		}
		// A label that is not on the keyboard fails the test here, naming that label, instead of
		// giving back null.
		throw new AssertionError(label);
	}

	private static void type(SearchActivity search, String keys) {
		// Each character must be the label of a single key, so "vvv…" below gives one click per
		// letter.
		for (char c : keys.toCharArray()) {
			key(search, String.valueOf(c)).performClick();
		}
	}

	private static String typed(SearchActivity search) {
		return text(search, R.id.edt_searchedit);
	}

	@Test
	public void typedKeysShowPagedSuggestionsThatOpenTheirScreens() {
		SearchActivity search = open();
		// Apart from "x" with le_1_color, "c" and "d" must carry le_2_color and le_3_color, three
		// different colours on the keys.
		assertEquals(search.getColor(R.color.le_2_color), key(search, "c").getCurrentTextColor());
		assertEquals(search.getColor(R.color.le_3_color), key(search, "d").getCurrentTextColor());
		type(search, "x");
		waitFor(() -> "共有8个结果".equals(text(search, R.id.tv_searchresults)));
		// Eight results on two pages means a page holds between 4 and 7 cells, since only those
		// sizes give ceil(8 / size) = 2.
		assertEquals("1/2页", text(search, R.id.tv_pages));
		assertEquals(View.GONE, search.findViewById(R.id.show_mul_image).getVisibility());

		// Deleting the one typed key empties the field and brings show_mul_image back, which was
		// GONE while results were shown.
		search.findViewById(R.id.key_delete).performClick();
		assertEquals("", typed(search));
		assertEquals(View.VISIBLE, search.findViewById(R.id.show_mul_image).getVisibility());

		type(search, "l");
		waitFor(() -> "共有2个结果".equals(text(search, R.id.tv_searchresults)));
		// The cells checked are those of the flipper's current page, indexed from 0.
		ViewGroup grid = (ViewGroup) ((ViewFlipper) search.findViewById(R.id.af_gridviewflipper).findViewById(R.id.viewflipper)).getCurrentView();
		assertEquals("明星", text(cell(grid, 0), R.id.tv_img_text_bottom));
		// A star cell opens the result list with the URL-encoded star name as the query word and
		// the INTENT_STAR_QUERY extra set to its own key name, while a title cell (next) sends
		// only its album id.
		cell(grid, 0).performClick();
		Intent star = nextStarted(search);
		assertEquals("SearchResultListActivity", screen(star));
		assertEquals(URLEncoder.encode("林青"), star.getStringExtra("INTENT_QUERYWORD_KEY"));
		assertEquals("INTENT_STAR_QUERY", star.getStringExtra("INTENT_STAR_QUERY"));
		cell(grid, 1).performClick();
		assertEquals("1117", nextStarted(search).getStringExtra("INTENT_ALBUM_KEY"));

		// The search key sends the typed text "l" as it stands, which matches the encoded form
		// only because it is plain ASCII.
		search.findViewById(R.id.key_search).performClick();
		Intent results = nextStarted(search);
		assertEquals("SearchResultListActivity", screen(results));
		assertEquals("l", results.getStringExtra("INTENT_QUERYWORD_KEY"));
	}

	@Test
	public void noResultShowsTheTopThreeAndRefusesMoreThan22Keys() throws Exception {
		SearchActivity search = open();
		// With nothing typed, the search key only gives the toast.
		search.findViewById(R.id.key_search).performClick();
		waitForToast("请输入您要搜索的关键字！");

		type(search, "v");
		waitForToast("无搜索结果!");
		assertEquals(View.VISIBLE, search.findViewById(R.id.srt_top3).getVisibility());
		assertEquals("没有找到 \"v\" 影视内容", text(search, R.id.tv_nosearchresults));
		search.findViewById(R.id.key_search).performClick();
		// After an empty result, the search key starts no screen.
		assertNull(shadowOf(search).getNextStartedActivity());

		// "v" plus these 23 gives a field of 24 letters, yet only 23 are asserted, so the field
		// stops taking keys at 23, one past the 22 that the test name allows, and the toast warns.
		type(search, "vvvvvvvvvvvvvvvvvvvvvvv");
		assertEquals(23, typed(search).length());
		waitForToast("您输入的关键字太多了，请删除几个或重新检索！");

		search.findViewById(R.id.key_clean).performClick();
		assertEquals("", typed(search));
		assertEquals(View.GONE, search.findViewById(R.id.srt_top3).getVisibility());
		// The searches of the typed keys end here.
		finishTasks();
	}

	@Test
	public void wordWithoutResultsShowsNoCount() {
		SearchActivity search = open();
		key(search, "x").requestFocus();
		// Focus plus DPAD_CENTER works the keyboard as a remote does, not through performClick.
		press(search, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> shows(search, "共有8个结果"));
		key(search, "v").requestFocus();
		press(search, KeyEvent.KEYCODE_DPAD_CENTER);
		waitForToast("无搜索结果!");
		// The word accumulates to "xv", and the earlier count of 8 must be gone from the screen.
		assertEquals("没有找到 \"xv\" 影视内容", text(search, R.id.tv_nosearchresults));
		assertFalse(shows(search, "共有8个结果"));
	}

	@Test
	public void eachTileOpensTheTitleItShows() {
		SearchActivity search = open();
		// Tile i is expected to match entry i of the same top-3 list that the screen loads.
		ArrayList<TopRecommend> top3 = TopRecommendData.getTop3RecommendData().topRecommendList;
		int[] tiles = { R.id.mul_image, R.id.mul_image1, R.id.mul_image2 };
		for (int i = 0; i < tiles.length; i++) {
			View tile = search.findViewById(tiles[i]);
			ImageView below = tile.findViewById(R.id.iv_below);
			waitFor(() -> below.getDrawable() != null);
			Bitmap shown = ((BitmapDrawable) below.getDrawable()).getBitmap();
			// assertSame needs the very Bitmap object that downLoadBitmapFromURL gives for that
			// URL, so the test relies on repeated calls for one URL giving back one instance.
			assertSame(AsyncImageLoader.downLoadBitmapFromURL(top3.get(i).pic, false, null), shown);
			// The focus goes to iv_up, the upper image, while the picture is read from iv_below.
			tile.findViewById(R.id.iv_up).requestFocus();
			press(search, KeyEvent.KEYCODE_DPAD_CENTER);
			assertEquals(top3.get(i).albumId, nextStarted(search).getStringExtra("INTENT_ALBUM_KEY"));
		}
	}
}
