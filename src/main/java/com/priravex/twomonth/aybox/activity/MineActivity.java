/*
 * Acts as the user's profile hub: it shows the phone number, passport ID and platform-coin
 * balance, and routes taps on its menu rows to other screens. Login state and identity are read
 * from static fields on AyboxService. Most rows check AyboxService.isLogin and send a logged-out
 * user to LoginActivity instead of the row's own screen. An EventBus subscription, registered in
 * onCreate and removed in onDestroy, rewrites the phone and passport labels whenever a
 * MessageEvent is posted. That lets a login completed on another screen show up here without
 * recreating this one. The customer-service row first downloads a question list on a worker
 * thread, then hands the raw text to WaiterActivity.
 */
package com.priravex.twomonth.aybox.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.activityfb.RebateActivity;
import com.priravex.twomonth.aybox.activityfb.WaiterActivity;
import com.priravex.twomonth.aybox.bean.MessageEvent;
import com.priravex.twomonth.aybox.service.AyboxService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineActivity extends Activity {


    private TextView tv_telephone;
    private TextView tv_passport;
    private ImageView iv_user_head;
    private LinearLayout ll_share;
    private LinearLayout stop_games;
    private LinearLayout fanlihuodong;
    private LinearLayout download_manager;
    private LinearLayout waiter;
    private LinearLayout getmoney;
    private TextView tv_ptb;
    private LinearLayout moneypackage;
    private LinearLayout hezuo;
    private LinearLayout ptb;
    /**
     * Raw text of the customer-service question list. It is written on the fetch thread and read
     * by the posted UI task to build the intent extra.
     */
    private String problem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_mine);
        // initView runs before initData and before any listener is attached, since both
        // dereference the views it finds.
        initView();
        initData();
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //点击头像
        iv_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineActivity.this, LoginActivity.class));
            }
        });
        // 进入分享
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineActivity.this, ShareActivity.class));
            }
        });
        // 进入停服信息页面
        stop_games.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AyboxService.isLogin) {
                    startActivity(new Intent(MineActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(MineActivity.this, StopGameActivity.class));
                }
            }
        });
        // 返利活动
        fanlihuodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AyboxService.isLogin) {
                    startActivity(new Intent(MineActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(MineActivity.this, RebateActivity.class));
                }
            }
        });
        //下载管理
        download_manager.setOnClickListener(new View.OnClickListener() {
            // Download management, like sharing, opens without any login check.
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineActivity.this, DownloadingActivity.class));
            }
        });
        //客服
        waiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AyboxService.isLogin) {
                    startActivity(new Intent(MineActivity.this, LoginActivity.class));
                } else {
                    getProblem();
                }
            }
        });
        //赚钱
        getmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users only get a "not yet available" toast here; no screen is opened.
                if (!AyboxService.isLogin) {
                    startActivity(new Intent(MineActivity.this, LoginActivity.class));
                } else {
                    Toast.makeText(MineActivity.this, "该功能尚未开放，敬请期待！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //合作
        hezuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AyboxService.isLogin) {
                    startActivity(new Intent(MineActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(MineActivity.this, JoinActivity.class));
                }
            }
        });
        //平台币充值
        ptb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AyboxService.isLogin) {
                    startActivity(new Intent(MineActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(MineActivity.this, PTB_pay_h5_Activity.class));
                }
            }
        });
        //我的钱包
        moneypackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AyboxService.isLogin) {
                    startActivity(new Intent(MineActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(MineActivity.this, MoneyPackageActivity.class));
                }
            }
        });
        //获取平台币
        OkGo.<String>get("http://api.example/index.php/Platform/select_plat/uid/" + AyboxService.passport)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        // The response body is shown verbatim after a yuan sign; for example, a
                        // body of "12.50" displays as "¥ 12.50".
                        tv_ptb.setText("¥ " + result);
                    }
                });
    }

    /**
     * Fills the identity labels only when logged in. Otherwise they keep the layout's text until a
     * MessageEvent arrives.
     */
    void initData() {
        if (AyboxService.isLogin) {
            tv_telephone.setText(AyboxService.telephone);
            tv_passport.setText(AyboxService.passport);
        }
    }

    private void initView() {
        tv_passport = (TextView) findViewById(R.id.tv_passport);
        tv_telephone = (TextView) findViewById(R.id.tv_telephone);
        iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
        tv_ptb = (TextView) findViewById(R.id.tv_ptb);
        ptb = (LinearLayout) findViewById(R.id.ptb);
        ll_share = (LinearLayout) findViewById(R.id.share);
        stop_games = (LinearLayout) findViewById(R.id.stop_games);
        fanlihuodong = (LinearLayout) findViewById(R.id.fanlihuodong);
        download_manager = (LinearLayout) findViewById(R.id.download_manager);
        waiter = (LinearLayout) findViewById(R.id.waiter);
        getmoney = (LinearLayout) findViewById(R.id.getmoney);
        hezuo = (LinearLayout) findViewById(R.id.hezuo);
        moneypackage = (LinearLayout) findViewById(R.id.moneypackage);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so it may touch views. The event object
     * itself is ignored; the values are re-read from AyboxService.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        tv_telephone.setText(AyboxService.telephone);
        tv_passport.setText(AyboxService.passport);
    }

    // 获取客服问题列表
    void getProblem() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    okhttp3.Response response = OkGo.get("http://api.example/index.php/DataGames/getmsg").execute();
                    problem = response.body().string();
                    Log.i("kankan", problem);


                    // Starting the activity is posted to the main thread, after problem has been
                    // assigned on the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MineActivity.this, WaiterActivity.class);
                            intent.putExtra("problem", problem);
                            startActivity(intent);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MineActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }
}
