/*
 * A process-wide singleton wraps one SQLite table of session records opened through
 * DatabaseHelper. Callers get the instance, call openDatabase to set the shared database handle,
 * then insert, update, count, check or query rows, and turn a returned cursor into a SessionInfo
 * with parseEntry. Every public method is synchronized on the instance, so calls run one at a time
 * over the single database field. Table name, column names and SQL text come from the strings
 * array built in the static block. Failures are caught inside each method and show up only as 0,
 * false or null results.
 */
package cn.jiguang.c.state;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jiguang.util.Logger;

public final class CacheDatabase {
    /**
     * Projection passed to the query in queryRecord; it is built in the static block after
     * strings, from the decoded entries.
     */
    public static final String[] columns;
    /**
     * Guards lazy creation in getInstance; it is assigned in the static block, so it exists before
     * any call can reach getInstance.
     */
    private static Object lock;
    private Context context;
    /**
     * Set only by openWritable or openReadable. Every data method uses it without a null check, so
     * openDatabase must succeed first, or the call lands in its catch and returns its failure
     * value.
     */
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private static CacheDatabase instance;

    private CacheDatabase(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this.context);
    }

    /**
     * The first caller's context is kept for the life of the process; contexts passed once
     * instance is set are ignored.
     */
    public static CacheDatabase getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new CacheDatabase(context);
            }
        }
        return instance;
    }

    /**
     * On failure the previous handle, or null, stays in database and false is returned.
     */
    private synchronized boolean openWritable() {
        boolean ret = false;
        try {
            database = helper.getWritableDatabase();
            ret = true;
        } catch (Exception e) {
            Logger.error(strings[15], strings[19] + e.getMessage());
        }
        return ret;
    }

    private synchronized boolean openReadable() {
        boolean ret = false;
        try {
            database = helper.getReadableDatabase();
            ret = true;
        } catch (Exception e) {
            Logger.error(strings[15], strings[16] + e.getMessage());
        }
        return ret;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which gives -1 when the insert fails, or 0 if
     * an exception is thrown, for instance when openDatabase was never called.
     */
    public final synchronized long insertRecord(String name, String tag, String type, String path, String key,
        int state, int retries, int interval, int timeout, int offset, int limit) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(strings[8], name);
        initialValues.put(strings[9], tag);
        initialValues.put(strings[10], type);
        initialValues.put(strings[14], path);
        initialValues.put(strings[5], key);
        initialValues.put(strings[2], state);
        initialValues.put(strings[1], 1);
        initialValues.put(strings[11], interval);
        initialValues.put(strings[13], timeout);
        initialValues.put(strings[4], offset);
        initialValues.put(strings[12], 0);
        long ret = 0;
        try {
            ret = database.insert(strings[7], null, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the row the cursor already points at, by positions 1 to 11, and never moves the
     * cursor, so it relies on the moveToFirst done by queryRecord, queryAll or queryRecent. If a
     * read throws, fields set before it are kept and the partly filled object is still returned.
     * The cursor is not closed here.
     */
    public final synchronized SessionInfo parseEntry(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            Logger.debug(strings[15], strings[21]);
            return null;
        }
        SessionInfo sessionInfo = new SessionInfo();
        try {
            sessionInfo.setName(cursor.getString(1));
            sessionInfo.setTag(cursor.getString(2));
            sessionInfo.setType(cursor.getString(3));
            sessionInfo.setPath(cursor.getString(4));
            sessionInfo.setKey(cursor.getString(5));
            sessionInfo.setState(cursor.getInt(6));
            sessionInfo.setRetries(cursor.getInt(7));
            sessionInfo.setInterval(cursor.getInt(8));
            sessionInfo.setTimeout(cursor.getInt(9));
            sessionInfo.setOffset(cursor.getInt(10));
            sessionInfo.setLimit(cursor.getInt(11));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info(strings[15], sessionInfo.toString());
        return sessionInfo;
    }

    /**
     * Closes the handle but keeps the reference, so openDatabase must run again before further
     * queries.
     */
    public final synchronized void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Reads column 0 of the first row as a count, and any nonzero value gives true. A query error,
     * or an empty result where getInt throws, is caught and gives false; finally closes the cursor
     * on every path.
     */
    public final synchronized boolean hasRecord(String key) {
        boolean ret = false;
        Cursor cursor = null;
        String sql = strings[22] + key + "";
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                if (count != 0) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    public final synchronized boolean openDatabase(boolean writable) {
        return (writable ? openWritable() : openReadable());
    }

    /**
     * When all is true, strings[1] is the field placed between strings[3] and strings[0],
     * otherwise strings[2]. The result is column 0 of the first row, or 0 if the query or the read
     * throws.
     */
    public final synchronized int countRows(boolean all) {
        int ret = 0;
        Cursor cursor = null;
        String field = all ? strings[1] : strings[2];
        String sql = strings[3] + field + strings[0];
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                ret = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Returns a cursor already moved to its first row, or null if the query throws; the caller
     * owns it, must close it, and can hand it to parseEntry.
     */
    public final synchronized Cursor queryRecord(String key) {
        Cursor cursor = null;
        try {
            String where = strings[6] + key + "";
            // The leading true asks SQLite for distinct rows only.
            cursor = database.query(true, strings[7], columns, where, null, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Runs the single statement held in strings[20]; an error is printed and otherwise ignored.
     */
    public final synchronized void clearTable() {
        String drop = strings[20];
        try {
            database.execSQL(drop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches rows by key and rewrites every stored field from the arguments. Returns true only
     * when at least one row changed, false when none matched or an exception was thrown.
     */
    public final synchronized boolean updateRecord(String key, String tag, String type, String path, String keyTmp,
        int state, int retries, int interval, int timeout, int offset, int limit) {
        boolean ret = false;
        String where = strings[6] + key + "";
        ContentValues values = new ContentValues();
        values.put(strings[8], key);
        values.put(strings[9], tag);
        values.put(strings[10], type);
        values.put(strings[14], path);
        values.put(strings[5], keyTmp);
        values.put(strings[2], state);
        values.put(strings[1], retries);
        values.put(strings[11], interval);
        values.put(strings[13], timeout);
        values.put(strings[4], offset);
        values.put(strings[12], limit);
        try {
            int rows = database.update(strings[7], values, where, null);
            ret = rows > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Runs the SQL in strings[18]; the cursor comes back on its first row, is null on error, and
     * the caller must close it.
     */
    public final synchronized Cursor queryAll() {
        Cursor cursor = null;
        String sql = strings[18];
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Runs strings[17]. On an empty result moveToFirst just returns false, and parseEntry's
     * getCount check then returns null.
     */
    public final synchronized Cursor queryRecent() {
        Cursor cursor = null;
        String sql = strings[17];
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    private static final String[] strings;

    static {
        String tmp[] = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = decode(tmp[i]);
        }
        strings = tmp;
        // Must follow the assignment of strings, because columns reads its entries.
        columns = new String[] {strings[8], decode(""), strings[9], strings[10], strings[14], strings[5], strings[2], strings[1], strings[11], strings[13], strings[4], strings[12]};
        // getInstance synchronizes on lock, and class initialization sets it before any static
        // method can run.
        lock = new Object();
    }

    // Each character is XORed with a key value chosen by its position modulo 5.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * Worked example: position 7 gives 7 % 5 = 2, so the key is 26; the five values repeat every
     * five characters.
     */
    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 66;
            case 1:
                return 103;
            case 2:
                return 26;
            case 3:
                return 59;
            default:
                return 111;
        }
    }
}
