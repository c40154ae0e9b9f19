// Stand-in for ShareSDK's WechatMoments platform (a sign-in and sharing service that no registry here serves).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
