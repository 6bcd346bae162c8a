package tv.le123.com.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import tv.le123.com.dianxin.activity.Aboutle123;
import tv.le123.com.dianxin.utitls.LocationUtils;

public class TitleBarTest extends AppTest {

	/** Makes each new Handler() slow to create, so a clock tick that comes first is seen. */
	@Implements(Handler.class)
	public static class SlowHandlerShadow {
		@RealObject
		private Handler handler;

		@Implementation
		protected void __constructor__() throws InterruptedException {
			Thread.sleep(100);
			Shadow.invokeConstructor(Handler.class, handler);
		}
	}

	/**
	 * The clock shows its first tick; the next comes 25 s later, after waitFor gives up. The shadow
	 * needs a sandbox whose Handlers are all made under it: a package list of its own gives one.
	 */
	@Test
	@Config(shadows = SlowHandlerShadow.class, instrumentedPackages = "stub")
	public void showsCityAndClock() {
		LocationUtils.cityName = "上海";
		Aboutle123 about = start(Aboutle123.class);
		assertEquals("上海", text(about, R.id.tv_position));
		waitFor(() -> text(about, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(View.VISIBLE, about.findViewById(R.id.layout_info).getVisibility());
		assertTrue(about.findViewById(R.id.img_title).getBackground() != null);
	}
}
