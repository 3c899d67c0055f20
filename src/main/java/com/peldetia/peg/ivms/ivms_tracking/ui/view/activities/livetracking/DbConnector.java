/*
 * Stores live-tracking points in a local SQLite table named feedtable and returns them in small
 * batches. insertLiveFeedsValues writes one point per call. getLastestFeeds returns at most ten
 * rows newer than a given timestamp, so a caller can move forward by passing back the last
 * event_datetime it got. deleteFeeds empties the table. The two writers share the sqLiteDatabase
 * field and close it when done, while the reader opens its own handle.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.livetracking;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.peldetia.peg.ivms.ivms_tracking.ui.model.LiveTrackList;

import java.util.ArrayList;

/**
 * Represents a database helper for live tracking event activity
 */
public class DbConnector extends SQLiteOpenHelper {

    /**
     * Assigned in insertLiveFeedsValues and deleteFeeds right before use and closed in their
     * finally blocks.
     */
    SQLiteDatabase sqLiteDatabase;
    public DbConnector(Context context) {
        // Schema version 2; opening with a higher number runs onUpgrade.
        super(context, "ivmsMob_Db",null,2);
    }

    /**
     * Create table with its field
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order fixes the cursor indexes used in getLastestFeeds: 1 lat, 2 lng, 3 event_id,
        // 4 heading, 5 event_datetime. Under SQLite's affinity rules, LONG gives event_datetime
        // numeric affinity, so numeric-looking timestamps are stored and compared as numbers.
        String query = "CREATE TABLE feedtable (id INTEGER PRIMARY KEY AUTOINCREMENT, lat TEXT, lng TEXT, event_id TEXT, heading TEXT, event_datetime LONG)";
        sqLiteDatabase.execSQL(query);
    }


    /**
     * Drop the table and create it again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String query = "DROP TABLE feedtable";
        sqLiteDatabase.execSQL(query);
        // Recreates the table so it exists again after the drop; every stored row is lost on
        // upgrade.
        onCreate(sqLiteDatabase);
    }


    /**
     * Insert values on the liveTrackings feed database
     * @return true if the row was saved
     */
    public boolean insertLiveFeedsValues(String lat, String lng, String event_id,
                                         String heading, String event_datetime){
        boolean flag;
        try {
            sqLiteDatabase = getWritableDatabase();

            String query = "INSERT INTO feedtable (lat,lng,event_id,heading,event_datetime) VALUES (?,?,?,?,?) ";
            // A null String argument goes to String.valueOf(Object), so a null lat is stored as
            // the text "null" and not as SQL NULL.
            sqLiteDatabase.execSQL(query, new Object[]{String.valueOf(lat), String.valueOf(lng),
                    String.valueOf(event_id), String.valueOf(heading), String.valueOf(event_datetime)});
            // Reached only when execSQL returns without throwing SQLException.
            flag = true;
        }
        catch (SQLException e) {
            flag = false;
            Log.i("SQL -->", "NOT SAVED");
            e.printStackTrace();
        }finally {
            sqLiteDatabase.close();

        }
        return flag;
    }

    /**
     * fetching of data filter according to the given date id.
     * @return up to 10 feeds newer than lastDateTimeFetch, oldest first
     */
    public ArrayList<LiveTrackList> getLastestFeeds(String lastDateTimeFetch){
        ArrayList<LiveTrackList>liveTrackLists = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        // The comparison is strictly greater, so passing the last timestamp seen skips that row:
        // with rows at 100, 200 and 300, input 100 returns 200 then 300.
        String query = "select * from feedtable where event_datetime > ? order by event_datetime asc limit 10";
        Log.i("FETCH QUERY",query);
        Cursor cursor = sqLiteDatabase.rawQuery(query,new String[]{String.valueOf(lastDateTimeFetch)});

        // An empty result skips the loop and returns an empty list.
        if(cursor.getCount() > 0){
            // The do-while reads the current row before moving, so the cursor must be placed on
            // the first row here.
            cursor.moveToFirst();
            do{
                liveTrackLists.add(new LiveTrackList(cursor.getString(1),cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
                Log.i("processedFeeds COUNT ", "" + cursor.getCount());
            }while(cursor.moveToNext());

        }
        cursor.close();

        return liveTrackLists;
    }

    /**
     * Delete all processed data.
     * @return true if the rows were deleted
     */
    public boolean deleteFeeds(){
        boolean flag;
        try {
            sqLiteDatabase = getWritableDatabase();
            // Removes every row but keeps the table; with AUTOINCREMENT, new ids continue past the
            // highest one used before.
            String query = "DELETE FROM feedtable ";
            sqLiteDatabase.execSQL(query);
            Log.i("SQL -->", query);
            flag = true;
        }
        catch (SQLException e) {
            flag = false;
            e.printStackTrace();
        }finally {
            sqLiteDatabase.close();
        }
        return flag;
    }

}
