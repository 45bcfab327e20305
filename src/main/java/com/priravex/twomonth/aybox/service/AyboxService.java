/*
 * Logs in at start with the account in row 1 of the passport table and keeps the result in static
 * fields that other screens read directly. onStartCommand reads the database on the calling thread
 * and hands the network call to a new thread. On success that thread fills passport, telephone and
 * isLogin and posts a "login" event. On a rejected login it clears isLogin and toasts the server's
 * msg on the main thread.
 */
package com.priravex.twomonth.aybox.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import com.priravex.twomonth.aybox.bean.GamesBT;
import com.priravex.twomonth.aybox.bean.MessageEvent;
import com.priravex.twomonth.aybox.db.DBManager;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 用保存的账号登录，保存登录状态
* */
public class AyboxService extends Service {
    /**
     * Process-wide static login state; the wallet fragments use passport as the uid in their
     * request paths.
     */
    public static String passport;
    public static String telephone;
    public static boolean isLogin;
    public static List<GamesBT> banner;
    public static List<GamesBT> newgames;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Cursor cursor = DBManager.getIntance(this).getReadableDatabase()
                .rawQuery("select * from passport where _id = 1", null);
        // With no stored row no login is attempted, and the static fields keep whatever values
        // they held.
        if (cursor.moveToFirst()) {
            login(cursor.getString(cursor.getColumnIndex("telephone")), cursor.getString(cursor.getColumnIndex("password")));
        }
        cursor.close();
        // Not sticky, so a killed process does not bring the service back to repeat the login.
        return START_NOT_STICKY;
    }

    private void login(final String phone, final String password) {
        // OkGo's execute() blocks until the reply arrives, so it runs off the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Uri.encode escapes characters such as / in the phone or password so each
                    // stays inside its own path segment.
                    Response response = OkGo.get("http://sdk.gamebox.example/index.php/DataGames/login/telephone/"
                            + Uri.encode(phone) + "/password/" + Uri.encode(password)).execute();
                    final JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("code") == 1) {
                        passport = jsonObject.getString("uid");
                        telephone = phone;
                        isLogin = true;
                        EventBus.getDefault().post(new MessageEvent("login"));
                    } else {
                        isLogin = false;
                        final String msg = jsonObject.getString("msg");
                        // Toasts need the main looper, so the server's message is posted there
                        // from this worker thread.
                        new android.os.Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AyboxService.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
