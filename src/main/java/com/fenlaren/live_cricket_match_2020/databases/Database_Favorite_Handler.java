/*
 * Stores favorite channels in a local SQLite table with one TEXT column per Channel field, in
 * COLUMNS order, plus an AUTOINCREMENT id. Adding writes one row per call, removing deletes every
 * row with that channel_id, and both reads go through read, which rebuilds Channel objects newest
 * first.
 */
package com.fenlaren.live_cricket_match_2020.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenlaren.live_cricket_match_2020.models.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels the user marked as favorite, with every field of the channel.
 */
public class Database_Favorite_Handler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "db_favorite";
    private static final String TABLE_NAME = "tbl_favorite";
    /**
     * The CREATE statement, the insert loop and the cursor indexes in read all share this order,
     * which is also the parameter order of the eight-field Channel constructor; change it only
     * together with them.
     */
    private static final String[] COLUMNS = {"category_name", "channel_id", "channel_name", "channel_image",
            "channel_url", "channel_description", "channel_type", "video_id"};

    public Database_Favorite_Handler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The join yields columns such as category_name TEXT, channel_id TEXT through video_id
        // TEXT after the id column.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + String.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every favorite.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Nothing checks for an existing row, so adding the same channel twice stores two rows, and
     * getFavRow then returns both.
     */
    public void AddtoFavorite(Channel channel) {
        String[] values = {channel.category_name, channel.channel_id, channel.channel_name, channel.channel_image,
                channel.channel_url, channel.channel_description, channel.channel_type, channel.video_id};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        getWritableDatabase().insert(TABLE_NAME, null, row);
    }

    public void RemoveFav(Channel channel) {
        // Deletes by channel_id alone, so every duplicate row goes with it.
        getWritableDatabase().delete(TABLE_NAME, "channel_id = ?", new String[]{channel.getChannel_id()});
    }

    // The rows of one channel: empty when it is not a favorite.
    public List<Channel> getFavRow(String id) {
        return read("channel_id = ?", new String[]{id});
    }

    // Every favorite, the latest first.
    public List<Channel> getAllData() {
        return read(null, null);
    }

    private List<Channel> read(String selection, String[] selectionArgs) {
        List<Channel> channels = new ArrayList<>();
        // try-with-resources closes the cursor; ordering by id DESC puts the most recent addition
        // first, e.g. ids 3, 2, 1.
        try (Cursor cursor = getReadableDatabase().query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                // Indexes 0 to 7 follow COLUMNS, which matches the constructor's parameter order.
                channels.add(new Channel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
            }
        }
        return channels;
    }
}
