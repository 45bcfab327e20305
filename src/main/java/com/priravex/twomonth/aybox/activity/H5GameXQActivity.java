/*
 * Shows the detail page for one H5 game, whose id arrives as the "gid" intent extra. onCreate
 * binds the views and then initData starts four independent background threads. These fetch JSON
 * for the game info, its server openings, its gift packs and its news, and each hands its parsed
 * fields to the UI thread through runOnUiThread. The threads finish in no fixed order and share
 * only the activity's fields, each filling its own list before posting. Click handlers expand the
 * welfare text, show all news, or open a gift-code screen or the game itself, sending users who
 * are not logged in to LoginActivity first.
 */
package com.priravex.twomonth.aybox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.adapter.GiftOneBaseAdapter;
import com.priravex.twomonth.aybox.adapter.NewsSmallAdapter;
import com.priravex.twomonth.aybox.adapter.PictureAdapter;
import com.priravex.twomonth.aybox.adapter.StartFuBaseAdapter;
import com.priravex.twomonth.aybox.bean.GiftItem;
import com.priravex.twomonth.aybox.bean.News;
import com.priravex.twomonth.aybox.bean.StartService;
import com.priravex.twomonth.aybox.service.AyboxService;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5GameXQActivity extends AppCompatActivity {
    /**
     * Game id from the launching intent; every request URL ends with it, and string concatenation
     * turns a null id into the text "null".
     */
    private String gid;
    private ListView lv_gift_content_game;//礼包
    private ListView lv_start;//开服
    private ListView lv_gonggao;//公告
    private ArrayList<GiftItem> list;//礼包列表
    private ArrayList<StartService> list_start;//开服列表
    private ArrayList<News> arrayList_news;//游戏公告
    /**
     * Filled on the info thread with one welfare line per array entry, each ending in a newline,
     * then read on the UI thread for tv_game_welfare.
     */
    private StringBuffer welfare_buffer = new StringBuffer();//存放游戏福利信息
    private ArrayList arrayList_welfare;//游戏福利
    private ImageView iv_game_back;
    private ImageView iv_game_icon;
    private TextView tv_game_name, tv_game_type, tv_game_yxjj, tv_game_welfare;
    private String gameName, imageUrl, type, introduced, brief, url, vip, biaoqian1, biaoqian2;
    private RecyclerView recycle_game_yxjt;
    private Button bt_game_login;
    /**
     * 0 means the welfare text is collapsed to 4 lines and 1 means expanded to 20; the toggle in
     * onCreate flips this flag and the button label together.
     */
    private int welfareExpanded = 0; // 游戏福利是否展开标志
    private TextView tv_switch, tv_game_brief;
    private TextView tv_vip, tv_biaoqian1, tv_biaoqian2; // 游戏标签 vip标签，标签1，标签2
    private JSONArray jsonArray_tag; // 标签
    /**
     * Picture URLs from the info response; the whole list is also passed to PictureActivity as the
     * "picture" extra when any picture is tapped.
     */
    private ArrayList list_picture; // 游戏宣传图片
    private Button bt_more; // 打开H5更多公告
    private String walefare;//福利

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_h5);
        gid = getIntent().getStringExtra("gid");
        // initView must run first, because the listeners below and the runnables that initData's
        // threads post back all use these view fields.
        initView();

        initData();

        //点击展开游戏福利
        tv_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each tap flips between 4 and 20 maximum lines; requestLayout makes the TextView
                // measure again with the new limit.
                if (welfareExpanded == 0) {
                    tv_game_welfare.setMaxLines(20);
                    tv_game_welfare.requestLayout();
                    tv_switch.setText("收起 ∧");
                    welfareExpanded = 1;
                } else {
                    tv_game_welfare.setMaxLines(4);
                    tv_game_welfare.requestLayout();
                    tv_switch.setText("查看全部福利 ∨");
                    welfareExpanded = 0;
                }
            }
        });

        // 查看H5更多游戏公告
        bt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sizes the news list to all its rows so every item shows; the helper also hides
                // this button.
                setListViewHeightBasedOnChildren(lv_gonggao);
            }
        });

        //礼包点击事件
        lv_gift_content_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // list is filled by the gift thread, and rows exist only after that thread sets
                // the adapter, so index i matches an entry in list.
                String giftid = list.get(i).giftid;
                //判断用户是否已经登录
                if (!AyboxService.isLogin) {
                    H5GameXQActivity.this.startActivity(new Intent(H5GameXQActivity.this, LoginActivity.class));
                    return;
                }
                getGiftCode(giftid);
            }
        });

        //返回按钮
        iv_game_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /*
     * 初始化数据
     * */
    private void initData() {
        //H5游戏信息
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Blocking OkGo call, which is why it runs on this background thread; the body
                    // is read as one string and parsed with org.json.
                    Response response = OkGo.get("http://www.gamebox.example/H5Game/gameInfo/gameId/" + gid).execute();
                    String json = response.body().string();
                    JSONObject jsonObject_all = new JSONObject(json);
                    JSONObject jsonObject_data = jsonObject_all.getJSONObject("data");
                    JSONArray jsonArray_welfare = jsonObject_data.getJSONArray("welfare");
                    // Example: ["A","B"] becomes "A\nB\n", with a newline after the last entry as
                    // well.
                    for (int i = 0; i < jsonArray_welfare.length(); i++) {
                        welfare_buffer.append(jsonArray_welfare.getString(i) + "\n");
                    }
                    gameName = jsonObject_data.getString("name");
                    imageUrl = jsonObject_data.getString("image");
                    JSONArray jsonArray_type = jsonObject_data.getJSONArray("type");
                    StringBuffer stringBuffer = new StringBuffer();
                    // Type names are joined with two spaces and no leading separator:
                    // ["RPG","Card"] gives "RPG  Card", and an empty array gives an empty string.
                    for (int i = 0; i < jsonArray_type.length(); i++) {
                        if (i == 0) {
                            stringBuffer.append(jsonArray_type.getString(i));
                        } else {
                            stringBuffer.append("  " + jsonArray_type.getString(i));
                        }
                    }
                    type = stringBuffer.toString();
                    // Only the first entry of "introduced" is shown; an empty array throws
                    // JSONException, which ends this thread before anything is posted to the UI.
                    introduced = jsonObject_data.getJSONArray("introduced").getString(0);
                    brief = jsonObject_data.getString("brief");
                    jsonArray_tag = jsonObject_data.getJSONArray("tag");
                    // Tags are read by position: index 0 goes to the vip label, and 1 and 2 go to
                    // the two other labels. Fewer than three tags throws JSONException, so none of
                    // this response reaches the screen.
                    vip = jsonArray_tag.getString(0);
                    biaoqian1 = jsonArray_tag.getString(1);
                    biaoqian2 = jsonArray_tag.getString(2);
                    url = jsonObject_data.getString("url");

                    // 添加游戏宣传图片
                    list_picture = new ArrayList<>();
                    JSONArray jsonArray_picture = jsonObject_data.getJSONArray("picture");
                    for (int i = 0; i < jsonArray_picture.length(); i++) {
                        list_picture.add(jsonArray_picture.getString(i));
                    }

                    // All parsing finishes before this post, so the runnable reads only fields
                    // this thread has already set.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 界面已关闭时不再加载图片
                            if (isDestroyed()) {
                                return;
                            }
                            tv_game_name.setText(gameName);
                            tv_game_type.setText(type);
                            tv_game_brief.setText(brief);
                            tv_game_yxjj.setText(introduced);
                            tv_vip.setText(vip);
                            tv_biaoqian1.setText(biaoqian1);
                            tv_biaoqian2.setText(biaoqian2);
                            tv_game_welfare.setText(welfare_buffer.toString());
                            Glide.with(H5GameXQActivity.this).load(imageUrl).error(R.mipmap.logo).into(iv_game_icon);

                            // 游戏详情轮播图
                            final PictureAdapter pictureAdapter = new PictureAdapter(H5GameXQActivity.this, list_picture);
                            recycle_game_yxjt.setAdapter(pictureAdapter);
                            // A horizontal linear layout makes the pictures scroll sideways in a
                            // single row.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(H5GameXQActivity.this,
                                    LinearLayoutManager.HORIZONTAL, false);
                            recycle_game_yxjt.setLayoutManager(linearLayoutManager);
                            pictureAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {

                                @Override
                                public void onItemLongClick(View v, int pos) {
                                }

                                @Override
                                public void onItemClick(View v, int pos) {
                                    // Every tap sends the full picture list, whatever position was
                                    // tapped.
                                    Intent intent = new Intent(H5GameXQActivity.this, PictureActivity.class);
                                    intent.putExtra("picture", list_picture);
                                    startActivity(intent);

                                }
                            });
                            // 点击进入游戏监听事件
                            bt_game_login.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                // 判断用户是否登录
                                    if (AyboxService.isLogin) {
                                        Intent intent = new Intent(H5GameXQActivity.this, H5GameActivity.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(H5GameXQActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        //H5游戏开服
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    list_start = new ArrayList<>();

                    Response response = OkGo.get("http://www.gamebox.example/H5Game/gameKaifu/gameId/" + gid).execute();
                    String json = response.body().string();
                    JSONObject jsonObject_start = new JSONObject(json);
                    JSONArray jsonArray_start = jsonObject_start.getJSONArray("data");
                    // At most seven openings are kept: an array of up to 6 entries is copied
                    // whole, and a longer one keeps its first 7. For 10 entries the list gets 7
                    // rows; for 6 it gets 6.
                    if (jsonArray_start.length() <= 6) {
                        for (int i = 0; i < jsonArray_start.length(); i++) {
                            StartService startService = new StartService();
                            startService.time = jsonArray_start.getJSONObject(i).getString("time");
                            startService.service = jsonArray_start.getJSONObject(i).getString("qufu_name");
                            list_start.add(startService);
                        }
                    } else {
                        for (int i = 0; i < 7; i++) {
                            StartService startService = new StartService();
                            startService.time = jsonArray_start.getJSONObject(i).getString("time");
                            startService.service = jsonArray_start.getJSONObject(i).getString("qufu_name");
                            list_start.add(startService);
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StartFuBaseAdapter baseAdapter = new StartFuBaseAdapter(H5GameXQActivity.this, list_start);
                            // With the adapter set, the helper called below can measure the rows
                            // and size lv_start to show all of them; that call also hides bt_more.
                            lv_start.setAdapter(baseAdapter);

                            //动态设置listview高度
                            setListViewHeightBasedOnChildren(lv_start);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();


        // H5游戏相关礼包
        new Thread() {
            @Override
            public void run() {
                try {
                    // list is replaced before the request, so if the request fails the field holds
                    // an empty list, no adapter is set, and no gift rows can be clicked.
                    list = new ArrayList<>();

                    Response response = OkGo.get("http://www.gamebox.example/H5Game/gameLbList/gameId/" + gid).execute();
                    String json = response.body().string();
                    JSONObject jsonObject_gift = new JSONObject(json);
                    JSONArray jsonArray = jsonObject_gift.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GiftItem giftItem = new GiftItem();
                        giftItem.giftid = jsonArray.getJSONObject(i).getString("lb_id");
                        giftItem.giftname = jsonArray.getJSONObject(i).getString("libao_name");
                        giftItem.giftinfo = jsonArray.getJSONObject(i).getString("libao_info");
                        // count is read as an int; a missing or non-numeric value throws
                        // JSONException, and the whole gift list is dropped.
                        giftItem.num = jsonArray.getJSONObject(i).getInt("count");
                        list.add(giftItem);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GiftOneBaseAdapter adapter = new GiftOneBaseAdapter(H5GameXQActivity.this, list);
                            lv_gift_content_game.setAdapter(adapter);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // 游戏相关公告
        new Thread() {
            @Override
            public void run() {
                try {
                    Response response = OkGo.get("http://www.gamebox.example/H5Game/gameNews/gameId/" + gid).execute();
                    String json1 = response.body().string();
                    JSONObject jsonObject_all = new JSONObject(json1);
                    JSONArray jsonArray_news = jsonObject_all.getJSONArray("data");
                    // Each news row keeps only id and title, which are exactly the two extras
                    // NewsActivity receives when the row is tapped.
                    arrayList_news = new ArrayList<>();

                    for (int i = 0; i < jsonArray_news.length(); i++) {
                        News news = new News();
                        news.newsid = jsonArray_news.getJSONObject(i).getString("nid");
                        news.newsTitle = jsonArray_news.getJSONObject(i).getString("new_title");
                        arrayList_news.add(news);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NewsSmallAdapter newsAdapter = new NewsSmallAdapter(H5GameXQActivity.this, arrayList_news);
                            lv_gonggao.setAdapter(newsAdapter);
                            lv_gonggao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(H5GameXQActivity.this, NewsActivity.class);
                                    intent.putExtra("nid", arrayList_news.get(position).newsid);
                                    intent.putExtra("title", arrayList_news.get(position).newsTitle);
                                    startActivity(intent);
                                }
                            });
                            // Like the tap on bt_more, this sizes the news list to all its rows
                            // and hides bt_more.
                            setListViewHeightBasedOnChildren(lv_gonggao);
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

    /*
    * 初始化控件
    * */
    private void initView() {
        iv_game_back = (ImageView) findViewById(R.id.iv_game_back);
        bt_more = (Button) findViewById(R.id.bt_more);
        lv_gift_content_game = (ListView) findViewById(R.id.lv_libao);
        lv_start = (ListView) findViewById(R.id.lv_start);
        lv_gonggao = (ListView) findViewById(R.id.lv_gonggao);
        iv_game_back = (ImageView) findViewById(R.id.iv_game_back);
        iv_game_icon = (ImageView) findViewById(R.id.iv_game_icon);
        tv_game_name = (TextView) findViewById(R.id.tv_game_name);
        tv_game_type = (TextView) findViewById(R.id.tv_game_type);
        tv_game_yxjj = (TextView) findViewById(R.id.tv_game_yxjj);
        tv_game_welfare = (TextView) findViewById(R.id.tv_game_welfare);
        bt_game_login = (Button) findViewById(R.id.bt_game_login);
        recycle_game_yxjt = (RecyclerView) findViewById(R.id.recycle_game_yxjt);
        tv_switch = (TextView) findViewById(R.id.tv_switch);
        // 标签
        tv_game_brief = (TextView) findViewById(R.id.tv_game_brief);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        tv_biaoqian1 = (TextView) findViewById(R.id.tv_biaoqian1);
        tv_biaoqian2 = (TextView) findViewById(R.id.tv_biaoqian2);
    }

    /**
     * The gift row click calls this after its login check; the id travels as the "giftid" extra
     * that H5GiftCodeActivity reads.
     */
    void getGiftCode(String giftId) {
        Intent intent = new Intent(this, H5GiftCodeActivity.class);
        intent.putExtra("giftid", giftId);
        startActivity(intent);
    }

    /*
     * 重新计算listview高度
     * */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // There is nothing to measure before an adapter is set; returning here also leaves bt_more
        // visible.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is inflated fresh, with no recycled view, and measured with unspecified size
        // specs, so it reports its natural height. Example: 3 rows of 60px give a totalHeight of
        // 180.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The height becomes the sum of row heights only; divider heights and list padding are not
        // added.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        // Every call hides bt_more, whichever list was passed in.
        bt_more.setVisibility(View.GONE);
    }
}
