// Stand-in for ShareSDK's TencentWeibo platform (a sign-in and sharing service that no registry here serves).
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
