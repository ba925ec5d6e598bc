/*
 * Supplies the SQLiteOpenHelper that CacheDatabase opens. It uses the database file named by
 * strings[0] at fixed version 1, creates the schema with strings[4] on first open, and on upgrade
 * runs strings[1] before creating the schema again.
 */
package cn.jiguang.c.state;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jiguang.util.Logger;

final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        this(context, strings[0], null, 1);
    }

    /**
     * The factory and version arguments are ignored; null and 1 are always passed to the
     * superclass.
     */
    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        try {
            database.execSQL(strings[4]);
        } catch (Exception e) {
            // A failing create statement is only logged, so the open still completes without the
            // schema.
            Logger.verbose(strings[3], strings[2]);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL(strings[1]);
        onCreate(database);
    }

    /**
     * Left empty so opening a file whose stored version is higher does not throw, as
     * SQLiteOpenHelper's default onDowngrade would.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private static final String[] strings;

    static {
        String tmp[] = {"", "", "", "", ""};
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = decode(tmp[i]);
        }
        strings = tmp;
    }

    // Each character is XORed with a key value chosen by its position modulo 5.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        return new String(chars).intern();
    }

    /**
     * Example: position 3 gives 3 % 5 = 3, so the key is 24.
     */
    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 10;
            case 1:
                return 89;
            case 2:
                return 63;
            case 3:
                return 24;
            default:
                return 32;
        }
    }
}
