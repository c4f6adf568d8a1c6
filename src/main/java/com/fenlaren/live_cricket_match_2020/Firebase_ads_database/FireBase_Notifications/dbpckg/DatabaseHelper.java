/*
 * Owns a SQLite database with one notifications table that holds an app name and a link per row.
 * Each row is numbered by AUTOINCREMENT and stamped with its insert time by the column default.
 */
package com.fenlaren.live_cricket_match_2020.Firebase_ads_database.FireBase_Notifications.dbpckg;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notifications the app was opened from: the app name and link they carried.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "notifications_db";
    public static final String TABLE_NAME = "notifications";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite fills timestamp in UTC whenever an insert leaves it out, as insertNotification
        // always does.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, appname TEXT, applink TEXT, "
                + "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored row and rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public long insertNotification(String appname, String applink) {
        ContentValues row = new ContentValues();
        row.put("appname", appname);
        row.put("applink", applink);
        // try-with-resources closes the database after each insert; insert returns the new row id,
        // or -1 when the insert fails.
        try (SQLiteDatabase db = getWritableDatabase()) {
            return db.insert(TABLE_NAME, null, row);
        }
    }
}
