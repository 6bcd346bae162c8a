/*
 * The README's start command: starts the stub catalogue API and the app's launcher activity under
 * Robolectric (the Android host here), lets the recommendations load, prints the screen's visible
 * texts and writes a picture of the screen to target/home.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
package stub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.le123.com.dianxin.AppTest;
import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.activity.MainHorizontalActivityNew;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		CatalogueServer server = CatalogueServer.start();
		server.useAsProxy();
		Activity home = AppTest.start(MainHorizontalActivityNew.class);
		TextView title = home.findViewById(R.id.tv_title);
		long end = System.currentTimeMillis() + 20000;
		// Let the recommendations and their posters load.
		while (System.currentTimeMillis() < end && (title.getText().length() == 0 || System.currentTimeMillis() < end - 17000)) {
			AppTest.step();
			Thread.sleep(20);
		}
		View screen = home.getWindow().getDecorView();
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/home.png");
		server.stop();
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
