/*
 * Opens the platform-coin recharge page in a WebView, titled "平台币充值". AyboxService.passport is
 * appended to the page path as the uid. JavaScript and DOM storage are enabled, and links stay
 * inside the view.
 */
package com.priravex.twomonth.aybox.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.service.AyboxService;

/*
 * 平台币充值
 * */
public class PTB_pay_h5_Activity extends AppCompatActivity {

    private ImageView iv_web_back;
    private TextView tv_web_title;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        tv_web_title.setText("平台币充值");

        //返回按钮
        iv_web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Scripts and DOM storage are enabled for the recharge page.
        webSettings.setDomStorageEnabled(true);
        // 页面在本webview内打开
        webview.setWebViewClient(new WebViewClient());
        // passport is read once, when the page loads; a null value ends up in the path as the text
        // "null" through string concatenation.
        webview.loadUrl("http://api.example/index.php/Platform/pay/uid/" + AyboxService.passport);
    }

    /*
     * 初始化控件
     * */
    private void initView() {
        iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        tv_web_title = (TextView) findViewById(R.id.tv_web_title);
        webview = (WebView) findViewById(R.id.webview);
    }
}
