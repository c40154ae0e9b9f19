// Stand-in for Cordova 2.x's PluginResult (no registry serves Cordova 2.x).
package org.apache.cordova.api;

import org.json.JSONObject;

public class PluginResult {
	public enum Status { NO_RESULT, OK, INVALID_ACTION, ERROR }

	private final Status status;
	private final String message;
	private boolean keepCallback = false;

	public PluginResult(Status status) {
		this(status, null);
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}

	/** Nothing reaches the page for NO_RESULT with keepCallback: a later result answers. */
	public boolean isSilent() {
		return status == Status.NO_RESULT && keepCallback;
	}

	/** The page's callback: cordova.callback(id, ok, status, message, keepCallback). */
	public String toJavascriptUrl(String callbackId) {
		return "javascript:cordova.callback(" + JSONObject.quote(callbackId) + "," + (status == Status.OK)
				+ ",\"" + status + "\"," + JSONObject.quote(message == null ? "" : message) + "," + keepCallback + ")";
	}
}
