/*
 * Runs the app as a full-screen Cordova web view that shows a splash image while loading the
 * bundled index page, with ShareSDK started on creation and stopped on destroy.
 */
package com.raldelio.forbiddencitywuyuyin1;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import org.apache.cordova.DroidGap;

public class MainActivity extends DroidGap {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setIntegerProperty("splashscreen", R.drawable.splash);
		// The second argument keeps the splash screen up for at most 10000 milliseconds while the
		// page loads.
		super.loadUrl("file:///android_asset/www/index.html", 10000);
		ShareSDK.initSDK(this);
	}

	@Override
	public void onDestroy() {		
 		// ShareSDK is stopped before the superclass tears the activity down.
 		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
}
