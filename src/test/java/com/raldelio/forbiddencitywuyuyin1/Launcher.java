/*
 * Builds MainActivity through Robolectric's full create-start-resume lifecycle and prints the
 * window flags, the content view at start and the content view after ten seconds, with the URL it
 * loaded; it asserts nothing.
 */
package com.raldelio.forbiddencitywuyuyin1;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does, with Robolectric as the host, and prints what the screen shows. No test. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Window window = main.getWindow();
		System.out.println("window: full screen " + ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
				+ ", no title " + window.hasFeature(Window.FEATURE_NO_TITLE));
		System.out.println("at start: " + Page.content(main).getClass().getSimpleName() + " (splash)");
		// Moves the main looper's virtual clock 10 s, so delayed posts, such as the one that swaps
		// the splash for the WebView, run without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		View view = Page.content(main);
		// The URL comes from Robolectric's record of loads, since the page itself never renders; a
		// view that is not a WebView prints nothing after its name.
		System.out.println("after 10 s: " + view.getClass().getSimpleName() + " "
				+ (view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : ""));
	}
}
