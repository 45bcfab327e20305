/*
 * Shows one game's detail page and lets the user download its package. onCreate reads "gid" and
 * "type" from the intent and binds the views. initData then fetches one game-info response on a
 * background thread and parses it with Gson into a BTGame. It converts the gift, open-server and
 * news lists into the item types kept in list, list_start and arrayList_news. All widget updates,
 * the adapters and the download button's listener are set later on the UI thread, so the button
 * has no click action until a response has been parsed. The item listeners set in onCreate read
 * those same fields by position. setListViewHeightBasedOnChildren grows a ListView to the summed
 * height of all its rows.
 */
package com.priravex.twomonth.aybox.activity;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.adapter.GiftOneBaseAdapter;
import com.priravex.twomonth.aybox.adapter.NewsSmallAdapter;
import com.priravex.twomonth.aybox.adapter.PictureAdapter;
import com.priravex.twomonth.aybox.adapter.StartFuBaseAdapter;
import com.priravex.twomonth.aybox.bean.BTGame;
import com.priravex.twomonth.aybox.bean.GameGift;
import com.priravex.twomonth.aybox.bean.GameNews;
import com.priravex.twomonth.aybox.bean.GameOpenService;
import com.priravex.twomonth.aybox.bean.GiftItem;
import com.priravex.twomonth.aybox.bean.News;
import com.priravex.twomonth.aybox.bean.StartService;
import com.priravex.twomonth.aybox.service.AyboxService;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

/*
 * 正版/BT/满V 游戏详情
 * */
public class GameActivity extends AppCompatActivity {
    /**
     * gid and type form the request path; both come from the launching intent.
     */
    private String gid;
    private int type;
    private ListView lv_gift_content_game;//礼包
    private ListView lv_start;//开服
    private ListView lv_gonggao;//公告
    /**
     * Filled on the background thread before any adapter is created, so the click handlers only
     * run once these lists exist.
     */
    private ArrayList<GiftItem> list;//礼包列表
    private ArrayList<StartService> list_start;//开服列表
    private ArrayList<News> arrayList_news;//游戏公告
    private ImageView iv_game_back;
    private ImageView iv_game_icon;
    private TextView tv_game_name, tv_game_type, tv_game_size, tv_game_yxjj, tv_game_welfare;
    private RecyclerView recycle_game_yxjt;
    private Button bt_game_login;
    /**
     * 0 means the welfare text is collapsed to four lines and 1 means it is expanded to twenty;
     * only tv_switch changes it.
     */
    private int welfareExpanded = 0; // 游戏福利是否展开标志
    private TextView tv_switch, tv_game_brief;
    private TextView tv_vip, tv_biaoqian1, tv_biaoqian2; // 游戏标签 vip标签，标签1，标签2
    private Button bt_more; // 打开更多公告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_h5);
        gid = getIntent().getStringExtra("gid");
        // Defaults to 1 when the caller sends no "type" extra; the value becomes the "types" path
        // segment.
        type = getIntent().getIntExtra("type", 1);
        initView();
        bt_game_login.setText("下载");

        initData();

        //点击展开游戏福利
        tv_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each tap flips between the two states and swaps the label to match, so the text
                // and the flag never disagree.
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

        // 查看更多游戏公告
        bt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The announcement list gets no height adjustment when its adapter is set, so this
                // click grows it to the sum of its row heights and then hides the button.
                setListViewHeightBasedOnChildren(lv_gonggao);
                bt_more.setVisibility(View.GONE);
            }
        });

        //礼包点击事件
        lv_gift_content_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //判断用户是否已经登录
                if (!AyboxService.isLogin) {
                    startActivity(new Intent(GameActivity.this, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(GameActivity.this, GiftCodeActivity.class);
                // Position i indexes list, the same list given to GiftOneBaseAdapter, so the row
                // order and the list order match.
                intent.putExtra("giftid", list.get(i).giftid);
                startActivity(intent);
            }
        });

        //公告点击事件
        lv_gonggao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GameActivity.this, NewsActivity.class);
                // NewsActivity shows the passed title at once and uses nid to fetch the body.
                intent.putExtra("nid", arrayList_news.get(position).newsid);
                intent.putExtra("title", arrayList_news.get(position).newsTitle);
                startActivity(intent);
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
     * 初始化数据：一次请求得到游戏信息、礼包、开服、公告
     * */
    private void initData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // execute() is a blocking call that waits for the response, which is why it
                    // runs on this new Thread and not on the main thread.
                    Response response = OkGo.get("http://api.example/index.php/DataGames/gameinfo/gid/" + gid
                            + "/types/" + type).execute();
                    // The whole body is read as one string and mapped by Gson; the three lists
                    // below are iterated directly, so the response must contain each of them.
                    final BTGame game = new Gson().fromJson(response.body().string(), BTGame.class);

                    // 礼包
                    list = new ArrayList<>();
                    for (GameGift gameGift : game.gameGiftsList) {
                        GiftItem giftItem = new GiftItem();
                        giftItem.giftid = gameGift.giftID;
                        giftItem.giftname = gameGift.giftName;
                        giftItem.giftinfo = gameGift.giftPublicity;
                        // giftCount arrives as text and is parsed to an int for num.
                        giftItem.num = Integer.parseInt(gameGift.giftCount);
                        list.add(giftItem);
                    }
                    // 开服
                    list_start = new ArrayList<>();
                    for (GameOpenService gameOpenService : game.gameOpenServiceList) {
                        StartService startService = new StartService();
                        startService.service = gameOpenService.openService;
                        startService.time = gameOpenService.openTime;
                        list_start.add(startService);
                    }
                    // 公告
                    arrayList_news = new ArrayList<>();
                    for (GameNews gameNews : game.gameNewsList) {
                        News news = new News();
                        news.newsid = gameNews.newsId;
                        news.newsTitle = gameNews.newsTitle;
                        arrayList_news.add(news);
                    }

                    // Views may only be touched on the main thread, so every widget update and
                    // listener goes through this posted Runnable after all three lists are built.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 界面已关闭时不再加载图片
                            if (isDestroyed()) {
                                return;
                            }
                            tv_game_name.setText(game.gameName);
                            // Types are joined with two spaces, so ["RPG","Card"] becomes "RPG
                            // Card".
                            tv_game_type.setText(TextUtils.join("  ", game.gameTypeList));
                            tv_game_size.setText("版本 " + game.gameVersion + "  大小 " + game.gameSize);
                            // Indexes 0, 1 and 2 are read, so gameLabelList must hold at least
                            // three entries.
                            tv_vip.setText(game.gameLabelList.get(0));
                            tv_biaoqian1.setText(game.gameLabelList.get(1));
                            tv_biaoqian2.setText(game.gameLabelList.get(2));
                            tv_game_brief.setText(game.gameAbstract);
                            tv_game_welfare.setText(game.gameWelfare);
                            tv_game_yxjj.setText(game.gameBrief);
                            // R.mipmap.logo is shown in place of the icon if loading it fails.
                            Glide.with(GameActivity.this).load(game.gameIcon).error(R.mipmap.logo).into(iv_game_icon);

                            // 游戏截图
                            PictureAdapter pictureAdapter = new PictureAdapter(GameActivity.this, game.gamePrintScreen);
                            // Screenshots scroll sideways in a single row.
                            recycle_game_yxjt.setLayoutManager(new LinearLayoutManager(GameActivity.this,
                                    LinearLayoutManager.HORIZONTAL, false));
                            recycle_game_yxjt.setAdapter(pictureAdapter);
                            pictureAdapter.setOnItemClickListener(new PictureAdapter.OnItemClickListener() {

                                @Override
                                public void onItemLongClick(View v, int pos) {
                                }

                                @Override
                                public void onItemClick(View v, int pos) {
                                    Intent intent = new Intent(GameActivity.this, PictureActivity.class);
                                    // The whole screenshot list is passed and pos is not, so
                                    // PictureActivity opens on the first image whichever one was
                                    // tapped.
                                    intent.putExtra("picture", game.gamePrintScreen);
                                    startActivity(intent);
                                }
                            });

                            // 下载游戏
                            bt_game_login.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                    // The download is handed to the system DownloadManager, which
                                    // runs it outside this activity; it then shows up in
                                    // DownloadingActivity's list.
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(game.gameDownloadUrl));
                                    request.setTitle(game.gameName);
                                    request.setDescription(game.gameVersion);
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                    // The file is saved in the app's external files Downloads
                                    // directory under the name gameName plus ".apk".
                                    request.setDestinationInExternalFilesDir(GameActivity.this, Environment.DIRECTORY_DOWNLOADS,
                                            game.gameName + ".apk");
                                    downloadManager.enqueue(request);
                                    Toast.makeText(GameActivity.this, "开始下载：" + game.gameName, Toast.LENGTH_SHORT).show();
                                }
                            });

                            lv_gift_content_game.setAdapter(new GiftOneBaseAdapter(GameActivity.this, list));
                            // The gift and open-server lists are grown to full height right after
                            // their adapters are set; the news list waits for bt_more.
                            setListViewHeightBasedOnChildren(lv_gift_content_game);
                            lv_start.setAdapter(new StartFuBaseAdapter(GameActivity.this, list_start));
                            setListViewHeightBasedOnChildren(lv_start);
                            lv_gonggao.setAdapter(new NewsSmallAdapter(GameActivity.this, arrayList_news));
                        }
                    });
                } catch (IOException e) {
                    // On a network or read failure the page keeps its empty layout and the
                    // download button never gets a listener.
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
        iv_game_icon = (ImageView) findViewById(R.id.iv_game_icon);
        tv_game_name = (TextView) findViewById(R.id.tv_game_name);
        tv_game_type = (TextView) findViewById(R.id.tv_game_type);
        tv_game_size = (TextView) findViewById(R.id.tv_game_size);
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

    /*
     * 重新计算listview高度
     * */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there are no rows to measure, so the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no recycled view; measure(0, 0) passes UNSPECIFIED
            // specs, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows measuring 60, 80 and 60 px give the ListView a height of 200.
        params.height = totalHeight;
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
