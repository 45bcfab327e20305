/*
 * Wallet screen with two tabs (red-packet history and withdrawal history) in a pager, plus
 * balance, today's earnings, cumulative earnings and total-withdrawn labels for the current
 * passport. The amounts are fetched on a worker thread and stored in fields. A posted UI task then
 * fills the labels and styles the withdraw button according to the balance. A tap on the withdraw
 * button branches on weichat: null means the data has not loaded, "a" opens a dialog to submit a
 * WeChat ID, and any other value opens GetMoneyActivity with the balance and that ID. A successful
 * dialog submission writes the server's new value back into weichat, so the next tap can take a
 * different branch.
 */
package com.priravex.twomonth.aybox.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.fragment.GetMoney_Fragment;
import com.priravex.twomonth.aybox.fragment.Red_Package_Fragment;
import com.priravex.twomonth.aybox.service.AyboxService;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyPackageActivity extends AppCompatActivity {

    private ViewPager viewpager_redpackage;
    private TabLayout tb_money;
    private ImageView iv_moneypackage_back;
    private Button bt_getmoney;
    /**
     * Pairs of tab title and fragment, in display order. MainAdapter reads pages and titles from
     * this list, so it must be filled before the adapter is set.
     */
    private List<Pair<String, Fragment>> items;
    private TextView tv_balance;
    /**
     * balance, weichat and the three amount strings are written by worker threads and read by
     * posted UI tasks and click handlers.
     */
    private double balance;
    private String weichat;
    /**
     * Reply fields from the WeChat-ID submission, kept as fields so the posted UI task can read
     * them after the worker thread sets them.
     */
    private JSONObject jsonObject2;
    private int code;
    private String msg;
    private TextView jinrimoney;
    private TextView leijimoney;
    private TextView tv_tixianzonge;
    private String dangtian;
    private String leiji;

    private String txze;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneypackage);
        initView();
        initData();
        iv_moneypackage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_getmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // weichat is still null if the amount fetch has not finished or has thrown, so the
                // tap only shows a retry toast.
                if (weichat == null) {
                    // 余额还没有取到（请求未完成或已失败）
                    Toast.makeText(MoneyPackageActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (weichat.equals("a")) {
                    // When the server returns the exact string "a", the user must submit an ID
                    // through the dialog before withdrawing.
                    showDialog();
                } else {
                    Intent intent = new Intent(MoneyPackageActivity.this, GetMoneyActivity.class);
                    intent.putExtra("balance", balance);
                    intent.putExtra("wx", weichat);
                    startActivity(intent);
                    // finish() removes the wallet from the back stack, so pressing back on the
                    // withdraw screen does not return here.
                    finish();
                }
            }
        });
    }

    private void initData() {

        Red_Package_Fragment red = new Red_Package_Fragment();
        GetMoney_Fragment getMoney_fragment = new GetMoney_Fragment();
        items = new ArrayList<>();
        items.add(new Pair<String, Fragment>("红包记录", red));
        items.add(new Pair<String, Fragment>("提现记录", getMoney_fragment));
        // The adapter is set only after items has both entries. setupWithViewPager then builds one
        // tab per page from getPageTitle.
        viewpager_redpackage.setAdapter(new MainAdapter(getSupportFragmentManager()));
        tb_money.setupWithViewPager(viewpager_redpackage);


        //获取微信号，余额

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Response response = OkGo.get("http://api.example/index.php/DataGames/getUserAmount/uid/" + AyboxService.passport)
                            .execute();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // amount is read as a double for the threshold check below. The other amounts
                    // stay strings and are shown with the yuan suffix "元" appended.
                    balance = jsonObject.getDouble("amount");
                    weichat = jsonObject.getString("wx");
                    dangtian = jsonObject.getString("dayamount");
                    leiji = jsonObject.getString("countamount");
                    txze = jsonObject.getString("leijiamount");
                    Log.e("money", balance + "/" + weichat);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_balance.setText("" + balance);
                            leijimoney.setText(leiji + "元");
                            jinrimoney.setText(dangtian + "元");
                            tv_tixianzonge.setText(txze+"元");
                            // A balance of 10 or more gets the active background; for example,
                            // 9.99 gets the inactive background and is made unclickable, while
                            // 10.0 keeps the active look. The active branch does not call
                            // setClickable, so it relies on the button's existing state.
                            if (balance >= 10) {
                                bt_getmoney.setBackgroundResource(R.drawable.bt_back_gift_right);
                            } else {
                                bt_getmoney.setBackgroundResource(R.drawable.bt_back_gift_right_no);
                                bt_getmoney.setClickable(false);
                            }
                        }
                    });
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MoneyPackageActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    private void initView() {
        viewpager_redpackage = (ViewPager) findViewById(R.id.viewpager_redpackage);
        tb_money = (TabLayout) findViewById(R.id.tb_money);
        iv_moneypackage_back = (ImageView) findViewById(R.id.iv_moneypackage_back);
        bt_getmoney = (Button) findViewById(R.id.bt_getmoney);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        jinrimoney = (TextView) findViewById(R.id.tv_jinrimoney);
        leijimoney = (TextView) findViewById(R.id.tv_leijimoney);
        tv_tixianzonge = (TextView) findViewById(R.id.tv_tixianzonge);
    }

    /**
     * Builds and shows the WeChat-ID dialog. Nothing is sent until its submit button is tapped,
     * and each tap starts a separate request thread.
     */
    private void showDialog() {
        View view = View.inflate(this, R.layout.dialog_wx, null);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.show();
        final EditText editText = (EditText) view.findViewById(R.id.et_weichat);
        Button button = (Button) view.findViewById(R.id.bt_dia_tijiao);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Uri.encode percent-escapes the typed text so it stays a single path
                            // segment; for example, "ab/c d" becomes "ab%2Fc%20d".
                            Response response = OkGo.get("http://api.example/index.php/DataGames/upwx/uid/" + AyboxService.passport + "/wx/" + Uri.encode(editText.getText().toString())).execute();
                            jsonObject2 = new JSONObject(response.body().string());
                            code = jsonObject2.getInt("code");
                            msg = jsonObject2.getString("msg");
                            // weichat is overwritten with the server's value, and that value
                            // decides the branch on the next withdraw tap.
                            weichat = jsonObject2.getString("wx");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both outcomes close the dialog: code 200 shows a fixed
                                    // success text, any other code shows the server's msg. A
                                    // thrown exception leaves the dialog open and only shows the
                                    // retry toast.
                                    if (code == 200) {
                                        dialog.dismiss();
                                        Toast.makeText(MoneyPackageActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        dialog.dismiss();
                                        Toast.makeText(MoneyPackageActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MoneyPackageActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Serves the pre-built fragments and titles from items; the number of pages equals the list
     * size.
     */
    private class MainAdapter extends FragmentPagerAdapter {

        MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position).second;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).first;
        }
    }
}
