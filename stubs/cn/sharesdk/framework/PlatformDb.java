// Stand-in for ShareSDK's PlatformDb (a sign-in and sharing service that no registry here serves):
// the account stored for one platform.
package cn.sharesdk.framework;

public class PlatformDb {
	private String userName;

	public String getUserName() {
		return userName;
	}

	/** The account that authorize() signs in; only a test puts one here, as no network is reached. */
	public void putUserName(String userName) {
		this.userName = userName;
	}
}
