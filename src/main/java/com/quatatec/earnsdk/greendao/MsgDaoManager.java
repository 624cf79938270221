/*
 * Writes group chat records into a local SQLite database holding three identically shaped tables,
 * one per MsgRecord subtype. Each public add method is synchronized on the class and goes through
 * insert, which maps the record's fields onto columns and writes the generated row id back into
 * the record. The helper is created lazily inside db() and replaced when ContextUtils returns a
 * different context, so callers need no setup call.
 */
package com.quatatec.earnsdk.greendao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quatatec.commoncore.utils.ContextUtils;
import com.quatatec.earnsdk.entity.CommonMsgRecord;
import com.quatatec.earnsdk.entity.FamilyMsgRecord;
import com.quatatec.earnsdk.entity.MsgRecord;
import com.quatatec.earnsdk.entity.SameCityMsgRecord;

import java.util.List;

/**
 * Local storage of group messages: one SQLite table per record type.
 */
public class MsgDaoManager {
    public static final String DB_NAME = "earn_msg.db";
    public static final String TABLE_COMMON = "common_msg";
    public static final String TABLE_SAME_CITY = "same_city_msg";
    public static final String TABLE_FAMILY = "family_msg";
    private static DbHelper sHelper;
    private static Context sContext;

    public static synchronized void addCommonRecord(CommonMsgRecord record) {
        insert(TABLE_COMMON, record);
    }

    public static synchronized void addSameCityRecord(SameCityMsgRecord record) {
        insert(TABLE_SAME_CITY, record);
    }

    /**
     * Null or empty lists return before the database is opened; a row whose insert fails does not
     * abort the batch, that record simply keeps its previous id.
     */
    public static synchronized void addFamilyMsgRecord(List<FamilyMsgRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        // insert fetches the database itself through db(); with the context unchanged it gets this
        // same helper, so its writes fall inside this transaction.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (FamilyMsgRecord record : records) {
                insert(TABLE_FAMILY, record);
            }
            // Marked successful only after the loop; an exception from any insert skips this, and
            // endTransaction then rolls back the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void insert(String table, MsgRecord r) {
        if (r == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("msg_type", r.msgType);
        v.put("sound", r.sound);
        v.put("group_id", r.groupId);
        v.put("user_id", r.userId);
        v.put("user_nick", r.userNick);
        v.put("user_head", r.userHead);
        v.put("msg_content", r.msgContent);
        v.put("red_push_id", r.redPushId);
        // A zero or negative time is stored as the current clock, e.g. a record with msgTimeMillis
        // 0 is saved with now, while the record object keeps 0.
        v.put("msg_time_millis", r.msgTimeMillis > 0 ? r.msgTimeMillis : System.currentTimeMillis());
        v.put("has_show", r.hasShow);
        long id = db().insert(table, null, v);
        // SQLiteDatabase.insert returns -1 on failure; the record's id is then left untouched,
        // which for a fresh record means null.
        if (id != -1) {
            r.id = id;
        }
    }

    private static SQLiteDatabase db() {
        // Opened for the current application (a new one per Robolectric test).
        if (sHelper == null || sContext != ContextUtils.getContext()) {
            // The previous helper is closed before it is replaced so its open connection is not
            // left behind.
            if (sHelper != null) {
                sHelper.close();
            }
            sContext = ContextUtils.getContext();
            sHelper = new DbHelper(sContext);
        }
        return sHelper.getWritableDatabase();
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Schema version 1 with an empty onUpgrade: raising the version without filling
            // onUpgrade would leave existing tables as they are.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names here must match the ContentValues keys in insert, otherwise inserts
            // fail and return -1.
            for (String table : new String[]{TABLE_COMMON, TABLE_SAME_CITY, TABLE_FAMILY}) {
                db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_type INTEGER,"
                        + " sound INTEGER, group_id INTEGER, user_id TEXT, user_nick TEXT, user_head TEXT,"
                        + " msg_content TEXT, red_push_id TEXT, msg_time_millis INTEGER, has_show INTEGER)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
