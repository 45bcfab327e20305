/*
 * Keeps one lazily created MyDBHelper shared by every caller, and offers an execSQL wrapper that
 * skips a null database and a null or empty statement.
 */
package com.priravex.twomonth.aybox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/*
* SQLITE  通用管理类
* */
public class DBManager {
    private static MyDBHelper myDBHelper;

    public static MyDBHelper getIntance(Context context) {
        // Not synchronized, and the context from the first call is the one kept for all later
        // calls.
        if (myDBHelper == null) {
            myDBHelper = new MyDBHelper(context);
        }
        return myDBHelper;
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        if (db != null && sql != null && !"".equals(sql)) {
            db.execSQL(sql);
        }
    }
}
