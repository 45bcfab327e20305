/*
 * Shows an invite message for the current user and hands it to the system share sheet. onCreate
 * builds the text once from AyboxService.passport, displays it in tv_share and keeps it in
 * shareText, so the share button sends exactly what is on screen. The back icon only finishes the
 * activity.
 */
package com.priravex.twomonth.aybox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.service.AyboxService;

/*
 * 分享给好友
 * */
public class ShareActivity extends AppCompatActivity {

    private ImageView iv_share_back;
    private TextView tv_share;
    private Button bt_share;
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Must run before the text and listeners are set, because tv_share, bt_share and
        // iv_share_back stay null until initView looks them up.
        initView();

        // The passport value goes in twice, as the invite code and as the last path segment of the
        // download link; a passport of 1234 puts "1234" in both places.
        shareText = "我在玩游戏盒子，海量BT手游免费玩！注册填写我的邀请码 " + AyboxService.passport
                + "，下载地址：http://www.gamebox.example/share/uid/" + AyboxService.passport;
        tv_share.setText(shareText);

        //系统分享
        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrapping the ACTION_SEND intent in a chooser makes the system list the apps that
                // accept plain text, under the given caption.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, shareText), "分享到"));
            }
        });

        //返回按钮
        iv_share_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
     * 初始化控件
     * */
    private void initView() {
        iv_share_back = (ImageView) findViewById(R.id.iv_share_back);
        tv_share = (TextView) findViewById(R.id.tv_share);
        bt_share = (Button) findViewById(R.id.bt_share);
    }
}
