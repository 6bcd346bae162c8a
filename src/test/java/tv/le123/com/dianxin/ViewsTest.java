/*
 * Places the app's custom views one at a time on an Aboutle123 screen and checks how they draw,
 * react to keys and clicks, and what screens they start. placed() adds a view under the window's
 * content and calls step() before the test touches it. The tests cover the bottom bar's
 * navigation, the search logo's icons, the hot-series list, the horizontal strip's key handling,
 * the one-digit number selector, picture loading for recommendations, the top-three grid, album
 * flipper paging and a few helper methods.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tv.le123.com.dianxin.activity.Aboutle123;
import tv.le123.com.dianxin.adapter.AlbumGridAdapter;
import tv.le123.com.dianxin.adapter.AlbumGridFlipperAdapter;
import tv.le123.com.dianxin.adapter.MainHorizontalItemAdapter;
import tv.le123.com.dianxin.entity.Album;
import tv.le123.com.dianxin.entity.AlbumListQueryParam;
import tv.le123.com.dianxin.entity.TopRecommend;
import tv.le123.com.dianxin.utitls.AnimationUtils;
import tv.le123.com.dianxin.utitls.AsyncImageLoader;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.data.AlbumListData;
import tv.le123.com.dianxin.utitls.data.ImageLoadRes;
import tv.le123.com.dianxin.utitls.data.SuggestListData;
import tv.le123.com.dianxin.utitls.data.TopRecommendData;
import tv.le123.com.dianxin.utitls.ui.AlbumGridViewFlipper;
import tv.le123.com.dianxin.utitls.ui.BottomBar;
import tv.le123.com.dianxin.utitls.ui.MainHorizontalView;
import tv.le123.com.dianxin.utitls.ui.NumberSelectedView;
import tv.le123.com.dianxin.utitls.ui.SearchLogo;
import tv.le123.com.dianxin.utitls.ui.SearchRecommendTop3;
import tv.le123.com.dianxin.utitls.ui.TVverticalView;

public class ViewsTest extends AppTest {

	/** A screen with the view placed on it. */
	private static <V extends View> V placed(Activity host, V view) {
		((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
		step();
		return view;
	}

	@Test
	public void bottomBarOpensHomeSearchAboutAndGoesBack() {
		Aboutle123 host = start(Aboutle123.class);
		BottomBar bar = placed(host, new BottomBar(host, null));
		bar.findViewById(R.id.btn_goindexpage).performClick();
		assertEquals("MainHorizontalActivityNew", screen(nextStarted(host)));
		bar.findViewById(R.id.btn_search).performClick();
		assertEquals("SearchActivity", screen(nextStarted(host)));
		bar.findViewById(R.id.btn_aboutle123).performClick();
		assertEquals("Aboutle123", screen(nextStarted(host)));
		bar.findViewById(R.id.btn_golastpage).performClick();
		// The back button finishes the host instead of starting a screen.
		assertTrue(host.isFinishing());
		// init(false) hides the back button.
		bar.init(false);
		assertEquals(View.GONE, bar.findViewById(R.id.btn_golastpage).getVisibility());
	}

	@Test
	public void searchLogoIconsOpenTheTopThree() {
		Aboutle123 host = start(Aboutle123.class);
		SearchLogo logo = placed(host, new SearchLogo(host, null));
		View second = logo.findViewById(R.id.leso2);
		// The tag being set marks that the icon's recommendation has arrived, so the test waits
		// for it before focusing and clicking.
		waitFor(() -> second.getTag() != null);
		second.requestFocus();
		// Focusing leso2 makes leso22 visible.
		assertEquals(View.VISIBLE, logo.findViewById(R.id.leso22).getVisibility());
		second.performClick();
		// A click opens the album of the TopRecommend held in the icon's tag.
		assertEquals(((TopRecommend) second.getTag()).albumId, nextStarted(host).getStringExtra("INTENT_ALBUM_KEY"));
	}

	@Test
	public void searchLogoKeepsTheActionGivenBeforeItsData() {
		Aboutle123 host = start(Aboutle123.class);
		SearchLogo logo = new SearchLogo(host, null);
		List<TopRecommend> chosen = new ArrayList<>();
		// The action is given before the view is placed and before its data loads; it must still
		// be used, so the click hands the tag to chosen and starts no screen.
		logo.init(chosen::add);
		placed(host, logo);
		View first = logo.findViewById(R.id.leso1);
		waitFor(() -> first.getTag() != null);
		first.performClick();
		assertEquals(Arrays.asList(first.getTag()), chosen);
		assertNull(shadowOf(host).peekNextStartedActivity());
	}

	@Test
	public void tvVerticalViewListsThreeHotSeries() {
		Aboutle123 host = start(Aboutle123.class);
		TVverticalView tv = placed(host, new TVverticalView(host, null));
		waitFor(() -> "大明风云录".equals(text(tv, R.id.tv_item_1)));
		assertEquals("长安十二时", text(tv, R.id.tv_item_2));
		assertEquals("大明风云录 古装 东方卫视", text(tv, R.id.tv_title));
		tv.findViewById(R.id.tv_item_3).performClick();
		// The third item opens album "2002".
		assertEquals("2002", nextStarted(host).getStringExtra("INTENT_ALBUM_KEY"));
	}

	@Test
	public void tvVerticalViewWithoutItsListStillTakesTheFocus() throws Exception {
		Aboutle123 host = start(Aboutle123.class);
		// The API is made unavailable before the view is placed, so its list never loads;
		// finishTasks lets those failed loads end before the focus is checked.
		apiDown();
		TVverticalView tv = placed(host, new TVverticalView(host, null));
		finishTasks();
		View item = tv.findViewById(R.id.tv_item_1);
		item.requestFocus();
		assertTrue(item.isFocused());
	}

	@Test
	public void mainHorizontalViewTurnsItsListWithTheKeys() {
		Aboutle123 host = start(Aboutle123.class);
		ArrayList<TopRecommend> list = TopRecommendData.getTopRecommendData().topRecommendList;
		TopRecommend third = list.get(2);
		TopRecommend fourth = list.get(3);
		MainHorizontalView strip = placed(host, new MainHorizontalView(host, null));
		List<Object> changed = new ArrayList<>();
		List<Object> clicked = new ArrayList<>();
		strip.setOnItemChangedListener(changed::add);
		strip.setOnClickedListener(clicked::add);
		strip.setAdapter(new MainHorizontalItemAdapter(host, list, 100, 140));
		// Setting the adapter reports the entry at index 2 as current straight away.
		assertSame(third, changed.get(0));
		press(host, KeyEvent.KEYCODE_DPAD_LEFT);
		// DPAD_LEFT moves the current entry from index 2 to index 3, so left goes to the
		// next-higher index.
		assertSame(fourth, changed.get(1));
		press(host, KeyEvent.KEYCODE_ENTER);
		// ENTER reports the current entry, the fourth, as clicked, once.
		assertEquals(Arrays.asList(fourth), clicked);
	}

	@Test
	public void numberSelectedViewStepsWithinOneDigit() {
		Aboutle123 host = start(Aboutle123.class);
		// Buttons above and below, where up and down would otherwise take the focus.
		LinearLayout column = placed(host, new LinearLayout(host));
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(new Button(host));
		NumberSelectedView number = new NumberSelectedView(host, null);
		column.addView(number);
		column.addView(new Button(host));
		step();
		List<Integer> values = new ArrayList<>();
		// The listener records each reported value.
		number.setDataChange((value, v) -> values.add(value));
		number.requestFocus();
		press(host, KeyEvent.KEYCODE_DPAD_UP);
		press(host, KeyEvent.KEYCODE_DPAD_DOWN);
		press(host, KeyEvent.KEYCODE_DPAD_DOWN);
		number.setNum(9);
		press(host, KeyEvent.KEYCODE_DPAD_UP);
		// The first up gives 1, so the start value is 0; down gives 0, and a second down at 0
		// reports 0 again instead of wrapping to 9. Across setNum(9) and the last up, exactly one
		// more value is recorded, 9, so the value neither passes 9 nor wraps to 0.
		assertEquals(Arrays.asList(1, 0, 0, 9), values);
	}

	@Test
	public void imageLoadResGathersTheRecommendationPictures() {
		Aboutle123 host = start(Aboutle123.class);
		ArrayList<TopRecommend> list = TopRecommendData.getTopRecommendData().topRecommendList;
		ImageLoadRes res = new ImageLoadRes(host.getResources(), list);
		HashSet<Bitmap> pictures = new HashSet<>();
		// Each try downloads every picture again and passes only when none is null and the set of
		// them equals the first list.size() bitmaps held by res, order ignored.
		waitFor(() -> {
			pictures.clear();
			for (TopRecommend recommend : list) {
				pictures.add(AsyncImageLoader.downLoadBitmapFromURL(recommend.pic, false, null));
			}
			return !pictures.contains(null)
					&& pictures.equals(new HashSet<>(Arrays.asList(res.getmBitmaps()).subList(0, list.size())));
		});

		ArrayList<TopRecommend> thirteen = new ArrayList<>();
		for (int i = 0; i < 13; i++) {
			TopRecommend recommend = new TopRecommend();
			recommend.pic = "http://img.videosite.example/" + (4000 + i) + "_pic.png";
			thirteen.add(recommend);
		}
		// With 13 entries, the bitmap array has exactly 13 slots.
		assertEquals(13, new ImageLoadRes(host.getResources(), thirteen).getmBitmaps().length);
	}

	@Test
	public void topThreeShowsARecommendationWithoutItsType() throws Exception {
		Aboutle123 host = start(Aboutle123.class);
		// The first entry has no videoType; its cell must show 电视剧, while the entry with type 2
		// shows 电影.
		apiAnswers("{\"data\":[{\"albumId\":\"1\",\"name\":\"甲\"},{\"albumId\":\"2\",\"name\":\"乙\",\"videoType\":\"2\"},"
				+ "{\"albumId\":\"3\",\"name\":\"丙\",\"videoType\":\"3\"}]}");
		SearchRecommendTop3 top3 = placed(host, new SearchRecommendTop3(host, null));
		ViewGroup grid = top3.findViewById(R.id.agv_defaulttop);
		waitFor(() -> grid.getChildCount() > 0);
		assertEquals("电视剧", text(cell(grid, 0), R.id.tv_img_text_bottom));
		assertEquals("电影", text(cell(grid, 1), R.id.tv_img_text_bottom));
	}

	/**
	 * One page of 14 type-2 albums in the given order, fetched straight from the data layer.
	 */
	private static ArrayList<Album> films(String orderBy, int page) {
		AlbumListQueryParam param = new AlbumListQueryParam();
		param.vt = 2;
		param.orderBy = orderBy;
		param.pageSize = 14;
		return AlbumListData.getAlbumListDataEntity(param, page).albumList;
	}

	/** Page two seen and left, then the list replaced: next asks for the new list's page two. */
	@Test
	public void flipperForgetsThePagesOfAReplacedList() {
		Aboutle123 host = start(Aboutle123.class);
		AlbumGridViewFlipper flipper = placed(host, new AlbumGridViewFlipper(host, null));
		List<Boolean> loads = new ArrayList<>();
		// Each request to load a page is recorded with its next flag.
		flipper.setOnTurnPageHandler(next -> loads.add(next));
		flipper.setAdapter(new AlbumGridFlipperAdapter(3, new AlbumGridAdapter(host, films("playCount", 1))));
		flipper.addAdapter(2, new AlbumGridFlipperAdapter(3, new AlbumGridAdapter(host, films("playCount", 2))));
		flipper.findViewById(R.id.ibtn_next_page).performClick();
		flipper.findViewById(R.id.ibtn_pre_page).performClick();
		// Page two was already given through addAdapter, so going next and back loads nothing and
		// returns to page index 0.
		assertEquals(0, flipper.pageIndex);

		flipper.resetPageInfo();
		flipper.setAdapter(new AlbumGridFlipperAdapter(3, new AlbumGridAdapter(host, films("pickupTime", 1))));
		flipper.findViewById(R.id.ibtn_next_page).performClick();
		// After resetPageInfo and a new list, next must ask for a load exactly once, with true,
		// since the new list's page two is not known yet.
		assertEquals(Arrays.asList(true), loads);
	}

	@Test
	public void helpersGiveAnimationsToastsAndVisibility() {
		Aboutle123 host = start(Aboutle123.class);
		Animation slide = AnimationUtils.getPushLeftInAnima(host);
		// The push-left animation lasts 300 ms.
		assertEquals(300, slide.getDuration());
		Toast first = UIUtils.showToast(host, "一", (Toast) null);
		assertEquals("一", ShadowToast.getTextOfLatestToast());
		// Passing the earlier toast back gives null instead of a new Toast.
		assertNull(UIUtils.showToast(host, "二", first));
		// getVisible gives VISIBLE for "2" and GONE for "1" as its second argument.
		assertEquals(View.VISIBLE, SuggestListData.getVisible("x", "2"));
		assertEquals(View.GONE, SuggestListData.getVisible("x", "1"));
	}
}
