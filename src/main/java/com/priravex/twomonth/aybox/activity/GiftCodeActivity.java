/*
 * Fetches the code for the gift package whose id arrives in the "giftid" extra, and lets the user
 * copy it. A worker thread requests the code, stores it in giftCode and shows it on the UI thread.
 * The button reads that shared field to decide whether the fetch produced anything, then copies
 * the displayed text to the clipboard and closes the screen.
 */
package com.priravex.twomonth.aybox.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.utils.Logger;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCodeActivity extends Activity {

    private Button button;
    /**
     * Taken from the "giftid" extra and appended to the request path.
     */
    String giftId;
    /**
     * Written by the worker thread and read by the button handler; stays null when the request or
     * parsing failed before it was assigned.
     */
    String giftCode;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_code);
        textView= (TextView) findViewById(R.id.tv_gift_code);
        button= (Button) findViewById(R.id.bt_gift_lingqu);
        giftId=getIntent().getStringExtra("giftid");
        Logger.msg("礼包id："+giftId);
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Response response= OkGo.get("http://sdk.gamebox.example/index.php/DataGames/getLb/lbid/"+giftId).execute();
                    JSONObject jsonObject=new JSONObject(response.body().string());
                    giftCode=jsonObject.getString("cdk");
                    // A JSON null cdk means no codes are left, so a sold-out message replaces the
                    // value shown.
                    if (jsonObject.isNull("cdk")){
                        giftCode="礼包码已抢空";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted whether or not the request succeeded, so the text view is always
                // refreshed with the current giftCode.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(giftCode);
                    }
                });
            }
        }.start();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null code means the fetch has not finished or has failed, so nothing is copied
                // and the screen stays open.
                if (giftCode == null) {
                    Toast.makeText(GiftCodeActivity.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the displayed text, which is either the code or the sold-out message.
                cm.setText(textView.getText());
                Toast.makeText(GiftCodeActivity.this,"复制成功，快去粘贴使用吧。",Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
