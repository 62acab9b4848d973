/*
 * Creates and migrates the SQLite file that holds download records, using the table and column
 * names from VideoInfo. A fresh install gets the full current schema from createInfoTable. An
 * older file is brought forward by onUpgrade, which adds the columns introduced by each later
 * version. MyProvider owns the instance and reaches the database only through it.
 */
package com.lorribex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorribex.core.util.L;

public class MyDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions, and
	 * createInfoTable must also contain every column the upgrades add.
	 */
	public static final int DATABASE_VERSION = 3;
	/**
	 * Must equal VideoInfo.DOWNLOAD_MATCH, which MyProvider uses as the table name in its queries.
	 */
	public static final String TABLE_NAME = "download";
	public MyDatabaseHelper(Context context) {
		super(context, VideoInfo.DATABASE_NAME, null, DATABASE_VERSION);
		L.d("DatabaseHelper Constructor");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		L.d("DatabaseHelper onCreate");
		createInfoTable(db);
	}

	public void createInfoTable(SQLiteDatabase db) {
		StringBuffer sBuffer = new StringBuffer();
		// 建立表的SQL语句
		sBuffer.append("CREATE TABLE [" + TABLE_NAME + "] (");
		sBuffer.append("[" + VideoInfo.ID + "] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		sBuffer.append("[" + VideoInfo.ACCOUNT + "] TEXT,");
		sBuffer.append("[" + VideoInfo.COURSE_ID + "] TEXT,");
		sBuffer.append("[" + VideoInfo.FIRST_TITLE + "] TEXT,");
		sBuffer.append("[" + VideoInfo.SECOND_TITLE + "] TEXT,");
		sBuffer.append("[" + VideoInfo.THREE_TITLE + "] TEXT,");
		// Uses the same type and default as the column added in the version-2 step, so new and
		// migrated files agree.
		sBuffer.append("[" + VideoInfo.THREE_POSITION + "] INTEGER DEFAULT 0,");
		sBuffer.append("[" + VideoInfo.COVER + "] TEXT,");
		sBuffer.append("[" + VideoInfo.TOTAL_COUNT + "] TEXT,");
		sBuffer.append("[" + VideoInfo.VIDEO_ID + "] TEXT,");
		sBuffer.append("[" + VideoInfo.DOWNLOADED_SIZE + "] TEXT,");

		sBuffer.append("[" + VideoInfo.TOTAL_SIZE + "] TEXT,");
		sBuffer.append("[" + VideoInfo.VIDEO_TIME + "] TEXT,");
		sBuffer.append("[" + VideoInfo.DOWNLOAD_SPEED + "] TEXT,");
		sBuffer.append("[" + VideoInfo.UPDATE_PROGRESS + "] TEXT,");
		sBuffer.append("[" + VideoInfo.UPDATE_LAST_CHARPT + "] TEXT,");

		sBuffer.append("[" + VideoInfo.DOWNLOAD_STATE + "] TEXT )");
		db.execSQL(sBuffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		L.d("DatabaseHelper onUpgrade");
		// Exactly one branch runs, keyed on the stored version. Starting from 1, the version-2
		// step also runs the version-3 step, so going from 1 to 3 adds all four columns.
		switch (oldVersion) {
			case 1:
				if (newVersion <= 1) {
					break;
				}
				db.beginTransaction();
				try {
					upgradeDatabaseToVersion2(db);
					db.setTransactionSuccessful();
				} catch (Throwable ex) {
					L.e(ex.getMessage());
				} finally {
					db.endTransaction();
				}
				break;
			case 2:
				if (newVersion <= 2) {
					break;
				}
				db.beginTransaction();
				try {
					upgradeDatabaseToVersion3(db);
					db.setTransactionSuccessful();
				} catch (Throwable ex) {
					L.e(ex.getMessage());
				} finally {
					db.endTransaction();
				}
				break;
			default:
				break;
        }
	}

	private void upgradeDatabaseToVersion2(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + VideoInfo.THREE_POSITION + " INTEGER DEFAULT 0");
		db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + VideoInfo.UPDATE_PROGRESS + " TEXT");
		db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + VideoInfo.UPDATE_LAST_CHARPT + " TEXT");
		upgradeDatabaseToVersion3(db);
	}

	private void upgradeDatabaseToVersion3(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + VideoInfo.COURSE_ID + " TEXT");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		L.d("DatabaseHelper onOpen");
	}

}
