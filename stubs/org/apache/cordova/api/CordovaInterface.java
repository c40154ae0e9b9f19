// Stand-in for Cordova 2.x's CordovaInterface (no registry serves Cordova 2.x): what plugins ask of their host.
package org.apache.cordova.api;

import android.content.Context;
import android.content.Intent;

public interface CordovaInterface {
	Context getContext();

	/** Starts an activity whose result goes to that plugin's onActivityResult. */
	void startActivityForResult(Plugin plugin, Intent intent, int requestCode);

	/** Hands a plugin's result to the page. */
	void sendResult(PluginResult result, String callbackId);
}
