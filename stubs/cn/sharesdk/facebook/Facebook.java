// Stand-in for ShareSDK's Facebook platform (a sign-in and sharing service that no registry here serves).
package cn.sharesdk.facebook;

public class Facebook {
	public static final String NAME = "Facebook";
}
