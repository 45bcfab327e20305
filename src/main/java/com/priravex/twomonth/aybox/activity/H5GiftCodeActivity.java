/*
 * Fetches the redemption code for one gift pack, whose id arrives as the "giftid" extra, on a
 * background thread and shows it in a TextView. The copy button puts the shown text on the
 * clipboard and closes the screen, or shows a retry toast while no code has been stored.
 */
package com.priravex.twomonth.aybox.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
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

/*
* 礼包兑换码界面
* */
public class H5GiftCodeActivity extends Activity {
    private TextView textView;
    private Button button;
    String giftId;
    /**
     * Written by the request thread and read by the UI runnable and the copy button; it stays null
     * if the request or the parsing fails.
     */
    String giftCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_code);
        textView = (TextView) findViewById(R.id.tv_gift_code);
        button = (Button) findViewById(R.id.bt_gift_lingqu);

        giftId = getIntent().getStringExtra("giftid");
        Logger.msg("礼包id：" + giftId);

        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Response response = OkGo.get("http://www.gamebox.example/H5Game/gameLibaoCdk/lb/" + giftId).execute();
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // getString does not fail on a JSON null, so the isNull check below replaces
                    // that value with the sold-out message.
                    giftCode = jsonObject1.getString("Cdk");
                    if(jsonObject1.isNull("Cdk")){
                        giftCode = "礼包码已抢空";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted even after a failure; giftCode is then null, and the TextView is left
                // with no text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(giftCode);
                    }
                });
            }
        }.start();

        // 复制礼包码，并关闭界面
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null code means the request never produced one, so nothing is copied and the
                // screen stays open.
                if (giftCode == null) {
                    Toast.makeText(H5GiftCodeActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the TextView's text rather than giftCode itself, so a sold-out message is
                // copied as well.
                cm.setText(textView.getText());
                Toast.makeText(H5GiftCodeActivity.this, "复制成功，快去粘贴使用吧。", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }


}
