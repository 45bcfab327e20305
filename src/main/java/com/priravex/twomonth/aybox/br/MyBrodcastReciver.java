/*
 * Receives a broadcast carrying a string array extra named msg, saves its first two entries as
 * telephone and password into the passport row whose id is 1, then starts AyboxService. That row
 * is updated when present and inserted otherwise, so the table keeps a single such row. The
 * database comes from a fresh MyDBHelper that is closed before the service starts.
 */
package com.priravex.twomonth.aybox.br;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.priravex.twomonth.aybox.db.MyDBHelper;
import com.priravex.twomonth.aybox.service.AyboxService;

public class MyBrodcastReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The array must hold at least two entries; a missing extra or a shorter array throws
        // before anything is written.
        String[] strings = intent.getStringArrayExtra("msg");
        Log.i("gbjs", strings[0]);
        MyDBHelper myDBHelper = new MyDBHelper(context);
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from passport where _id = 1", null);
        // A nonzero count means row 1 exists, so it is overwritten instead of inserting a
        // duplicate id.
        if (cursor.getCount() != 0) {
            ContentValues cv = new ContentValues();
            cv.put("telephone", strings[0]);
            cv.put("password", strings[1]);
            db.update("passport", cv, "_id = 1", null);
            Log.i("gbjs", strings[0]);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("_id", 1);
            cv.put("telephone", strings[0]);
            cv.put("password", strings[1]);
            db.insert("passport", null, cv);
        }
        cursor.close();
        myDBHelper.close();

        Intent intent2 = new Intent(context, AyboxService.class);
        context.startService(intent2);
    }
}
