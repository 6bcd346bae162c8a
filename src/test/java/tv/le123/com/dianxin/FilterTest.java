/*
 * Exercises the film list's filter dialog: opening it from the filter button, stepping its
 * category, area and year pickers, and returning its result to the list. The dialog is started by
 * hand from the recorded intent, and its result is fed back with receiveResult. Checks cover the
 * reloaded grid, the page info and the summary of chosen values. They also cover the toast on an
 * empty result and keeping the last filter that gave results, the single prompt popup, and the
 * toast when the API is down.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.le123.com.dianxin.activity.AlbumListActivity;
import tv.le123.com.dianxin.activity.MyDialogActivity;
import tv.le123.com.dianxin.utitls.ui.AlbumGridViewFlipper;
import tv.le123.com.dianxin.utitls.ui.StoreyLayout;

public class FilterTest extends AppTest {

	/**
	 * Focuses the filter button, unless it has the focus still, presses Enter and starts the one
	 * dialog that this opens; the prompt popup goes with it.
	 */
	private static MyDialogActivity openFilter(AlbumListActivity list) {
		View filter = list.findViewById(R.id.btn_storey_album);
		// The prompt popup is checked only when the focus is freshly given; a button that kept the
		// focus shows no new popup.
		if (!filter.isFocused()) {
			filter.requestFocus();
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		}
		press(list, KeyEvent.KEYCODE_ENTER);
		Intent intent = nextStarted(list);
		// Exactly one activity may start; a second pending intent would mean Enter opened the
		// dialog twice.
		assertNull(shadowOf(list).peekNextStartedActivity());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals("MyDialogActivity", screen(intent));
		// videoType 2 is the film type that AlbumListTest.open(2) lists.
		assertEquals(2, intent.getIntExtra("videoType", 0));
		return start(MyDialogActivity.class, intent);
	}

	/**
	 * Clicks confirm, then passes the dialog's RESULT_OK intent to the list, which starts the
	 * list's reload with the new filter.
	 */
	private static void confirm(AlbumListActivity list, MyDialogActivity dialog) {
		dialog.findViewById(R.id.storey_btn_confirm).performClick();
		assertTrue(dialog.isFinishing());
		shadowOf(list).receiveResult(dialog.getIntent(), Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
	}

	@Test
	public void filterReloadsTheListAndAnEmptyResultRestoresTheLastGoodFilter() {
		AlbumListActivity list = AlbumListTest.open(2);
		AlbumGridViewFlipper hot = AlbumListTest.hotFilms(list);

		MyDialogActivity dialog = openFilter(list);
		StoreyLayout category = dialog.findViewById(R.id.store_cateroy);
		// The category picker fills asynchronously; stepping before its first value shows would
		// test an empty picker. Right then moves from all to action.
		waitFor(() -> "全部".equals(category.getBtnText()));
		press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("动作", category.getBtnText());
		confirm(list, dialog);
		waitFor(() -> "1/1页".equals(text(list, R.id.tv_pageinfo_hot)));
		assertEquals("长风万里行", text(cell(AlbumListTest.shownGrid(hot), 0), R.id.tv_img_text));
		assertEquals("您已选择", text(list, R.id.tv_storey_guding));
		// The summary joins category, area and year with four spaces; area and year are still all.
		assertEquals("动作    全部    全部", text(list, R.id.tv_storey_selectcontent));

		// OK again on the filter button, which keeps the focus: the dialog reopens where it was
		// left; no film is from this year.
		assertTrue(list.findViewById(R.id.btn_storey_album).isFocused());
		MyDialogActivity again = openFilter(list);
		assertNotNull(again.getIntent().getStringArrayListExtra("yearsList"));
		assertEquals("动作", ((StoreyLayout) again.findViewById(R.id.store_cateroy)).getBtnText());
		// Two Downs go from category through area to the year picker.
		press(again, KeyEvent.KEYCODE_DPAD_DOWN);
		press(again, KeyEvent.KEYCODE_DPAD_DOWN);
		StoreyLayout year = again.findViewById(R.id.store_year);
		assertTrue(year.isFocused());
		press(again, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Right from all picks the current year, so the expected text is read from the clock
		// rather than fixed.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), year.getBtnText());
		confirm(list, again);
		waitForToast("搜索无结果");
		// After the empty result, summary and page count still show the action filter's single
		// page.
		assertEquals("动作    全部    全部", text(list, R.id.tv_storey_selectcontent));
		assertEquals("1/1页", text(list, R.id.tv_pageinfo_hot));
	}

	@Test
	public void emptyFilterLeavesTheShownListItsOwnPreload() {
		AlbumListActivity list = AlbumListTest.open(2);
		AlbumGridViewFlipper hot = AlbumListTest.hotFilms(list);
		// pageDataMap keys count from zero (key 2 below is the third page), so key 1 means the
		// second page has been preloaded before the filter opens.
		waitFor(() -> hot.pageDataMap.containsKey(1));
		MyDialogActivity dialog = openFilter(list);
		StoreyLayout year = dialog.findViewById(R.id.store_year);
		waitFor(() -> "全部".equals(year.getBtnText()));
		press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
		press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
		// Down, Down, Right sets the year to the current one, a filter with no films.
		press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
		confirm(list, dialog);
		waitForToast("搜索无结果");
		hot.findViewById(R.id.ibtn_next_page).performClick();
		// The list still pages through the unfiltered three pages after the empty result.
		assertEquals("2/3页", text(list, R.id.tv_pageinfo_hot));
		// The third page is loaded ahead with the filter that the list shows.
		waitFor(() -> hot.pageDataMap.containsKey(2));
	}

	@Test
	public void clickAfterTheFocusLeavesOnePrompt() {
		AlbumListActivity list = AlbumListTest.open(2);
		AlbumListTest.hotFilms(list);
		View filter = list.findViewById(R.id.btn_storey_album);
		filter.requestFocus();
		// The popup shown on focus is kept, so the click can be checked to hide it while a new one
		// shows: one prompt at a time.
		PopupWindow focusPrompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		filter.performClick();
		assertFalse(focusPrompt.isShowing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void unchangedOrCancelledFilterKeepsTheList() {
		AlbumListActivity list = AlbumListTest.open(2);
		AlbumListTest.hotFilms(list);
		MyDialogActivity dialog = openFilter(list);
		waitFor(() -> "全部".equals(((StoreyLayout) dialog.findViewById(R.id.store_year)).getBtnText()));
		dialog.findViewById(R.id.storey_btn_confirm).performClick();
		// With nothing changed, isChanged is false; the default of true makes a missing extra fail
		// the check.
		assertFalse(shadowOf(dialog).getResultIntent().getBooleanExtra("isChanged", true));

		MyDialogActivity cancelled = openFilter(list);
		// Back finishes the dialog without a category in its result.
		press(cancelled, KeyEvent.KEYCODE_BACK);
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getResultIntent().getStringExtra("category"));
		shadowOf(list).receiveResult(cancelled.getIntent(), Activity.RESULT_CANCELED, shadowOf(cancelled).getResultIntent());
		// A cancelled result leaves the list on its first of three pages.
		assertEquals("1/3页", text(list, R.id.tv_pageinfo_hot));
	}

	@Test
	public void newTabIsFilteredWithTheRemote() {
		AlbumListActivity list = AlbumListTest.open(2);
		AlbumListTest.hotFilms(list);
		// Left from the hot tab moves the list to the newest tab.
		press(list, KeyEvent.KEYCODE_DPAD_LEFT);
		AlbumGridViewFlipper newest = list.findViewById(R.id.gridviewflipper_new);
		waitFor(() -> "1/3页".equals(text(list, R.id.tv_pageinfo_new)));
		press(list, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(list.findViewById(R.id.btn_storey_album).isFocused());
		// The dialog is opened here without openFilter, so the popup and videoType checks are not
		// made.
		press(list, KeyEvent.KEYCODE_ENTER);
		Intent intent = nextStarted(list);
		MyDialogActivity dialog = start(MyDialogActivity.class, intent);
		waitFor(() -> "全部".equals(((StoreyLayout) dialog.findViewById(R.id.store_cateroy)).getBtnText()));
		press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
		// After Right picks action, three Downs and a Left reach a button that finishes the dialog
		// on Enter.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_ENTER }) {
			press(dialog, key);
		}
		assertTrue(dialog.isFinishing());
		shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		waitFor(() -> "1/1页".equals(text(list, R.id.tv_pageinfo_new)));
		// The reload keeps the newest tab on show instead of going back to the hot tab.
		assertSame(newest, ((ViewFlipper) list.findViewById(R.id.viewflipper)).getCurrentView());
		assertEquals("长风万里行", text(cell(AlbumListTest.shownGrid(newest), 0), R.id.tv_img_text));
		assertEquals("动作    全部    全部", text(list, R.id.tv_storey_selectcontent));
	}

	/** The films' areas: "全部" and five areas, fewer than the picker's nine buttons. */
	@Test
	public void shortPickerStepsThroughItsRealValuesOnly() {
		AlbumListActivity list = AlbumListTest.open(2);
		AlbumListTest.hotFilms(list);
		MyDialogActivity dialog = openFilter(list);
		StoreyLayout area = dialog.findViewById(R.id.store_area);
		waitFor(() -> "全部".equals(area.getBtnText()));
		press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(area.isFocused());
		// Six Rights walk all six values and wrap once; six Lefts walk back. Each step checks that
		// no empty text is in the first six slots, since the nine buttons hold only six values.
		List<String> right = new ArrayList<>(), left = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
			right.add(area.getBtnText());
			assertFalse(area.getList().subList(0, 6).contains(""));
		}
		for (int i = 0; i < 6; i++) {
			press(dialog, KeyEvent.KEYCODE_DPAD_LEFT);
			left.add(area.getBtnText());
			assertFalse(area.getList().subList(0, 6).contains(""));
		}
		assertEquals(Arrays.asList("内地", "香港", "美国", "韩国", "日本", "全部"), right);
		// Left runs the same areas in reverse, wrapping from all back to the last area first.
		assertEquals(Arrays.asList("日本", "韩国", "美国", "香港", "内地", "全部"), left);
	}

	@Test
	public void failedListLoadShowsAToast() throws Exception {
		AlbumListActivity list = AlbumListTest.open(2);
		AlbumListTest.hotFilms(list);
		// The API is taken down after the list has loaded, so only the fetch that the filter
		// dialog leads to fails and shows the toast.
		apiDown();
		openFilter(list);
		waitForToast("获取数据失败");
	}
}
