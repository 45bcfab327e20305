/*
 * Lets the user withdraw one of four fixed amounts from a balance handed in by the launching
 * intent, to the account shown from the "wx" extra. A radio group sets the chosen amount. The
 * button checks that amount against the balance and against zero, then sends a withdrawal request
 * on a worker thread and shows the server's message on the UI thread. The back arrow returns to
 * MoneyPackageActivity and the change link opens WaiterActivity, and both finish this screen.
 */
package com.priravex.twomonth.aybox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.activityfb.WaiterActivity;
import com.priravex.twomonth.aybox.service.AyboxService;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyActivity extends AppCompatActivity {

    private ImageView iv_getmoney_back;
    /**
     * Amount picked in the radio group; 0 means nothing has been chosen yet, and the button treats
     * it as a missing selection.
     */
    private int getMoney=0;
    /**
     * Read once from the "balance" extra, 0 when the extra is absent, and only ever compared
     * against getMoney; it is not updated after a withdrawal.
     */
    private double balance;
    private String wx;
    private TextView tv_changewx, tv_weichat;
    private RadioGroup rg_money;
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4;
    private Button bt_get_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        wx = getIntent().getStringExtra("wx");
        balance = getIntent().getDoubleExtra("balance", 0);
        // initView must run before initData and before the listener setup below, because both use
        // the view fields it assigns.
        initView();
        initData();
        rg_money.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to a fixed amount; any other id leaves the previous amount in
                // place.
                switch (checkedId) {
                    case R.id.radio1:
                        getMoney=10;
                        break;
                    case R.id.radio2:
                        getMoney=20;
                        break;
                    case R.id.radio3:
                        getMoney=30;
                        break;
                    case R.id.radio4:
                        getMoney=50;
                        break;
                }
            }
        });
        iv_getmoney_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetMoneyActivity.this, MoneyPackageActivity.class));
                finish();
            }
        });
        tv_changewx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetMoneyActivity.this,WaiterActivity.class));
                finish();
            }
        });

        bt_get_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance check comes first. With balance 25, choosing 30 gives the
                // insufficient-balance toast. With no choice (0), this check fails unless the
                // balance is negative, so the second branch shows the choose-an-amount toast.
                if (getMoney>balance){
                    Toast.makeText(GetMoneyActivity.this,"余额不足，请重新选择提现金额。",Toast.LENGTH_SHORT).show();
                }else if (getMoney==0){
                    Toast.makeText(GetMoneyActivity.this,"请选择提现金额",Toast.LENGTH_SHORT).show();
                }else {
                    // OkGo's execute() blocks and Android forbids network I/O on the main thread,
                    // so the request runs on a plain thread and each UI change is posted back with
                    // runOnUiThread.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // The user's passport and the chosen amount go into the request as
                                // path segments.
                                Response response= OkGo.get("http://sdk.gamebox.example/index.php/DataGames/apptixian/uid/"+ AyboxService.passport+"/amount/"+getMoney).execute();
                                final JSONObject jsonObject=new JSONObject(response.body().string());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A code of 1 means success, and the screen returns to
                                            // the wallet activity and closes; for any code, the
                                            // server's msg is still shown as a toast.
                                            if (jsonObject.getInt("code")==1){
                                                startActivity(new Intent(GetMoneyActivity.this,MoneyPackageActivity.class));
                                                finish();
                                            }
                                            Toast.makeText(GetMoneyActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(GetMoneyActivity.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    }.start();
                }

            }
        });
    }

    /**
     * Shows the account text received in the "wx" extra; initView must have run first.
     */
    private void initData() {
        tv_weichat.setText(wx);
    }

    /**
     * Binds each view field from the layout; the four radio button fields are assigned here, but
     * the checked-change listener works from the checked id rather than these fields.
     */
    private void initView() {
        tv_changewx= (TextView) findViewById(R.id.tv_changewx);
        tv_weichat= (TextView) findViewById(R.id.tv_weichat);
        bt_get_money= (Button) findViewById(R.id.bt_get_money);
        rg_money= (RadioGroup) findViewById(R.id.rg_money);
        radioButton1= (RadioButton) findViewById(R.id.radio1);
        radioButton2= (RadioButton) findViewById(R.id.radio2);
        radioButton3= (RadioButton) findViewById(R.id.radio3);
        radioButton4= (RadioButton) findViewById(R.id.radio4);
        iv_getmoney_back= (ImageView) findViewById(R.id.iv_getmoney_back);
    }
}
