/*
 * Shows one news item. onCreate first displays the "title" extra. initData then fetches the item
 * by "nid" on a background thread, reads new_title, new_content and create_time, formats the time
 * with Util.getStrTimeString, and posts the three texts to the UI thread. The fetched values are
 * kept in fields so the posted Runnable can read them.
 */
package com.priravex.twomonth.aybox.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.utils.Util;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 新闻公告详情
 * */
public class NewsActivity extends AppCompatActivity {

    private ImageView iv_news_back;
    private TextView tv_news_title, tv_news_time, tv_news_content;
    private String nid, title;
    private String newsTitle, newsContent, newsTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        nid = getIntent().getStringExtra("nid");
        title = getIntent().getStringExtra("title");
        initView();
        tv_news_title.setText(title);

        // Runs after initView because the posted Runnable writes into the views that initView
        // binds.
        initData();

        //返回按钮
        iv_news_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
     * 初始化数据
     * */
    private void initData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // execute() blocks until the response arrives, which is why the call sits on
                    // its own thread.
                    Response response = OkGo.get("http://api.example/index.php/DataGames/newsinfo/nid/" + nid).execute();
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    newsTitle = jsonObject.getString("new_title");
                    newsContent = jsonObject.getString("new_content");
                    // A missing key makes getString throw a JSONException, caught below, and
                    // nothing is posted to the UI.
                    newsTime = Util.getStrTimeString(jsonObject.getString("create_time"));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the passed title with the one from the server.
                            tv_news_title.setText(newsTitle);
                            tv_news_time.setText(newsTime);
                            // 内容可能带简单的html标签
                            tv_news_content.setText(Html.fromHtml(newsContent));
                        }
                    });
                } catch (IOException e) {
                    // On either failure the screen keeps the passed title, with the time and
                    // content left empty.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /*
     * 初始化控件
     * */
    private void initView() {
        iv_news_back = (ImageView) findViewById(R.id.iv_news_back);
        tv_news_title = (TextView) findViewById(R.id.tv_news_title);
        tv_news_time = (TextView) findViewById(R.id.tv_news_time);
        tv_news_content = (TextView) findViewById(R.id.tv_news_content);
    }
}
