/*
 * SQLite store with two tables: accounts keyed by uid, and the upload queue of photo batches.
 * getNotes, insert, selectNoteById and deleteNoteById work on the account table. addQueue inserts
 * a queue row in state QUEUE_WAITING and then writes the row's zip path, which is built from the
 * id the insert assigned. onUpgrade drops both tables, so raising the version loses the stored
 * accounts and the queued batches. Each method gets its database from the helper.
 */
package com.example.nutstore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.nutstore.bean.Constants;
import com.example.nutstore.entity.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's database: the accounts logged in on this device (one row per uid) and the queue of
 * photo batches waiting for upload (New_Queue_table1, also used by UploadingPic).
 */
public class Dbhelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "nutstore.db";
    /**
     * Raising this runs onUpgrade, which rebuilds both tables empty.
     */
    private static final int DB_VERSION = 1;

    private static final String USER_TABLE = "User_table";
    /**
     * UploadingPic reads this table under the same name, so the name must not change on its own.
     */
    private static final String QUEUE_TABLE = "New_Queue_table1";

    /**
     * sendState of a queued batch that has not been sent yet; UploadingPic marks a failed one "3".
     */
    public static final String QUEUE_WAITING = "1";

    public Dbhelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because uid is the primary key, inserting an existing uid is rejected.
        db.execSQL("create table " + USER_TABLE + " (uid TEXT PRIMARY KEY, account TEXT, password TEXT,"
                + " schoolID TEXT, schoolName TEXT, nickname TEXT, logopiclist TEXT, classlist TEXT,"
                + " roleType INTEGER)");
        // AUTOINCREMENT keeps LocateIDs from ever being reused after deletes, so a new batch never
        // gets the zip name of an earlier one.
        db.execSQL("create table " + QUEUE_TABLE + " (LocateID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " sendState TEXT, uid TEXT, classId TEXT, msgContent TEXT, zipPath TEXT, createTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate recreates them.
        db.execSQL("drop table if exists " + USER_TABLE);
        db.execSQL("drop table if exists " + QUEUE_TABLE);
        onCreate(db);
    }

    /**
     * All stored accounts, in the order they were added.
     */
    public List<User> getNotes() {
        List<User> list = new ArrayList<User>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordering by the implicit rowid gives insertion order, so deleting and re-inserting an
        // account moves it to the end.
        Cursor c = db.query(USER_TABLE, null, null, null, null, null, "rowid");
        // An empty table yields an empty list, never null.
        while (c.moveToNext()) {
            User user = new User();
            user.setUid(c.getString(c.getColumnIndex("uid")));
            user.setAccount(c.getString(c.getColumnIndex("account")));
            user.setPassword(c.getString(c.getColumnIndex("password")));
            user.setSchoolID(c.getString(c.getColumnIndex("schoolID")));
            user.setSchoolName(c.getString(c.getColumnIndex("schoolName")));
            user.setNickname(c.getString(c.getColumnIndex("nickname")));
            user.setLogopiclist(c.getString(c.getColumnIndex("logopiclist")));
            user.setClasslist(c.getString(c.getColumnIndex("classlist")));
            // roleType is read as an int because its column is declared INTEGER.
            user.setRoleType(c.getInt(c.getColumnIndex("roleType")));
            list.add(user);
        }
        c.close();
        return list;
    }

    public void insert(User user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("account", user.getAccount());
        values.put("password", user.getPassword());
        values.put("schoolID", user.getSchoolID());
        values.put("schoolName", user.getSchoolName());
        values.put("nickname", user.getNickname());
        values.put("logopiclist", user.getLogopiclist());
        values.put("classlist", user.getClasslist());
        values.put("roleType", user.getRoleType());
        // SQLiteDatabase.insert returns -1 instead of throwing on a conflict, so a duplicate uid
        // leaves the old row unchanged without an error.
        getWritableDatabase().insert(USER_TABLE, null, values);
    }

    /**
     * True when an account with the user's uid is stored.
     */
    public boolean selectNoteById(User user) {
        Cursor c = getReadableDatabase().query(USER_TABLE, new String[] { "uid" }, "uid=?",
                new String[] { user.getUid() }, null, null, null);
        // moveToFirst is true only when at least one row matched.
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    public void deleteNoteById(User user) {
        // Deleting a uid that is not stored changes nothing.
        getWritableDatabase().delete(USER_TABLE, "uid=?", new String[] { user.getUid() });
    }

    /**
     * Queues a photo batch and returns its LocateID. The batch's zip is expected at
     * Constants.saveImgTempZipPath + LocateID + ".zip", the name UploadingPic sends and deletes.
     */
    public int addQueue(String uid, String classId, String msgContent) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sendState", QUEUE_WAITING);
        values.put("uid", uid);
        values.put("classId", classId);
        values.put("msgContent", msgContent);
        // The time is recorded as local wall-clock text.
        values.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The new row's LocateID comes back from insert as a long; on failure it is -1, the update
        // below then matches no row, and -1 is returned.
        int id = (int) db.insert(QUEUE_TABLE, null, values);
        ContentValues path = new ContentValues();
        // The path can only be built after the insert has assigned the id: id 12 gives
        // saveImgTempZipPath + "12.zip".
        path.put("zipPath", Constants.saveImgTempZipPath + id + ".zip");
        db.update(QUEUE_TABLE, path, "LocateID=?", new String[] { String.valueOf(id) });
        return id;
    }
}
