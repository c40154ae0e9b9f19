// Stand-in for ShareSDK's Twitter platform (a sign-in and sharing service that no registry here serves).
package cn.sharesdk.twitter;

public class Twitter {
	public static final String NAME = "Twitter";
}
