package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import tv.le123.com.dianxin.activity.Aboutle123;
import tv.le123.com.dianxin.utitls.LocationUtils;

public class TitleBarTest extends AppTest {

	@Test
	public void showsCityAndClock() {
		LocationUtils.cityName = "上海";
		Aboutle123 about = start(Aboutle123.class);
		assertEquals("上海", text(about, R.id.tv_position));
		waitFor(() -> text(about, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(View.VISIBLE, about.findViewById(R.id.layout_info).getVisibility());
		assertTrue(about.findViewById(R.id.img_title).getBackground() != null);
	}
}
