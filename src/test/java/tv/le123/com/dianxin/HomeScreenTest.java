package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.le123.com.dianxin.activity.DetailInfoActivity1;
import tv.le123.com.dianxin.activity.MainHorizontalActivityNew;
import tv.le123.com.dianxin.utitls.ui.GalleryFlow;

public class HomeScreenTest extends AppTest {

	@Test
	public void carouselShowsRecommendationsAndEnterOpensDetail() {
		MainHorizontalActivityNew home = start(MainHorizontalActivityNew.class,
				new Intent(RuntimeEnvironment.getApplication(), MainHorizontalActivityNew.class));
		GalleryFlow gallery = home.findViewById(R.id.gallery);
		waitFor(() -> gallery.getAdapter() != null && text(home, R.id.tv_title).length() > 0);
		System.out.println("title=" + text(home, R.id.tv_title) + " point=" + text(home, R.id.tv_point) + " desc=" + text(home, R.id.tv_shortdesc));
		home.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent detail = nextStarted(home);
		assertEquals(DetailInfoActivity1.class.getName(), detail.getComponent().getClassName());
		assertNotNull(detail.getStringExtra("INTENT_ALBUM_KEY"));
	}
}
