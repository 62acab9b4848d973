/*
 * Names the SharedPreferences files and keys the app uses: one file for login data, which
 * UserManager reads and writes, files for locally kept home, course and mine page data, and a
 * settings file. A key only has meaning together with its file, so the same key under two file
 * names holds two separate values.
 */
package com.lorribex.util;

public class SpConfig {
	
	//登录 shared_prefs File 
	public static final String FILE_NAME_LOGIN = "file_name_login";
	
	//Login Key
	public static final String KEY_ACCOUNT = "key_account";
	public static final String KEY_PASSWORD = "key_password";
	public static final String KEY_ROW_ID = "key_row_id";
	public static final String KEY_SIGN = "key_sign";

	//本地保存数据
	
	public static final String FILE_NAME_LOCAL_HOME = "file_name_local_home";
	public static final String FILE_NAME_LOCAL_COURSE = "file_name_local_course";
	public static final String FILE_NAME_LOCAL_MINE_SDT = "file_name_local_mine_sdt";
	public static final String FILE_NAME_LOCAL_MINE_RECMD = "file_name_local_mine_recmd";
	public static final String FILE_NAME_SETTINGS = "file_name_settings";
	
	//本地保存数据
	//1.本地课程 2.学习进度中的已购课程 3.首页课程列表数据 4.推荐课程课程列表
	public static final String KEY_COURSE = "key_course";
	public static final String KEY_MINE_STUDENT_INFO = "key_mine_student_info";
	public static final String KEY_HOME = "key_home";
	public static final String KEY_MINE_PROG_RECMD = "key_mine_prog_recmd";


	public static final String KEY_WIFI_PLAY = "key_wifi_play";


	
	
}
