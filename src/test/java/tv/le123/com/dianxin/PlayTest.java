/*
 * Checks that playing a title loads its site URL in the player's WebView with JavaScript on. It
 * covers the play button and a click on a site label, and gives played to EpisodeTest for the
 * episode path.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;

import tv.le123.com.dianxin.activity.DetailInfoActivity1;
import tv.le123.com.dianxin.activity.PlayActivity;

public class PlayTest extends AppTest {

	/**
	 * Starts PlayActivity from the given intent and returns the last URL loaded in its WebView,
	 * after asserting that JavaScript is enabled.
	 */
	static String played(Intent intent) {
		assertEquals("PlayActivity", screen(intent));
		PlayActivity play = start(PlayActivity.class, intent);
		WebView web = play.findViewById(R.id.webview);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void playButtonPlaysTheTitlesFirstUrl() {
		DetailInfoActivity1 detail = DetailTest.loaded("1001");
		detail.findViewById(R.id.btn_start).performClick();
		assertEquals("http://localhost/lesite/1001/1", played(nextStarted(detail)));
	}

	@Test
	public void filmSiteLabelPlaysThatSite() {
		DetailInfoActivity1 detail = DetailTest.loaded("1001");
		((ViewGroup) detail.findViewById(R.id.layout_definition)).getChildAt(1).performClick();
		assertEquals("http://localhost/qysite/1001/1", played(nextStarted(detail)));
	}
}
