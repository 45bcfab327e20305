/*
 * Builds an HTML5 game home screen from one server response. The screen has a banner carousel, a
 * horizontal row of recommended games, a horizontal row of the user's recent games, and a vertical
 * list of all games with banner-style entries mixed in. initData fetches and parses the payload on
 * a worker thread into four Game lists plus a list of image URLs, then attaches adapters on the UI
 * thread. Taps open the detail activity with the game's gid, except recent games, which start
 * H5GameActivity directly with a url.
 */
package com.priravex.twomonth.aybox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.adapter.H5GameAllAdapter;
import com.priravex.twomonth.aybox.adapter.SmallAdapter;
import com.priravex.twomonth.aybox.adapter.WebBannerAdapter;
import com.priravex.twomonth.aybox.bean.Game;
import com.priravex.twomonth.aybox.layoutmanager.BannerLayout;
import com.priravex.twomonth.aybox.service.AyboxService;
import com.priravex.twomonth.aybox.utils.FullyLinearLayoutManager;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5GameHomeActivity extends AppCompatActivity {

    /**
     * Banner games, kept index-aligned with imageList because both are appended in the same loop,
     * so a banner click position maps to the right gid.
     */
    private ArrayList<Game> arrayList_banner;
    private ArrayList<Game> arrayList_recom;
    /**
     * Recent games; their gid field holds the entry's url rather than an id, and startGame passes
     * that url on.
     */
    private ArrayList<Game> arrayList_record;
    /**
     * Mixed list for the all-games view: type 1 rows are regular games, and type 2 rows are
     * banner-style entries inserted between them.
     */
    private ArrayList<Game> arrayList_list;


    private RecyclerView recycle_newgames_h5, recycle_record_h5;

    private BannerLayout bannerLayout;
    private ArrayList<String> imageList;


    private RecyclerView recycle_tuijian_h5;
    private ImageView iv_h5_back;
    private RelativeLayout rl_h5_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_game_home);
        // initView runs first because the UI-thread callback in initData uses the views it binds.
        initView();
        initData();
        iv_h5_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void initData() {
        arrayList_banner=new ArrayList<>();
        arrayList_recom=new ArrayList<>();
        arrayList_record=new ArrayList<>();
        arrayList_list=new ArrayList<>();
        imageList=new ArrayList<>();

        // The blocking OkGo call cannot run on the main thread, so parsing happens here and only
        // the adapter setup is posted with runOnUiThread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // The passport is part of the request path, so the response can carry this
                    // user's recent games.
                    Response response=OkGo.get("http://www.gamebox.example/H5Game/gameList/user/"+AyboxService.passport).execute();
                    JSONObject jsonObject_all=new JSONObject(response.body().string());
                    JSONObject jsonObject=jsonObject_all.getJSONObject("data");
                    JSONArray jsonArray_rotation=jsonObject.getJSONArray("rotation");
                    JSONArray jsonArray_recom=jsonObject.getJSONArray("NTRecom");
                    JSONArray jsonArray_record;
                    // The server sends an empty string instead of an array when there are no
                    // recent games. That case becomes an empty JSONArray so that getJSONArray does
                    // not throw.
                    if (jsonObject.getString("MyGame").equals("")){
                        jsonArray_record=new JSONArray("[]");
                    }else {
                        jsonArray_record=jsonObject.getJSONArray("MyGame");
                    }
                    JSONArray jsonArray_all_list=jsonObject.getJSONArray("GameList");
                    JSONArray jsonArray_henglan=jsonObject.getJSONArray("List");

                    // Each rotation entry supplies its carousel image both as the Game icon and as
                    // the banner image.
                    for (int i = 0; i < jsonArray_rotation.length(); i++) {
                        JSONObject jsonObject_rotation=jsonArray_rotation.getJSONObject(i);
                        Game game=new Game();
                        game.gid=jsonObject_rotation.getString("gid");
                        game.ico_url=jsonObject_rotation.getString("carousel_url");
                        game.app_name_cn=jsonObject_rotation.getString("app_name_cn");
                        arrayList_banner.add(game);
                        imageList.add(jsonObject_rotation.getString("carousel_url"));
                    }

                    for (int i = 0; i < jsonArray_recom.length(); i++) {
                        JSONObject jsonObject_recom=jsonArray_recom.getJSONObject(i);
                        Game game=new Game();
                        game.gid=jsonObject_recom.getString("gid");
                        game.ico_url=jsonObject_recom.getString("ico_url");
                        game.app_name_cn=jsonObject_recom.getString("app_name_cn");
                        arrayList_recom.add(game);
                    }
                    // Recent games are parsed only when a passport is set; otherwise the list
                    // stays empty and its section is hidden later.
                    if (AyboxService.passport!=null){
                        for (int i = 0; i < jsonArray_record.length(); i++) {
                            JSONObject jsonObject_record=jsonArray_record.getJSONObject(i);
                            Game game=new Game();
                            game.gid=jsonObject_record.getString("url");
                            game.ico_url=jsonObject_record.getString("ico_url");
                            game.app_name_cn=jsonObject_record.getString("app_name_cn");
                            arrayList_record.add(game);
                        }
                    }

                    // After every fifth game, starting at index 5, the next List entry is inserted
                    // as a type 2 row, until List runs out. With 12 games and 3 List entries the
                    // order is games 0-5, entry 0, games 6-10, entry 1, game 11. Entry 2 is never
                    // used, and the list ends up with 14 rows.
                    for (int i = 0; i < jsonArray_all_list.length(); i++) {
                        Game game=new Game();
                        if (i>=5&&(i%5==0)&&j<jsonArray_henglan.length()){
                            JSONObject jsonObject_gamelist=jsonArray_all_list.getJSONObject(i);
                            JSONArray jsonArray_fuli=jsonObject_gamelist.getJSONArray("fuli");
                            game.type=1;
                            game.gid=jsonObject_gamelist.getString("gid");
                            game.app_name_cn=jsonObject_gamelist.getString("app_name_cn");
                            game.ico_url=jsonObject_gamelist.getString("ico_url");
                            game.publicty=jsonObject_gamelist.getString("publicity");
                            game.app_type=jsonObject_gamelist.getString("app_type");
                            // The fuli array is read by position: index 0 goes to app_vip, 1 to
                            // yuanbao and 2 to czbl. Fewer than three entries throw JSONException,
                            // which aborts the whole load.
                            game.app_vip=jsonArray_fuli.getString(0);
                            game.yuanbao=jsonArray_fuli.getString(1);
                            game.czbl=jsonArray_fuli.getString(2);
                            arrayList_list.add(game);

                            Game game2=new Game();
                            JSONObject jsonObject_hltz=jsonArray_henglan.getJSONObject(j);
                            game2.gid=jsonObject_hltz.getString("gid");
                            game2.app_name_cn=jsonObject_hltz.getString("app_name_cn");
                            game2.publicty=jsonObject_hltz.getString("publicity");
                            // Type 2 rows use the carousel image as their icon.
                            game2.ico_url=jsonObject_hltz.getString("carousel_url");
                            game2.type=2;
                            arrayList_list.add(game2);
                            // Advances the field j so each inserted entry is used once.
                            j++;
                        }else {
                            JSONObject jsonObject_gamelist=jsonArray_all_list.getJSONObject(i);
                            JSONArray jsonArray_fuli=jsonObject_gamelist.getJSONArray("fuli");
                            game.type=1;
                            game.gid=jsonObject_gamelist.getString("gid");
                            game.app_name_cn=jsonObject_gamelist.getString("app_name_cn");
                            game.ico_url=jsonObject_gamelist.getString("ico_url");
                            game.publicty=jsonObject_gamelist.getString("publicity");
                            game.app_type=jsonObject_gamelist.getString("app_type");
                            game.app_vip=jsonArray_fuli.getString(0);
                            game.yuanbao=jsonArray_fuli.getString(1);
                            game.czbl=jsonArray_fuli.getString(2);
                            arrayList_list.add(game);
                        }

                    }

                    // Adapters are attached only after all parsing has succeeded; any exception
                    // skips this block and leaves every section without an adapter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebBannerAdapter webBannerAdapter=new WebBannerAdapter(H5GameHomeActivity.this,imageList);
                            webBannerAdapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    toGameActivity(arrayList_banner.get(position).gid);
                                }
                            });
                            bannerLayout.setAdapter(webBannerAdapter);

                            //--------新游戏----------
                            SmallAdapter smipleAdapter_newgames=new SmallAdapter(H5GameHomeActivity.this,arrayList_recom);
                            recycle_newgames_h5.setAdapter(smipleAdapter_newgames);
                            LinearLayoutManager linearLayoutManager_newgames=new LinearLayoutManager(H5GameHomeActivity.this, LinearLayoutManager.HORIZONTAL,false);
                            recycle_newgames_h5.setLayoutManager(linearLayoutManager_newgames);
                            smipleAdapter_newgames.setOnItemClickListener(new SmallAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    toGameActivity(arrayList_recom.get(position).gid);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });

                            //---------我的游戏---------
                            if (arrayList_record.size()>0){
                                SmallAdapter smipleAdapter_record=new SmallAdapter(H5GameHomeActivity.this,arrayList_record);
                                recycle_record_h5.setAdapter(smipleAdapter_record);
                                LinearLayoutManager linearLayoutManager_record=new LinearLayoutManager(H5GameHomeActivity.this, LinearLayoutManager.HORIZONTAL,false);
                                recycle_record_h5.setLayoutManager(linearLayoutManager_record);
                                smipleAdapter_record.setOnItemClickListener(new SmallAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Recent games launch directly with the stored url instead
                                        // of opening the detail screen.
                                        startGame(arrayList_record.get(position).gid);
                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {

                                    }
                                });
                            }else {
                                // With no recent games, the whole section container is hidden
                                // rather than showing an empty row.
                                rl_h5_record.setVisibility(View.GONE);
                            }

                            //------全部游戏-----
                            H5GameAllAdapter adapter = new H5GameAllAdapter(H5GameHomeActivity.this, arrayList_list);
                            FullyLinearLayoutManager linearLayoutManager2 = new FullyLinearLayoutManager
                                    (H5GameHomeActivity.this, OrientationHelper.VERTICAL, false);
                            // The all-games list uses FullyLinearLayoutManager in vertical
                            // orientation, with smooth scrollbar calculation turned off.
                            linearLayoutManager2.setSmoothScrollbarEnabled(false);
                            recycle_tuijian_h5.setLayoutManager(linearLayoutManager2);
                            recycle_tuijian_h5.setAdapter(adapter);
                            adapter.setOnItemClickListener(new H5GameAllAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    toGameActivity(arrayList_list.get(position).gid);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });

                        }
                    });
                } catch (IOException e) {
                    // Network and parse failures are only logged; the screen keeps its empty
                    // views.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }

    /**
     * Index of the next List entry to insert into the all-games list; this instance field starts
     * at 0 and only the loop in initData advances it.
     */
    private int j=0;

    private void initView() {
        rl_h5_record= (RelativeLayout) findViewById(R.id.rl_h5_record);
        bannerLayout= (BannerLayout) findViewById(R.id.convenientBanner_h5);
        iv_h5_back= (ImageView) findViewById(R.id.iv_h5_back);
        recycle_newgames_h5= (RecyclerView) findViewById(R.id.recycle_newgames_h5);
        recycle_record_h5= (RecyclerView) findViewById(R.id.recycle_record_h5);
        recycle_tuijian_h5= (RecyclerView) findViewById(R.id.recycle_tuijian_h5);
    }

    /**
     * Opens the detail activity for a game id and marks the request with type "h5".
     */
    void toGameActivity(String gid) {
        Intent intent = new Intent(this, H5GameXQActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("type", "h5");
        startActivity(intent);
    }

    /**
     * Starts the game player with the url stored in a recent-game entry.
     */
    void startGame(String url){
        Intent intent=new Intent(this,H5GameActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }

}
