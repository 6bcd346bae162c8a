package tv.le123.com.dianxin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.CatalogueServer;
import tv.le123.com.dianxin.utitls.ui.GalleryFlow;

/**
 * Base of the app's tests: the stub catalogue API runs for each test class and the app reaches it
 * through the JVM's HTTP proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static CatalogueServer server;

	private static HttpServer answers;

	/** The controller of the screen that start() started last, for its lifecycle. */
	public static ActivityController<?> controller;

	@BeforeClass
	public static void startServer() throws Exception {
		server = CatalogueServer.start();
		server.useAsProxy();
	}

	@Before
	public void useServer() {
		server.useAsProxy();
	}

	/** Points the app at a port where nothing answers, as when the API is out of reach. */
	public static void apiDown() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		}
	}

	/** Points the app at a server that answers every request with this body. */
	public static void apiAnswers(String body) throws IOException {
		answers = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		answers.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		answers.start();
		System.setProperty("http.proxyPort", String.valueOf(answers.getAddress().getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		if (answers != null) {
			answers.stop(0);
		}
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			step();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Waits for the background tasks queued so far, which run one after another, and runs what
	 * they hand back; none is then left to end in the next test.
	 */
	public static void finishTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		step();
	}

	/** Runs the main looper through the next 10 ms of its clock. */
	public static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		AppTest.controller = controller;
		// Robolectric's clock stands still while its looper idles, so a scroll of the home
		// carousel started then would never end; it ends at once instead.
		GalleryFlow carousel = controller.get().findViewById(R.id.gallery);
		if (carousel != null) {
			carousel.setAnimationDuration(0);
		}
		T activity = controller.start().postCreate(null).resume().visible().topActivityResumed(true)
				.windowFocusChanged(true).get();
		trackFocus(activity);
		return activity;
	}

	/**
	 * Robolectric's Activity.getCurrentFocus answers a field of its own; the app reads it as
	 * Android gives it, the focused view of the window, so the field follows the window's focus.
	 */
	public static void trackFocus(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		shadowOf(activity).setCurrentFocus(decor.findFocus());
		decor.getViewTreeObserver().addOnGlobalFocusChangeListener((old, now) -> shadowOf(activity).setCurrentFocus(now));
	}

	/** Runs the looper through about this many milliseconds of the clock (animations, delays). */
	public static void settle(int millis) {
		for (int i = 0; i < millis / 10; i++) {
			step();
		}
	}

	/** True when a shown TextView under the view has this text. */
	public static boolean shows(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	/** The screen that an intent opens. */
	public static String screen(Intent intent) {
		return intent.getComponent().getShortClassName().replace(".activity.", "");
	}

	/**
	 * Presses a key of the remote: down and up, through the window's input stages, so that keys
	 * nothing handles move the focus as on the device.
	 */
	public static void press(Activity activity, int keyCode) {
		ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
		window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		step();
	}

	/** Waits until the latest toast has this text. */
	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The intent that the activity started last, after waiting for one. */
	public static Intent nextStarted(Activity activity) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** How many cells an AlbumGridView shows. */
	public static int cells(ViewGroup grid) {
		ViewGroup rows = (ViewGroup) grid.getChildAt(0);
		int count = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			count += ((ViewGroup) rows.getChildAt(i)).getChildCount();
		}
		return count;
	}

	/** The cells of an AlbumGridView: its rows' children in order. */
	public static View cell(ViewGroup grid, int index) {
		ViewGroup rows = (ViewGroup) grid.getChildAt(0);
		return ((ViewGroup) rows.getChildAt(index / 7)).getChildAt(index % 7);
	}
}
