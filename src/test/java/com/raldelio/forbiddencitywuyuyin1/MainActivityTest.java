/*
 * Follows one activity from setup to destroy: it checks the full-screen, untitled window, then
 * that at 9 s the splash image still shows while ShareSDK already answers, then that at 10 s the
 * page is loaded, and finally that ShareSDK stops answering after the activity is destroyed.
 */
package com.raldelio.forbiddencitywuyuyin1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startShowsSplashForTenSecondsThenThePageWithShareSdkStarted() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

		// At 9 s the delayed swap has not yet run, so the content is still the ImageView; if it
		// had run, the cast on the next line would throw ClassCastException.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		ImageView splash = (ImageView) Page.content(main);
		assertEquals(R.drawable.splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
		// The ShareSDK stub gives a platform only between initSDK and stopSDK, so a non-null
		// result shows the SDK was started during setup.
		assertNotNull(ShareSDK.getPlatform(main, SinaWeibo.NAME));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("file:///android_asset/www/index.html", shadowOf((WebView) Page.content(main)).getLastLoadedUrl());

		controller.pause().stop().destroy();
		// Null here shows stopSDK ran somewhere in pause, stop or destroy.
		assertNull(ShareSDK.getPlatform(main, SinaWeibo.NAME));
	}
}
