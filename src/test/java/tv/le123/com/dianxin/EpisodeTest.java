/*
 * Drives the episode picker that the detail screen of title 2002 opens, using D-pad keys on a
 * two-digit episode field. Checks the text of the selected episode, the toast for an episode that
 * is absent, and the cancel path. Checks that the chosen episode reaches the player by passing the
 * picker's activity result back to the detail screen, which then starts PlayActivity.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;

import tv.le123.com.dianxin.activity.DetailInfoActivity1;
import tv.le123.com.dianxin.activity.DialogActivity;

public class EpisodeTest extends AppTest {

	/** The episode picker of 都市晚风: 12 of 30 episodes out, the third missing. */
	private static DialogActivity picker(DetailInfoActivity1 detail) {
		// The click only records an intent on the detail screen. start builds the picker from it,
		// and settle gives the focus time to land on the units digit, where the key traces below
		// begin.
		detail.findViewById(R.id.btn_choose_episode).performClick();
		DialogActivity picker = start(DialogActivity.class, nextStarted(detail));
		settle(100);
		assertTrue(picker.findViewById(R.id.episode_single).isFocused());
		return picker;
	}

	@Test
	public void digitsStepWithinTheEpisodesOutAndPlayPlaysThatEpisode() {
		DetailInfoActivity1 detail = DetailTest.loaded("2002");
		DialogActivity picker = picker(detail);
		assertEquals("都市晚风", text(picker, R.id.tv_video_name));
		assertEquals("（更新至12集）", text(picker, R.id.tv_total));
		assertEquals("已选择第1集", text(picker, R.id.tv_current_select_episode));
		// Down on episode 1 leaves it at 1, so the count stops at the first episode.
		press(picker, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("已选择第1集", text(picker, R.id.tv_current_select_episode));
		// Up makes the units 2, and Left moves to the tens digit. Up there then sets the tens to
		// 1, giving 12, the last episode out.
		press(picker, KeyEvent.KEYCODE_DPAD_UP);
		press(picker, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(picker.findViewById(R.id.episode_ten).isFocused());
		press(picker, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("已选择第12集", text(picker, R.id.tv_current_select_episode));
		// 22 would pass the 12 episodes out.
		press(picker, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("已选择第12集", text(picker, R.id.tv_current_select_episode));
		// Right returns to the units digit, and Down turns 12 into 11.
		press(picker, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(picker, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("已选择第11集", text(picker, R.id.tv_current_select_episode));

		// Right from the digits reaches 播放; Enter plays the episode picked.
		press(picker, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(picker.findViewById(R.id.btn_episode_play).isFocused());
		press(picker, KeyEvent.KEYCODE_ENTER);
		assertTrue(picker.isFinishing());
		// Handing the picker's RESULT_OK intent to the detail screen is what makes it start
		// playback, so the next started intent is the player's.
		shadowOf(detail).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// The played URL ends in the picked episode number, 11.
		assertEquals("http://localhost/qysite/2002/11", PlayTest.played(nextStarted(detail)));
	}

	@Test
	public void missingEpisodeToastsAndCancelReturnsNoUrl() {
		DialogActivity picker = picker(DetailTest.loaded("2002"));
		// Two Ups from episode 1 give 3, the episode that is missing.
		press(picker, KeyEvent.KEYCODE_DPAD_UP);
		press(picker, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("已选择第3集", text(picker, R.id.tv_current_select_episode));
		picker.findViewById(R.id.btn_episode_play).performClick();
		waitForToast("您所选择的集数缺失");
		// A missing episode only toasts, and the dialog stays open for another pick.
		assertFalse(picker.isFinishing());
		picker.findViewById(R.id.btn_episode_cancle).performClick();
		assertTrue(picker.isFinishing());
		// Cancel finishes the dialog with a result intent that holds no play URL.
		assertNull(shadowOf(picker).getResultIntent().getStringExtra(DialogActivity.PLAYURL));
	}
}
