/*
 * Shows four groups of partnership contact details (a description, a QQ number and an email for
 * each group) plus an about-us text, fetched from the server once when the screen opens. It also
 * lets the user copy any of the QQ numbers or emails to the clipboard. onCreate looks up the
 * views, starts the background fetch, then attaches a click listener to each of the eight copy
 * buttons. The fetch thread fills the string fields and then posts a UI task that writes them into
 * the text views. The click listener reads the same fields, so a copy tapped before the fetch has
 * succeeded finds null and shows a retry toast instead.
 */
package com.priravex.twomonth.aybox.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priravex.twomonth.aybox.R;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinActivity extends AppCompatActivity {

    /**
     * Labels for the four groups: each group has a description (_sm), a QQ and an email label, all
     * filled only after the server reply has been parsed.
     */
    private TextView tv_cphz_sm;
    private TextView tv_cphz_qq;
    private TextView tv_cphz_email;
    private TextView tv_qdhz_sm;
    private TextView tv_qdhz_qq;
    private TextView tv_qdhz_email;
    private TextView tv_llhz_sm;
    private TextView tv_llhz_qq;
    private TextView tv_llhz_email;
    private TextView tv_nrhz_sm;
    private TextView tv_nrhz_qq;
    private TextView tv_nrhz_email;
    private TextView tv_about_us;
    private Button bt_cphz_qq;
    private Button bt_cphz_email;
    private Button bt_qd_qq;
    private Button bt_qdhz_email;
    private Button bt_llhz_qq;
    private Button bt_llhz_email;
    private Button bt_nrhz_qq;
    private Button bt_nrhz_email;
    /**
     * Server values shared between the fetch thread and the UI thread; they stay null until a
     * fetch succeeds, which copy() treats as "not loaded yet".
     */
    private String sw_gywm;
    private String cphz_sm;
    private String cphz_qq;
    private String cphz_email;
    private String qdhz_sm;
    private String qdhz_qq;
    private String qdhz_email;
    private String llhz_sm;
    private String llhz_qq;
    private String llhz_email;
    private String nrhz_sm;
    private String nrhz_qq;
    private String nrhz_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        // initView must run first, because the listeners below and the UI task posted by initData
        // both dereference the views it looks up.
        initView();
        initData();

        bt_cphz_qq.setOnClickListener(new MyOnClickListener());
        bt_cphz_email.setOnClickListener(new MyOnClickListener());
        bt_qd_qq.setOnClickListener(new MyOnClickListener());
        bt_qdhz_email.setOnClickListener(new MyOnClickListener());
        bt_llhz_qq.setOnClickListener(new MyOnClickListener());
        bt_llhz_email.setOnClickListener(new MyOnClickListener());
        bt_nrhz_qq.setOnClickListener(new MyOnClickListener());
        bt_nrhz_email.setOnClickListener(new MyOnClickListener());
    }

    /**
     * Fetches the contact data on a plain thread because execute() is a blocking network call, and
     * Android does not allow network calls on the main thread.
     */
    private void initData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Response response = OkGo.get("http://api.example/index.php/DataGames/kefuinfos")
                            .execute();
                    // getString throws JSONException when a key is missing. So a reply lacking,
                    // for example, "qdhz_email" keeps the fields read before it, leaves the later
                    // ones unchanged, and skips every label update.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    sw_gywm = jsonObject.getString("sw_gywm");
                    cphz_sm = jsonObject.getString("cphz_sm");
                    cphz_qq = jsonObject.getString("cphz_qq");
                    cphz_email = jsonObject.getString("cphz_email");
                    qdhz_sm = jsonObject.getString("qdhz_sm");
                    qdhz_qq = jsonObject.getString("qdhz_qq");
                    qdhz_email = jsonObject.getString("qdhz_email");
                    llhz_sm = jsonObject.getString("llhz_sm");
                    llhz_qq = jsonObject.getString("llhz_qq");
                    llhz_email = jsonObject.getString("llhz_email");
                    // The three content-partnership values are read from keys spelled "hznr_*",
                    // while the fields and views use the "nrhz_*" spelling.
                    nrhz_sm = jsonObject.getString("hznr_sm");
                    nrhz_qq = jsonObject.getString("hznr_qq");
                    nrhz_email = jsonObject.getString("hznr_email");

                    // Label updates are posted back to the main thread because views may only be
                    // changed there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_about_us.setText(sw_gywm);
                            tv_cphz_sm.setText(cphz_sm);
                            tv_cphz_qq.setText(cphz_qq);
                            tv_cphz_email.setText(cphz_email);
                            tv_qdhz_sm.setText(qdhz_sm);
                            tv_qdhz_qq.setText(qdhz_qq);
                            tv_qdhz_email.setText(qdhz_email);
                            tv_llhz_sm.setText(llhz_sm);
                            tv_llhz_qq.setText(llhz_qq);
                            tv_llhz_email.setText(llhz_email);
                            tv_nrhz_sm.setText(nrhz_sm);
                            tv_nrhz_qq.setText(nrhz_qq);
                            tv_nrhz_email.setText(nrhz_email);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }

    private void initView() {
        tv_about_us = (TextView) findViewById(R.id.tv_about_us);//关于我们
        tv_cphz_sm = (TextView) findViewById(R.id.tv_cphz_sm);
        tv_cphz_qq = (TextView) findViewById(R.id.tv_cphz_qq);
        tv_cphz_email = (TextView) findViewById(R.id.tv_cphz_email);
        tv_qdhz_sm = (TextView) findViewById(R.id.tv_qdhz_sm);
        tv_qdhz_qq = (TextView) findViewById(R.id.tv_qdhz_qq);
        tv_qdhz_email = (TextView) findViewById(R.id.tv_qdhz_email);
        tv_llhz_sm = (TextView) findViewById(R.id.tv_llhz_sm);
        tv_llhz_qq = (TextView) findViewById(R.id.tv_llhz_qq);
        tv_llhz_email = (TextView) findViewById(R.id.tv_llhz_email);
        tv_nrhz_sm = (TextView) findViewById(R.id.tv_nrhz_sm);
        tv_nrhz_qq = (TextView) findViewById(R.id.tv_nrhz_qq);
        tv_nrhz_email = (TextView) findViewById(R.id.tv_nrhz_email);
        bt_cphz_qq = (Button) findViewById(R.id.bt_cphz_qq);
        bt_cphz_email = (Button) findViewById(R.id.bt_cphz_email);
        // The field named bt_qd_qq is bound to the bt_qdhz_qq id, which is the id the click switch
        // matches.
        bt_qd_qq = (Button) findViewById(R.id.bt_qdhz_qq);
        bt_qdhz_email = (Button) findViewById(R.id.bt_qdhz_email);
        bt_llhz_qq = (Button) findViewById(R.id.bt_llhz_qq);
        bt_llhz_email = (Button) findViewById(R.id.bt_llhz_email);
        bt_nrhz_qq = (Button) findViewById(R.id.bt_nrhz_qq);
        bt_nrhz_email = (Button) findViewById(R.id.bt_nrhz_email);
    }

    /**
     * A single listener type serves all eight copy buttons by switching on the clicked view's id;
     * a view whose id has no case is ignored.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_cphz_qq:
                    copy(cphz_qq);
                    break;
                case R.id.bt_cphz_email:
                    copy(cphz_email);
                    break;
                case R.id.bt_qdhz_qq:
                    copy(qdhz_qq);
                    break;
                case R.id.bt_qdhz_email:
                    copy(qdhz_email);
                    break;
                case R.id.bt_llhz_qq:
                    copy(llhz_qq);
                    break;
                case R.id.bt_llhz_email:
                    copy(llhz_email);
                    break;
                case R.id.bt_nrhz_qq:
                    copy(nrhz_qq);
                    break;
                case R.id.bt_nrhz_email:
                    copy(nrhz_email);
                    break;

            }
        }

        /**
         * Puts the text on the system clipboard as an unlabeled plain-text clip. A null argument
         * means the data never loaded, so it shows a network-error toast and returns without
         * touching the clipboard.
         */
        void copy(String code) {
            if (code == null) {
                Toast.makeText(JoinActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            //获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText(null, code);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            // The success toast is reached only after setPrimaryClip has been called with a
            // non-null value.
            Toast.makeText(JoinActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
        }

    }
}
