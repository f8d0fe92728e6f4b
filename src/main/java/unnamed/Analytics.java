/*
 * Records each event both with Umeng's MobclickAgent and as a row in a local SQLite table, and
 * reads the rows back for one user over a range of days. init must run before any log or query
 * call, because it sets the context and creates the database helper. The table is created the
 * first time database version 1 is opened.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.umeng.analytics.MobclickAgent;
import com.zaldario.zeropay.bean.LocalItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Logs each event to Umeng and to the local record table (time, user, action, result), which
 * the local-records screen reads back by user and date range.
 */
public class Analytics {
    public static final String TABLE = "records";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static Analytics instance;

    private Context context;
    private SQLiteOpenHelper helper;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        helper = new SQLiteOpenHelper(this.context, "analytics.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " time INTEGER, user_id INTEGER, user_action TEXT, result TEXT, time_str TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void logEvent(String userAction) {
        logEvent(userAction, "");
    }

    public void logEvent(String userAction, String result) {
        MobclickAgent.onEvent(context, userAction, result);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        // Stored as whole seconds, so 1700000000123 ms becomes 1700000000, the same unit
        // getRecords compares against.
        values.put("time", (int) (now / 1000));
        // A user who is not signed in is recorded as user 0, following getCurrentUserId.
        values.put("user_id", ApiClient.getInstance().getCurrentUserId());
        values.put("user_action", userAction);
        values.put("result", result);
        // time_str keeps a readable copy of the same instant for display.
        values.put("time_str", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void logEvent(int value, String userAction) {
        logEventWithValue(value, userAction, "");
    }

    public void logEventWithValue(int value, String userAction, String result) {
        // The value is appended to the action name, so action "share" with value 3 logs the event
        // "share3".
        logEvent(userAction + value, result);
    }

    /** The user's records from the start day through the end day ("yyyy-MM-dd"), oldest first. */
    public List<LocalItem> getRecords(int userId, String startDay, String endDay) {
        List<LocalItem> items = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long start;
        long end;
        try {
            // The day strings parse to local midnight. Adding one day in seconds to the end makes
            // the range cover the whole end day, so a start and end on the same day span its 86400
            // seconds.
            start = format.parse(startDay).getTime() / 1000;
            end = format.parse(endDay).getTime() / 1000 + 24 * 60 * 60;
        } catch (ParseException e) {
            // A date that fails to parse returns an empty list instead of throwing.
            return items;
        }
        // Sorting by time and then id keeps events logged in the same second in insert order.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"time", "user_action", "result", "time_str"},
                "user_id = ? AND time >= ? AND time < ?",
                new String[]{String.valueOf(userId), String.valueOf(start), String.valueOf(end)},
                null, null, "time, id")) {
            while (cursor.moveToNext()) {
                items.add(new LocalItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return items;
    }

    public int getRecordCount() {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void clearRecords() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
