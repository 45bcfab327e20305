/*
 * Lists stopped game servers. onCreate binds the shared list layout and sets its title, then
 * requests the list from the server. The JSON reply is parsed with Gson into StartService objects
 * and shown through StartFuBaseAdapter, the same row adapter that lists server openings.
 */
package com.priravex.twomonth.aybox.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.adapter.StartFuBaseAdapter;
import com.priravex.twomonth.aybox.bean.StartService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/*
* 停服信息
* */
public class StopGameActivity extends AppCompatActivity {

    private ImageView iv_list_back;
    private TextView tv_list_title;
    private ListView lv_list;
    private ArrayList<StartService> arrayList_stop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
        // Runs after initView because the request callback writes into lv_list.
        initData();
        iv_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Only onSuccess is overridden, so when the request fails no adapter is set and the list
        // stays empty.
        OkGo.<String>get("http://api.example/index.php/DataGames/stopgames")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The TypeToken keeps the generic element type, so Gson builds
                        // StartService objects rather than plain maps; the reply has to be a JSON
                        // array.
                        arrayList_stop = new Gson().fromJson(response.body(), new TypeToken<ArrayList<StartService>>() {
                        }.getType());
                        lv_list.setAdapter(new StartFuBaseAdapter(StopGameActivity.this, arrayList_stop));
                    }
                });
    }

    /* 初始化控件 */
    private void initView() {
        iv_list_back = (ImageView) findViewById(R.id.iv_list_back);
        tv_list_title = (TextView) findViewById(R.id.tv_list_title);
        lv_list = (ListView) findViewById(R.id.lv_list);
        // The list layout is shared with other list screens, so the title is set here in code.
        tv_list_title.setText("停服信息");
    }
}
