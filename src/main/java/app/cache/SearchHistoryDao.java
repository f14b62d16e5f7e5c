/*
 * Stores, reads and clears search keywords per user and type in the t_search_history table of
 * DatabaseHelper's database. getInstance lazily creates one instance and its helper. Every data
 * method is synchronized on that instance, opens the database, runs its query, and closes the
 * cursor and the database before returning, so calls from different threads run one after another.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
    private static DatabaseHelper dbHelper;
    private static SearchHistoryDao instance;

    private SearchHistoryDao() {

    }

    public static synchronized SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDao();
            // Uses the application context so the helper holds no activity; any context passed
            // after the first call is ignored.
            dbHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;

    }


    public synchronized List<String> querySearchHistory(String userID, String type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("t_search_history", null, "userID=? and type = ?", new String[]{userID, type}, null, null, null);
        List<String> historyList = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // No ordering is requested, and a user and type with no rows give an empty list
                // rather than null.
                historyList.add(cursor.getString(cursor.getColumnIndex("keyWords")));
            }
        }
        cursor.close();
        db.close();
        return historyList;
    }

    public synchronized void saveSearchHistory(String userID, String keyWord, String type) {
        // Null or empty keywords return at once without opening the database.
        if (TextUtils.isEmpty(keyWord))
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("t_search_history", null, "userID = ? and keyWords = ? and type = ?", new String[]{userID, keyWord, type}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("keyWords", keyWord);
        values.put("type", type);
        values.put("userID", userID);
        // A keyword already stored for this user and type is rewritten in place instead of
        // inserted, so saving "abc" twice through this method leaves one row.
        if (cursor.getCount() > 0) {//已经存在
            db.update("t_search_history", values, "userID = ? and keyWords = ? and type = ?", new String[]{userID, keyWord, type});
        } else {
            db.insert("t_search_history", null, values);
        }
        cursor.close();
        db.close();
    }

    public synchronized void deleteSearchHistory(String userID, String type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("t_search_history", null, "userID=? and type = ?", new String[]{userID, type}, null, null, null);
        // Deletes every row for this user and type, and only when the preceding query found at
        // least one.
        if (cursor.getCount() > 0) {
            db.delete("t_search_history", "userID=? and type = ?", new String[]{userID, type + ""});
        }
        cursor.close();
        db.close();
    }

}
