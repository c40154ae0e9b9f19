/*
 * Answers JavaScript calls from a Cordova page about network state and about social-platform
 * login, logout and sharing through ShareSDK. execute dispatches on the action string. The network
 * check and logout answer at once, while login and share start asynchronous ShareSDK work whose
 * listener later sends success or error against the saved callbackId. For those two, the method
 * returns NO_RESULT with the callback kept open so the later answer can still reach the page. Each
 * platform branch maps the page's names sina, tengxun, wechat, twitter and facebook to ShareSDK
 * platform names.
 */
package com.raldelio.cameraplugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

public class ShareStatusPlugin extends Plugin {
	/**
	 * Shared by every call and listener; each branch sets it just before sending it back.
	 */
	String strResult="";
	@Override
	public PluginResult execute(String action, JSONArray args, final String callbackId) { 
		try {
			if (action.equals("currentInternet")) {
			    // Result codes: 2 when Wi-Fi is connected, else 1 when mobile data is, else 0;
			    // Wi-Fi is checked first, so it wins when both are up.
			    String netWorkState="0";
			    Context cxt=this.ctx.getContext();
				ConnectivityManager manager=(ConnectivityManager)cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				//如果同时有WiFi和移动网络连接时，优先进行WiFi的传送
				if(wifi!=null&&wifi.getState()==NetworkInfo.State.CONNECTED)     
					netWorkState="2";
				else if(gprs!=null&&gprs.getState()==NetworkInfo.State.CONNECTED)
					netWorkState="1"; 
                return new PluginResult(PluginResult.Status.OK,netWorkState);
			} 
			else if (action.equals("oauth")) {
				// args[0] is the page's platform name; it is final so the listener below can put
				// it in the reply.
				final String platformName=args.getString(0);
				   String innerPlatformName= null;
				   if(platformName.equals("sina")){
					   innerPlatformName=SinaWeibo.NAME;
				   }
				   else if(platformName.equals("tengxun")){
					   innerPlatformName=TencentWeibo.NAME;
				   }
				   else if(platformName.equals("wechat")){
					   innerPlatformName=WechatMoments.NAME;
				   }
				   else if(platformName.equals("twitter")){
					   innerPlatformName=Twitter.NAME;
				   }
				   else if(platformName.equals("facebook")){
					   innerPlatformName=Facebook.NAME;
				   } 
				 // An unknown name leaves innerPlatformName null and passes null to getPlatform.
				 final Platform platform = ShareSDK.getPlatform(this.ctx.getContext(), innerPlatformName); 
				 platform.SSOSetting(true); 
				 
				   platform.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onCancel(Platform plat,
								int platformAction) { 
							// Cancel is reported through error with INVALID_ACTION, so the page
							// can tell it from a real failure, which uses ERROR.
							strResult = "cancel";
							ShareStatusPlugin.this.error(new PluginResult(
									PluginResult.Status.INVALID_ACTION, strResult),
									callbackId);
						}

						@Override
						public void onComplete(Platform plat,
								int platformAction, HashMap<String, Object> result) {
							   // On success the reply is the page's platform name and the
							   // account's user name joined by a comma, such as sina,<user>.
							   String userName=platform.getDb().getUserName();
							   strResult = platformName+","+userName;
							    ShareStatusPlugin.this.success(new PluginResult(PluginResult.Status.OK,
									strResult), callbackId);
						}

						@Override
						public void onError(Platform plat,
								int platformAction, Throwable error) { 
							strResult = "";
							ShareStatusPlugin.this.error(new PluginResult(
									PluginResult.Status.ERROR, strResult), callbackId);
						}
					   
			  });
				   // authorize returns before the outcome is known; the reply comes from the
				   // listener, and execute falls through to the kept NO_RESULT.
				   platform.authorize();
		 } 
			else if (action.equals("noBind")) {
				final String platformName=args.getString(0);
				   String innerPlatformName= null;
				   if(platformName.equals("sina")){
					   innerPlatformName=SinaWeibo.NAME;
				   }
				   else if(platformName.equals("tengxun")){
					   innerPlatformName=TencentWeibo.NAME;
				   }
				   else if(platformName.equals("wechat")){
					   innerPlatformName=WechatMoments.NAME;
				   }
				   else if(platformName.equals("twitter")){
					   innerPlatformName=Twitter.NAME;
				   }
				   else if(platformName.equals("facebook")){
					   innerPlatformName=Facebook.NAME;
				   } 
				 final Platform platform = ShareSDK.getPlatform(this.ctx.getContext(), innerPlatformName); 
				 platform.SSOSetting(true); 
				 // Clears any stored authorization before the listener is attached; no authorize
				 // or share follows in this branch, so the call is answered here.
				 if(	 platform.isValid())
					 platform.removeAccount(); 
				   platform.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onCancel(Platform plat,
								int platformAction) { 
							strResult = "cancel";
							ShareStatusPlugin.this.error(new PluginResult(
									PluginResult.Status.INVALID_ACTION, strResult),
									callbackId);
						}

						@Override
						public void onComplete(Platform plat,
								int platformAction, HashMap<String, Object> result) {
							    strResult = platformName;
							    ShareStatusPlugin.this.success(new PluginResult(PluginResult.Status.OK,
									strResult), callbackId);
						}

						@Override
						public void onError(Platform plat,
								int platformAction, Throwable error) { 
							ShareStatusPlugin.this.error(new PluginResult(
									PluginResult.Status.ERROR, strResult), callbackId);
						}
					   
			  });
				   strResult = platformName;
				   // Replies OK with the platform name right away, whether or not an account was
				   // stored.
				   return new PluginResult(PluginResult.Status.OK, strResult);
		 } 
			else if (action.equals("shareStatusTo")) {
 
			   final String platformName=args.getString(0);
			   String innerPlatformName= null;
			   if(platformName.equals("sina")){
				   innerPlatformName=SinaWeibo.NAME;
			   }
			   else if(platformName.equals("tengxun")){
				   innerPlatformName=TencentWeibo.NAME;
			   }
			   else if(platformName.equals("wechat")){
				   innerPlatformName=WechatMoments.NAME;
			   }
			   else if(platformName.equals("twitter")){
				   innerPlatformName=Twitter.NAME;
			   }
			   else if(platformName.equals("facebook")){
				   innerPlatformName=Facebook.NAME;
			   }
			  //ShareParams
			   Platform.ShareParams sp = new Platform.ShareParams();
			  // args[1] is the text to post and args[2] the image location.
			  sp.text=args.getString(1);
			  String imgUrl=args.getString(2);
			  String shareFilePath=null;
			  // An image inside the app's assets is copied out to a file first. Only the last path
			  // part is kept and read from www/iphone, so a location ending in /pic.png copies
			  // www/iphone/pic.png. Any other location is passed on as given.
			  if(imgUrl.contains("android_asset")){  
				  String shareFileName=imgUrl.substring(imgUrl.lastIndexOf('/')+1);
				   shareFilePath=Utility.copyShareFileFromAssetToSD(this.ctx.getContext(), "www/iphone/"+shareFileName,  shareFileName);  
			  }
			  else
				  shareFilePath=imgUrl;
			  // A failed copy gives null, and the share then goes out without an image.
			  if(shareFilePath!=null)
			  sp.imagePath=shareFilePath;
			  Platform platform = ShareSDK.getPlatform(this.ctx.getContext(), innerPlatformName);
			  platform.SSOSetting(true);
			  // WeChat sharing needs the client app to be available
			  if(platformName.equals("wechat")&&	 !platform.isValid())
			  {
				  strResult = "nowechat";
				   // Answers at once with nowechat and starts no share.
				   return new PluginResult(PluginResult.Status.ERROR, strResult);
			  } 
			  platform.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onCancel(Platform plat,
						int platformAction) { 
					strResult = "cancel";
					ShareStatusPlugin.this.error(new PluginResult(
							PluginResult.Status.INVALID_ACTION, strResult),
							callbackId);
				}

				@Override
				public void onComplete(Platform plat,
						int platformAction, HashMap<String, Object> result) {
					    strResult = platformName;
					    ShareStatusPlugin.this.success(new PluginResult(PluginResult.Status.OK,
							strResult), callbackId);
				}

				@Override
				public void onError(Platform plat,
						int platformAction, Throwable error) { 
					strResult = "";
					ShareStatusPlugin.this.error(new PluginResult(
							PluginResult.Status.ERROR, strResult), callbackId);
				}
			   
	  });
		  
			  // Like authorize, share reports its outcome later through the listener.
			  platform.share(sp); 
		 }

		} catch (Exception e) {
			// Any exception, such as a missing argument, is only logged; the page then gets the
			// kept NO_RESULT and no further reply.
			e.printStackTrace();
		}
		// Reached by oauth, shareStatusTo, unknown actions and caught failures; keeping the
		// callback open lets the listeners answer it later.
		PluginResult r = new PluginResult(PluginResult.Status.NO_RESULT);
		r.setKeepCallback(true);
		return r;
	}
}
