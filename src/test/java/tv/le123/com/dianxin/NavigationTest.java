/*
 * Clicks each bottom-bar button on the about screen and checks the screen it starts, and for the
 * list buttons the video type. Also checks that the about screen shows its text and hides its own
 * button.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import tv.le123.com.dianxin.activity.Aboutle123;

public class NavigationTest extends AppTest {

	@Test
	public void bottomBarButtonsOpenTheirScreens() {
		Aboutle123 about = start(Aboutle123.class);
		about.findViewById(R.id.iv_search).performClick();
		assertEquals("SearchActivity", screen(nextStarted(about)));
		int[] buttons = { R.id.iv_movie, R.id.iv_teleplay, R.id.iv_cartoon };
		// Types line up with the buttons: movie 2, teleplay 1, cartoon 3.
		int[] types = { 2, 1, 3 };
		for (int i = 0; i < buttons.length; i++) {
			about.findViewById(buttons[i]).performClick();
			Intent list = nextStarted(about);
			assertEquals("AlbumListActivity", screen(list));
			assertEquals(types[i], list.getIntExtra("INTENT_KEY_VT", -1));
		}
		about.findViewById(R.id.iv_le123).performClick();
		assertEquals("Aboutle123", screen(nextStarted(about)));
	}

	@Test
	public void aboutScreenShowsItsTextWithoutItsOwnButton() {
		Aboutle123 about = start(Aboutle123.class);
		assertTrue(shows(about, "关于乐123"));
		assertEquals(View.GONE, about.findViewById(R.id.iv_le123).getVisibility());
	}
}
