package com.raldelio.forbiddencitywuyuyin1;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.Robolectric;

/** Test helper: starts the app and plays the page's part, whose script Robolectric doesn't run. */
public final class Page {
	/**
	 * Shared by all tests in the JVM and never reset, so each callback id differs.
	 */
	private static int calls;

	public static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		return main;
	}

	public static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The page's call; returns its callback id. */
	public static String exec(MainActivity main, String service, String action, String... args) {
		// Pre-increment: the first call gives cb1.
		String callbackId = "cb" + ++calls;
		main.exec(service, action, callbackId, new JSONArray(Arrays.asList(args)).toString());
		return callbackId;
	}

	/** What reached the page for that call: ok,"STATUS","message",keepCallback) */
	public static String answer(MainActivity main, String callbackId) {
		String prefix = "javascript:cordova.callback(\"" + callbackId + "\",";
		// exec answers from a background thread by way of the main thread, so wait; String.valueOf
		// turns a null URL into "null" rather than failing.
		await(() -> String.valueOf(shadowOf((WebView) content(main)).getLastLoadedUrl()).startsWith(prefix));
		return shadowOf((WebView) content(main)).getLastLoadedUrl().substring(prefix.length());
	}

	/** The activity that the given one started for a result, once the main thread has started it. */
	public static Intent started(Activity activity) {
		Intent[] intent = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
		// one-slot array.
		await(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** A touch event with one pointer a pair of coordinates. */
	public static void touch(View view, int action, float... xy) {
		// Four values give two pointers; an odd last value is dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Runs the main thread until the condition holds, for 5 s at most. */
	public static void await(BooleanSupplier condition) {
		// 500 rounds of 10 ms sleep make the 5 s; time spent idling comes on top.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}
}
