// Stand-in for Cordova 2.x's Plugin base class (no registry serves Cordova 2.x).
package org.apache.cordova.api;

import android.content.Intent;

import org.json.JSONArray;

public abstract class Plugin {
	/** The host activity, set by DroidGap when it creates the plugin. */
	public CordovaInterface ctx;

	/** Runs on a background thread; the returned result goes to the page. */
	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	public void success(PluginResult result, String callbackId) {
		ctx.sendResult(result, callbackId);
	}

	public void error(PluginResult result, String callbackId) {
		ctx.sendResult(result, callbackId);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
