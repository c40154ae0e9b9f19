package com.raldelio.cameraplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.raldelio.forbiddencitywuyuyin1.MainActivity;
import com.raldelio.forbiddencitywuyuyin1.Page;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ShareStatusPluginTest {
	private MainActivity main;

	@Before
	public void start() {
		main = Page.start();
	}

	private String call(String action, String... args) {
		return Page.answer(main, Page.exec(main, "ShareStatusPlugin", action, args));
	}

	private Platform signIn(String name, String platformName) {
		Platform platform = ShareSDK.getPlatform(main, platformName);
		platform.getDb().putUserName("alice");
		assertEquals("true,\"OK\",\"" + name + ",alice\",false)", call("oauth", name));
		return platform;
	}

	private void network(int type, NetworkInfo.State state) {
		ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
	}

	@Test
	public void currentInternetPrefersWifiThenMobile() {
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		assertEquals("true,\"OK\",\"2\",false)", call("currentInternet"));
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		assertEquals("true,\"OK\",\"1\",false)", call("currentInternet"));
		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		assertEquals("true,\"OK\",\"0\",false)", call("currentInternet"));
	}

	@Test
	public void oauthSignsInTheStoredAccountElseCancels() {
		signIn("sina", SinaWeibo.NAME);
		assertEquals("false,\"INVALID_ACTION\",\"cancel\",false)", call("oauth", "twitter"));
	}

	@Test
	public void noBindSignsOut() {
		Platform facebook = signIn("facebook", Facebook.NAME);
		assertEquals("true,\"OK\",\"facebook\",false)", call("noBind", "facebook"));
		assertFalse(facebook.isValid());
	}

	@Test
	public void shareStatusToCopiesAnAssetImageAndSharesTheText() throws Exception {
		Platform tencent = signIn("tengxun", TencentWeibo.NAME);
		assertEquals("true,\"OK\",\"tengxun\",false)",
				call("shareStatusTo", "tengxun", "hello", "file:///android_asset/www/iphone/share.png"));
		String copy = Environment.getExternalStorageDirectory() + main.getString(R.string.path_photo_share) + "share.png";
		assertEquals(copy, tencent.getLastShare().imagePath);
		assertEquals("hello", tencent.getLastShare().text);
		try (InputStream asset = main.getAssets().open("www/iphone/share.png")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(Paths.get(copy)));
		}

		call("shareStatusTo", "tengxun", "path", "/sdcard/photo.jpg");
		assertEquals("/sdcard/photo.jpg", tencent.getLastShare().imagePath);
		call("shareStatusTo", "tengxun", "no image", "file:///android_asset/www/iphone/missing.png");
		assertNull(tencent.getLastShare().imagePath);
		assertEquals("no image", tencent.getLastShare().text);
	}

	@Test
	public void shareToWechatWithoutItAnswersNowechat() {
		assertFalse(ShareSDK.getPlatform(main, "WechatMoments").isValid());
		assertEquals("false,\"ERROR\",\"nowechat\",false)", call("shareStatusTo", "wechat", "hi", "/sdcard/a.jpg"));
	}
}
