/*
 * Stores the signed-in user's account, password, row id and sign in the login SharedPreferences
 * file through SpUtils, with one setter, getter and remover per value. Only the password passes
 * through Utils.encode on write and Utils.decode on read. The account read here limits every
 * download query in SqlUtils and DownLoadCursor and names the per-user video folder in
 * DownLoadUtils.
 */
package com.lorribex.util;

import android.content.Context;

/**
 * 用户数据管理
 */
public class UserManager {
	
	public static void setUserAccount(Context context, String account) {
		SpUtils.put(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_ACCOUNT, account);
	}
	
	public static String getUserAccount(Context context) {
		String result = "";
		// Reads the value twice, once for the null test and once for the result; a null read
		// leaves the empty string.
		if (SpUtils.get(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_ACCOUNT, "") != null) {
			result = SpUtils.get(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_ACCOUNT, "").toString();
		}
		return result;
	}
	
	public static void removeUserAccount(Context context) {
		SpUtils.remove(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_ACCOUNT);
	}
	
	public static void setUserPassword(Context context, String password) {
		SpUtils.put(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_PASSWORD, Utils.encode(password));
	}
	
	public static String getUserPassword(Context context) {
		String result = "";
		// Decodes only a stored value that is non-null and non-empty, so an unset or cleared
		// password returns the empty string without calling Utils.decode.
		if (SpUtils.get(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_PASSWORD, "") != null &&
				!SpUtils.get(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_PASSWORD, "").toString().isEmpty()) {
			result = Utils.decode(SpUtils.get(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_PASSWORD, "").toString());
		}
		return result;
	}
	
	public static void removeUserPassword(Context context) {
		SpUtils.remove(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_PASSWORD);
	}
	
	public static void setUserRowId(Context context, String rowId) {
		SpUtils.put(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_ROW_ID, rowId);
	}

	public static String getUserRowId(Context context) {
		String result = "";
		// Same pattern as getUserAccount: a null read gives the empty string.
		if (SpUtils.get(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_ROW_ID, "") != null) {
			result = SpUtils.get(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_ROW_ID, "").toString();
		}
		return result;
	}

	public static void removeUserRowId(Context context) {
		SpUtils.remove(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_ROW_ID);
	}
	
	public static void setUserSign(Context context, String sign) {
		SpUtils.put(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_SIGN, sign);
	}

	public static String getUserSign(Context context) {
		String result = "";
		if (SpUtils.get(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_SIGN, "") != null) {
			result = SpUtils.get(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_SIGN, "").toString();
		}
		return result;
	}

	public static void removeUserSign(Context context) {
		SpUtils.remove(context, SpConfig.FILE_NAME_LOGIN, SpConfig.KEY_SIGN);
	}
}
