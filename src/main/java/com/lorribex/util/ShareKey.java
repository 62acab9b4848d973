/*
 * Holds app ids for Weibo, WeChat and QQ sharing, and the request code that marks a QQ share
 * result.
 */
package com.lorribex.util;

public class ShareKey {
	
	//微博应用key
	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	
	//微信AppId
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	
	//分享QQ好友Key
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	
	//qq分享返回码
	public static final int QQ_SHARE_REQUEST_CODE = 10103;
}
