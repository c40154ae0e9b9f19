// Stand-in for ShareSDK's SinaWeibo platform (a sign-in and sharing service that no registry here serves).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
