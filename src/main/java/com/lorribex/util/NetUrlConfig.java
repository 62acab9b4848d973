/*
 * Holds server base addresses for a beta and an official environment, an update address, an online
 * customer service page address and a debug flag set to false.
 */
package com.lorribex.util;

public class NetUrlConfig {
	
	//beta
    public static final String BETA_URL = "http://192.168.40.237:8081";
    public static final String UPDATE_URL = "http://www.example";

    public static final boolean IS_DEBUG = false;
    
    //正式环境
    public static final String OFFICIAL_URL = "https://app.example";

    //在线客服 url
    public static final String WEB_CONSULT_URL = "http://m.example/mobile/www/doyookefuapp.html";
}
