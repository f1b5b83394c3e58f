package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.zentarix.ebook.GuidePage_;
import org.zentarix.ebook.MainActivity_;
import org.zentarix.ebook.R;

import server.StubServer;

/**
 * Host side: starts the app under Robolectric as a device would, from its launcher GuidePage_
 * through StartPage_ to MainActivity_, against the stub server. Run by the README's start
 * command; tests use launch() and next() to drive the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/** Launches the app; on a first run it swipes to the last guide page and taps "立即体验". */
	public static MainActivity_ launch() {
		GuidePage_ guide = Robolectric.buildActivity(GuidePage_.class).setup().get();
		if (!guide.isFinishing()) {
			tapStart(guide);
		}
		next();
		idle(1100);
		return (MainActivity_) next();
	}

	public static boolean tapStart(GuidePage_ guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidepage);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		idle(0);
		return clickText(guide.getWindow().getDecorView(), "立即体验");
	}

	/** Builds and shows the activity the app started last, as the system would. */
	public static Activity next() {
		idle(0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper's due tasks, advancing its clock by the given milliseconds. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the first shown view whose text is the given one. */
	public static boolean clickText(View root, String text) {
		if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (clickText(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static void texts(View v, StringBuilder out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The start: the app's first screen once the store home has loaded, printed and saved as PNG. */
	@Test
	public void start() throws Exception {
		StubServer.start();
		MainActivity_ main = launch();
		for (int i = 0; i < 40; i++) {
			idle(100);
			Thread.sleep(50);
		}
		View screen = main.getWindow().getDecorView();
		StringBuilder shown = new StringBuilder();
		texts(screen, shown);
		System.out.println("Screen shows: " + shown);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved " + png.getAbsolutePath());
	}
}
