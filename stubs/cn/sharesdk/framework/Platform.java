// Stand-in for ShareSDK's Platform (a sign-in and sharing service that no registry here serves):
// signs in the account stored in its PlatformDb and keeps the last post; no network, listeners are
// called back at once.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;

	public static class ShareParams {
		public String text;
		public String imagePath;
	}

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean signedIn;
	private ShareParams lastShare;

	Platform(String name) {
		this.name = name;
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void authorize() {
		signedIn = db.getUserName() != null;
		if (signedIn) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		} else {
			listener.onCancel(this, ACTION_AUTHORIZING);
		}
	}

	public boolean isValid() {
		return signedIn;
	}

	public void removeAccount() {
		signedIn = false;
	}

	public void share(ShareParams params) {
		if (signedIn) {
			lastShare = params;
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		} else {
			listener.onError(this, ACTION_SHARE, new IllegalStateException(name + ": not signed in"));
		}
	}

	/** The last post that share() completed. */
	public ShareParams getLastShare() {
		return lastShare;
	}
}
