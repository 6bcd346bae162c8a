/*
 * Checks the offline path: with no active network the about screen flags itself offline, shows a
 * dialog whose button returns to the home screen, and hides its title-bar info. With the network
 * up, no dialog shows.
 */
package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.le123.com.dianxin.activity.Aboutle123;
import tv.le123.com.dianxin.activity.BaseActivity;

public class OfflineTest extends AppTest {

	private static void goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info is the state the app reads as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	@Test
	public void offlineDialogGoesBackHomeSayingTheNetworkIsDown() {
		goOffline();
		Aboutle123 about = start(Aboutle123.class);
		assertFalse(about.isNetAvaible);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络不好用，请查看网络连接.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent home = nextStarted(about);
		assertEquals("MainHorizontalActivityNew", screen(home));
		// The home intent carries false for network availability; the default of true makes a
		// missing extra fail.
		assertFalse(home.getBooleanExtra(BaseActivity.INTENT_KEY_NETAVAIBLE, true));
		// CLEAR_TOP with SINGLE_TOP returns to a home screen that is already running instead of
		// stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
	}

	@Test
	public void onlineScreenShowsNoDialog() {
		Aboutle123 about = start(Aboutle123.class);
		assertTrue(about.isNetAvaible);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void titleBarHidesItsInfoOffline() {
		goOffline();
		Aboutle123 about = start(Aboutle123.class);
		// The info view is hidden after start, so the test waits for it.
		waitFor(() -> about.findViewById(R.id.layout_info).getVisibility() == View.INVISIBLE);
	}
}
