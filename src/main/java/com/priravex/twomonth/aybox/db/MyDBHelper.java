/*
 * Opens version 1 of the aybox.db SQLite file. When the file is first created, it makes the
 * passport table, which holds one telephone and password per integer row id.
 */
package com.priravex.twomonth.aybox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
* 本地数据库，保存登录账号
* */
public class MyDBHelper extends SQLiteOpenHelper {

    public MyDBHelper(Context context) {
        super(context, "aybox.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DBManager.execSQL(db, "create table passport(_id integer primary key, telephone text, password text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
