// Stand-in for Cordova 2.x's DroidGap (no registry serves Cordova 2.x): an Activity that shows a
// splash, then the page in a WebView, creates the plugins of res/xml/config.xml and runs the page's
// exec calls on them.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

public class DroidGap extends Activity implements CordovaInterface {
	protected WebView appView;
	private final Map<String, Integer> integerProperties = new HashMap<String, Integer>();
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	private Plugin activityResultPlugin;

	/** Sets no content, so the subclass may still request window features. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadPlugins();
	}

	private void loadPlugins() {
		int configId = getResources().getIdentifier("config", "xml", getPackageName());
		try {
			XmlResourceParser xml = getResources().getXml(configId);
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG && xml.getName().equals("plugin")) {
					// This stub creates every listed plugin at activity creation, unlike Cordova
					// 2.x, whose PluginManager builds a plugin on its first call unless it is
					// marked onload.
					Plugin plugin = (Plugin) Class.forName(xml.getAttributeValue(null, "value")).newInstance();
					plugin.ctx = this;
					plugins.put(xml.getAttributeValue(null, "name"), plugin);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("res/xml/config.xml: " + e, e);
		}
	}

	public void setIntegerProperty(String name, int value) {
		integerProperties.put(name, value);
	}

	/** Shows the splashscreen property's drawable for time ms, then the page. */
	public void loadUrl(final String url, int time) {
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.addJavascriptInterface(this, "cordovaHost");
		// Here the splash replaces the content view until the delayed post; Cordova 2.x shows it
		// in a Dialog above the page instead.
		Integer splash = integerProperties.get("splashscreen");
		if (splash == null) {
			time = 0;
		} else {
			ImageView splashView = new ImageView(this);
			splashView.setImageResource(splash);
			splashView.setScaleType(ImageView.ScaleType.FIT_XY);
			setContentView(splashView);
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				setContentView(appView);
				appView.loadUrl(url);
			}
		}, time);
	}

	/** The page's call: runs the plugin's execute on a background thread. */
	@JavascriptInterface
	public void exec(String service, final String action, final String callbackId, final String argsJson) {
		// An unknown service gives null, so execute throws NullPointerException and the page gets
		// ERROR; Cordova 2.x answers CLASS_NOT_FOUND_EXCEPTION.
		final Plugin plugin = plugins.get(service);
		new Thread(new Runnable() {
			public void run() {
				try {
					sendResult(plugin.execute(action, new JSONArray(argsJson), callbackId), callbackId);
				} catch (Exception e) {
					sendResult(new PluginResult(PluginResult.Status.ERROR, e.toString()), callbackId);
				}
			}
		}).start();
	}

	public void sendResult(PluginResult result, String callbackId) {
		if (result == null || result.isSilent()) {
			return;
		}
		final String url = result.toJavascriptUrl(callbackId);
		runOnUiThread(new Runnable() {
			public void run() {
				appView.loadUrl(url);
			}
		});
	}

	public Context getContext() {
		return this;
	}

	public void startActivityForResult(Plugin plugin, Intent intent, int requestCode) {
		activityResultPlugin = plugin;
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (activityResultPlugin != null) {
			activityResultPlugin.onActivityResult(requestCode, resultCode, intent);
		}
	}
}
