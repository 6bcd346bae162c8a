package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tv.le123.com.dianxin.activity.Aboutle123;
import tv.le123.com.dianxin.adapter.MainHorizontalItemAdapter;
import tv.le123.com.dianxin.entity.TopRecommend;
import tv.le123.com.dianxin.utitls.AnimationUtils;
import tv.le123.com.dianxin.utitls.AsyncImageLoader;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.data.ImageLoadRes;
import tv.le123.com.dianxin.utitls.data.SuggestListData;
import tv.le123.com.dianxin.utitls.data.TopRecommendData;
import tv.le123.com.dianxin.utitls.ui.BottomBar;
import tv.le123.com.dianxin.utitls.ui.MainHorizontalView;
import tv.le123.com.dianxin.utitls.ui.NumberSelectedView;
import tv.le123.com.dianxin.utitls.ui.SearchLogo;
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
		assertTrue(host.isFinishing());
		bar.init(false);
		assertEquals(View.GONE, bar.findViewById(R.id.btn_golastpage).getVisibility());
	}

	@Test
	public void searchLogoIconsOpenTheTopThree() {
		Aboutle123 host = start(Aboutle123.class);
		SearchLogo logo = placed(host, new SearchLogo(host, null));
		View second = logo.findViewById(R.id.leso2);
		waitFor(() -> second.getTag() != null);
		second.requestFocus();
		assertEquals(View.VISIBLE, logo.findViewById(R.id.leso22).getVisibility());
		second.performClick();
		assertEquals(((TopRecommend) second.getTag()).albumId, nextStarted(host).getStringExtra("INTENT_ALBUM_KEY"));
	}

	@Test
	public void tvVerticalViewListsThreeHotSeries() {
		Aboutle123 host = start(Aboutle123.class);
		TVverticalView tv = placed(host, new TVverticalView(host, null));
		waitFor(() -> "大明风云录".equals(text(tv, R.id.tv_item_1)));
		assertEquals("长安十二时", text(tv, R.id.tv_item_2));
		assertEquals("大明风云录 古装 东方卫视", text(tv, R.id.tv_title));
		tv.findViewById(R.id.tv_item_3).performClick();
		assertEquals("2002", nextStarted(host).getStringExtra("INTENT_ALBUM_KEY"));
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
		assertSame(third, changed.get(0));
		press(host, KeyEvent.KEYCODE_DPAD_LEFT);
		assertSame(fourth, changed.get(1));
		press(host, KeyEvent.KEYCODE_ENTER);
		assertEquals(Arrays.asList(fourth), clicked);
	}

	@Test
	public void numberSelectedViewStepsWithinOneDigit() {
		Aboutle123 host = start(Aboutle123.class);
		NumberSelectedView number = placed(host, new NumberSelectedView(host, null));
		List<Integer> values = new ArrayList<>();
		number.setDataChange((value, v) -> values.add(value));
		number.requestFocus();
		press(host, KeyEvent.KEYCODE_DPAD_UP);
		press(host, KeyEvent.KEYCODE_DPAD_DOWN);
		press(host, KeyEvent.KEYCODE_DPAD_DOWN);
		number.setNum(9);
		press(host, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(Arrays.asList(1, 0, 0, 9), values);
	}

	@Test
	public void imageLoadResGathersTheRecommendationPictures() {
		Aboutle123 host = start(Aboutle123.class);
		ArrayList<TopRecommend> list = TopRecommendData.getTopRecommendData().topRecommendList;
		ImageLoadRes res = new ImageLoadRes(host.getResources(), list);
		HashSet<Bitmap> pictures = new HashSet<>();
		waitFor(() -> {
			pictures.clear();
			for (TopRecommend recommend : list) {
				pictures.add(AsyncImageLoader.downLoadBitmapFromURL(recommend.pic, false, null));
			}
			return !pictures.contains(null)
					&& pictures.equals(new HashSet<>(Arrays.asList(res.getmBitmaps()).subList(0, list.size())));
		});
	}

	@Test
	public void helpersGiveAnimationsToastsAndVisibility() {
		Aboutle123 host = start(Aboutle123.class);
		Animation slide = AnimationUtils.getPushLeftInAnima(host);
		assertEquals(300, slide.getDuration());
		Toast first = UIUtils.showToast(host, "一", (Toast) null);
		assertEquals("一", ShadowToast.getTextOfLatestToast());
		assertNull(UIUtils.showToast(host, "二", first));
		assertEquals(View.VISIBLE, SuggestListData.getVisible("x", "2"));
		assertEquals(View.GONE, SuggestListData.getVisible("x", "1"));
	}
}
