/*
 * Searches games by keyword and opens the chosen result. Each tap on bt_search_go calls initData,
 * which sends an asynchronous OkGo request built from the trimmed, URI-encoded keyword. The
 * response is parsed from a JSON array into Game objects, and a new BTCenterAdapter over them
 * replaces the previous results. Clicking a type-2 game opens H5GameXQActivity, and any other type
 * opens GameActivity. The click handler reads arrayList_search, so it works on the list from the
 * latest completed search.
 */
package com.priravex.twomonth.aybox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.adapter.BTCenterAdapter;
import com.priravex.twomonth.aybox.bean.Game;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 搜索游戏
 * */
public class Search2Activity extends AppCompatActivity {

    private ImageView iv_search_back;
    private EditText et_search;
    private Button bt_search_go;
    private RecyclerView recycle_search;
    private ArrayList<Game> arrayList_search;//搜索结果
    /**
     * Rebuilt on every response and not reused across searches.
     */
    private BTCenterAdapter adapter_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();

        //返回按钮
        iv_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //搜索
        bt_search_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /*
     * 按关键字搜索游戏
     * */
    private void initData() {
        // Trimming makes " abc " search the same as "abc"; an empty keyword is still sent.
        String keyword = et_search.getText().toString().trim();
        // Uri.encode escapes spaces, slashes and non-ASCII characters, so "a b" becomes "a%20b"
        // and the keyword stays a single path segment.
        OkGo.<String>get("http://api.example/index.php/DataGames/search/key/" + Uri.encode(keyword))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A fresh list on each response drops the results of any earlier search.
                        arrayList_search = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(response.body());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Indexes 0, 1 and 2 of "vip" are read, so each result must carry
                                // at least three entries.
                                JSONArray jsonArray_vip = jsonObject.getJSONArray("vip");
                                Game game = new Game(jsonObject.getString("ico_url"),
                                        jsonObject.getString("app_name_cn"),
                                        jsonObject.getString("gid"),
                                        jsonObject.getString("game_size"),
                                        jsonObject.getString("app_type"),
                                        jsonObject.getString("publicity"),
                                        jsonArray_vip.getString(0),
                                        jsonArray_vip.getString(1),
                                        jsonArray_vip.getString(2));
                                // 0 正版, 1 BT, 2 H5, 3 满V
                                game.type = jsonObject.getInt("types");
                                arrayList_search.add(game);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        adapter_search = new BTCenterAdapter(R.layout.item_game_all, arrayList_search);
                        recycle_search.setAdapter(adapter_search);
                        // item_havenodata is shown when the list is empty, which also happens when
                        // the first entry fails to parse.
                        adapter_search.setEmptyView(R.layout.item_havenodata, recycle_search);
                        adapter_search.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Game game = arrayList_search.get(position);
                                Intent intent;
                                // H5 games get no "type" extra. The other types pass their value
                                // so that GameActivity requests that type and does not fall back
                                // to its default of 1.
                                if (game.type == 2) {
                                    intent = new Intent(Search2Activity.this, H5GameXQActivity.class);
                                } else {
                                    intent = new Intent(Search2Activity.this, GameActivity.class);
                                    intent.putExtra("type", game.type);
                                }
                                // Both branches send gid, the only extra the H5 detail screen
                                // receives here.
                                intent.putExtra("gid", game.gid);
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    /*
     * 初始化控件
     * */
    private void initView() {
        iv_search_back = (ImageView) findViewById(R.id.iv_search_back);
        et_search = (EditText) findViewById(R.id.et_search);
        bt_search_go = (Button) findViewById(R.id.bt_search_go);
        recycle_search = (RecyclerView) findViewById(R.id.recycle_search);
        recycle_search.setLayoutManager(new LinearLayoutManager(this));
    }
}
