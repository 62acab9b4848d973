/*
 * Exposes the download table as a ContentProvider under VideoInfo.AUTHORITY, routing each call
 * through UriMatcher to SQLiteDatabase operations. The collection path serves query, insert,
 * update and delete. The item path with a numeric id serves only query and getType, and any other
 * Uri throws IllegalArgumentException. The helper is built in onCreate, and each data call fetches
 * the writable database again.
 */
package com.lorribex.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MyProvider extends ContentProvider {
	// 用于Uri匹配
	private static final int INFORMATIONS = 1;
	/**
	 * Matches the collection path plus /# (any digits), such as download/7; the collection code
	 * above matches download alone.
	 */
	private static final int INFORMATION = 2;
	private static final UriMatcher MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		// 定义不同Uri时返回的枚举常量
		MATCHER.addURI(VideoInfo.AUTHORITY, VideoInfo.DOWNLOAD_MATCH, INFORMATIONS);
		MATCHER.addURI(VideoInfo.AUTHORITY,VideoInfo.DOWNLOAD_MATCH + "/#" , INFORMATION);
	}
	private MyDatabaseHelper helper;
	/**
	 * Reassigned at the start of each data method instead of being cached in onCreate.
	 */
	private SQLiteDatabase sqDb;
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		this.sqDb = this.helper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
			case INFORMATIONS:
				// The path segment doubles as the table name, which matches
				// MyDatabaseHelper.TABLE_NAME.
				return this.sqDb.delete(VideoInfo.DOWNLOAD_MATCH, selection, selectionArgs);
			default:
				throw new IllegalArgumentException("Unkwon Uri:"+uri.toString());
		}

	}
	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
			case INFORMATIONS:
				return "vnd.android.cursor.dir/" + VideoInfo.DOWNLOAD_MATCH;
			case INFORMATION:
				return "vnd.android.cursor.item/" + VideoInfo.DOWNLOAD_MATCH;
			default:
				throw new IllegalArgumentException("Unkwon Uri:"
						+ uri.toString());
		}
	}
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		this.sqDb = this.helper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
			case INFORMATIONS:
				// SQLiteDatabase.insert returns -1 on failure, so the returned Uri then ends in
				// /-1. Naming the id column lets an empty values set still insert a row.
				long rowid = this.sqDb.insert(VideoInfo.DOWNLOAD_MATCH, VideoInfo.ID, values);
				return ContentUris.withAppendedId(uri, rowid);
			default:
				throw new IllegalArgumentException("Unkwon Uri:"
						+ uri.toString());
		}

	}
	@Override
	public boolean onCreate() {
		this.helper = new MyDatabaseHelper(this.getContext());
		// Building the helper does not open the file; the first data call does.
		return helper != null;
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		this.sqDb = this.helper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
			case INFORMATIONS:
				cursor = this.sqDb.query(VideoInfo.DOWNLOAD_MATCH, projection, selection,
						selectionArgs, null, null, sortOrder);
				break;
			case INFORMATION:
				// parseId reads the last path segment as a number.
				long id = ContentUris.parseId(uri);
				// The path id is ANDed with the caller's selection in parentheses, e.g. "download/7"
				// with "account=?" gives "_id=7 and (account=?)". selectionArgs fill only the
				// caller's placeholders.
				String where = VideoInfo.ID + "=" + id;
				if (selection != null && !"".equals(selection)) {
					where = where + " and (" + selection + ")";
				}
				cursor = this.sqDb.query(VideoInfo.DOWNLOAD_MATCH, projection, where,
						selectionArgs, null, null, sortOrder);
				break;
			default:
				throw new IllegalArgumentException("unknow uri"
						+ uri.toString());
		}
		return cursor;
	}
	@Override
	public int update(Uri uri, ContentValues values, String selection,
					  String[] selectionArgs) {
		this.sqDb = this.helper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
			case INFORMATIONS:
				// Only updates by selection on the collection Uri are accepted; to change one row,
				// the caller passes a selection on _id.
				return this.sqDb.update(VideoInfo.DOWNLOAD_MATCH, values, selection,
						selectionArgs);
			default:
				throw new IllegalArgumentException("unknow uri"
						+ uri.toString());
		}
	}
}
