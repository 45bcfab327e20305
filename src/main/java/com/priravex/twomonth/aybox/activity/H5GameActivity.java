/*
 * Plays a web game by loading the "url" intent extra into a WebView with JavaScript and DOM
 * storage turned on; the back image closes the activity.
 */
package com.priravex.twomonth.aybox.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.priravex.twomonth.aybox.R;

/*
 * 玩H5游戏
 * */
public class H5GameActivity extends AppCompatActivity {

    private ImageView iv_web_back;
    private WebView webview;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        url = getIntent().getStringExtra("url");
        initView();

        //返回按钮
        iv_web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettings = webview.getSettings();
        // Scripts and DOM storage such as localStorage are enabled for whatever page is loaded.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 页面在本webview内打开
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(url);
    }

    /*
     * 初始化控件
     * */
    private void initView() {
        iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        webview = (WebView) findViewById(R.id.webview);
    }
}
