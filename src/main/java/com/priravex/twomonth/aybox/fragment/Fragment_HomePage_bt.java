/*
 * Builds the BT game page: onCreateView inflates the layout, finds its views and wires the tap
 * handlers, and initData then fills them from the network. Four asynchronous OkGo requests each
 * parse a JSON array into a list of GamesBT and, in their success callback, bind it to one widget:
 * the image banner, the horizontal new-game and recommended rows, and the vertical hot list. Two
 * grids use static lists from Constans, and a background thread fetches register and rebate
 * messages for two marquees. Every tap on a fetched item opens GameActivity with that item's gid
 * and type 1, and the banner and new-game lists are also stored in static AyboxService fields.
 */
package com.priravex.twomonth.aybox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.activity.GameActivity;
import com.priravex.twomonth.aybox.activity.H5GameHomeActivity;
import com.priravex.twomonth.aybox.activityfb.RebateActivity;
import com.priravex.twomonth.aybox.adapter.BTNewGamesAdapter;
import com.priravex.twomonth.aybox.adapter.HostMultipleAdapter;
import com.priravex.twomonth.aybox.adapter.WebBannerAdapter;
import com.priravex.twomonth.aybox.bean.GamesBT;
import com.priravex.twomonth.aybox.bean.MessageEvent;
import com.priravex.twomonth.aybox.layoutmanager.BannerLayout;
import com.priravex.twomonth.aybox.service.AyboxService;
import com.priravex.twomonth.aybox.utils.Constans;
import com.priravex.twomonth.aybox.utils.FullyLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sunfusheng.marqueeview.MarqueeView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
BT游戏
 */
public class Fragment_HomePage_bt extends MyBaseFragment {
    private View view;
    private GridView gv_ticai;
    private GridView gv_type;
    private TextView tv_more_games;
    private ImageView iv_youxizhongxin;
    private ImageView iv_kaifubiao;
    private ImageView iv_fanli;
    private TextView tv_click;
    private RecyclerView recycle_newgames;
    /**
     * Recommended games from the third request; the click handler on recyclerView indexes this
     * list by adapter position.
     */
    private List<GamesBT> list_tuijian;
    private BTNewGamesAdapter btNewGamesAdapter;

    private BTNewGamesAdapter btTuiJianGamesAdapter;
    private List<GamesBT> list_hot;
    private List<GamesBT> list_newGames;
    private List<GamesBT> list_banner;
    private ScrollView scrollView;

    private RecyclerView recyclerView;
    private BannerLayout convenientBanner;
    private RecyclerView recycle_game1;
    private RelativeLayout rl_bt;
    private RelativeLayout rl_manv;
    private RelativeLayout rl_fuli;
    private RelativeLayout rl_h5;

    /**
     * Banner picture addresses kept at the same index as list_banner, so a click on banner
     * position p opens the gid of list_banner entry p.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private MarqueeView marqueeView;

    /**
     * Four parallel lists filled by the background thread: list_gid[i] is the game id for the
     * marquee line info_new_register[i], and list_gid_rebate pairs with info_new_rebate in the
     * same way; the marquee click handlers depend on these indexes matching.
     */
    private List<String> list_gid = new ArrayList<>();
    private List<String> list_gid_rebate = new ArrayList<>();
    private List<String> info_new_register = new ArrayList<>();
    private List<String> info_new_rebate = new ArrayList<>();
    private MarqueeView marqueeViewH;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homepage_bt, null);
        // initView has to run first, since every listener below dereferences the view fields it
        // assigns.
        initView();
        // These views don't navigate themselves. They post a MessageEvent on the default EventBus
        // and leave the handling to its subscribers. Four of them share the "yx" tag; only the
        // H5 row and the rebate image open an activity directly.
        tv_more_games.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("yx"));
            }
        });
        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new MessageEvent("yx"));
            }
        });
        gv_ticai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new MessageEvent("yx"));
            }
        });
        iv_youxizhongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("yx"));

            }
        });
        iv_kaifubiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only view in this file that posts a tag other than "yx".
                EventBus.getDefault().post(new MessageEvent("kf"));

            }
        });
        rl_h5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), H5GameHomeActivity.class));
            }
        });
        iv_fanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), RebateActivity.class));

            }
        });

        return view;
    }

    /**
     * Only looks up views by id in the freshly inflated layout; it assigns no data, and initData
     * depends on these fields being set first.
     */
    private void initView() {
        gv_ticai = (GridView) view.findViewById(R.id.gv_ticai);
        gv_type = (GridView) view.findViewById(R.id.gv_type);
        tv_more_games = (TextView) view.findViewById(R.id.tv_more_games);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        tv_click = (TextView) view.findViewById(R.id.tv_click);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        convenientBanner = (BannerLayout) view.findViewById(R.id.convenientBanner);
        recycle_game1 = (RecyclerView) view.findViewById(R.id.recycle_game1);
        rl_bt = (RelativeLayout) view.findViewById(R.id.rl_bt);
        rl_manv = (RelativeLayout) view.findViewById(R.id.rl_manv);
        rl_fuli = (RelativeLayout) view.findViewById(R.id.rl_fuli);
        rl_h5 = (RelativeLayout) view.findViewById(R.id.rl_h5);
        recycle_newgames = (RecyclerView) view.findViewById(R.id.recycle_newgames);
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        marqueeViewH = (MarqueeView) view.findViewById(R.id.marqueeViewH);
        //获取布局函数
        iv_youxizhongxin = (ImageView) view.findViewById(R.id.youxizhongxin);
        iv_fanli = (ImageView) view.findViewById(R.id.fanli);
        iv_kaifubiao = (ImageView) view.findViewById(R.id.kaifubiao);

    }

    @Override
    protected void initData() {
        // A single Gson instance is shared by all four callbacks; it is final so the anonymous
        // callbacks can capture it.
        final Gson gson = new Gson();
        // Banner request; its success callback runs on the main thread in OkGo, which is why it
        // can touch the views directly.
        OkGo.get("http://api.example/index.php/DataGames/getgamebanner/types/1")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The TypeToken carries the generic List<GamesBT> type, which a plain
                        // class literal cannot express, so Gson builds GamesBT elements and not
                        // raw maps.
                        list_banner = gson.fromJson(response.body(), new TypeToken<List<GamesBT>>() {
                        }.getType());
                        AyboxService.banner=list_banner;
                        // Pictures are collected only while imageList is empty, so a second
                        // successful response does not append a duplicate set after the first.
                        if (imageList.size() == 0) {
                            for (int i = 0; i < list_banner.size(); i++) {
                                imageList.add(list_banner.get(i).getPicture());
                            }

                        }
                        // A new adapter is built on every response; the listener below looks up
                        // the tapped position in list_banner, for example position 2 opens the gid
                        // of the third banner entry.
                        WebBannerAdapter webBannerAdapter = new WebBannerAdapter(getContext(), imageList);
                        webBannerAdapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent=new Intent(getContext(),GameActivity.class);
                                intent.putExtra("gid",list_banner.get(position).getGid());
                                intent.putExtra("type",1);
                                startActivity(intent);
                            }
                        });
                        convenientBanner.setAdapter(webBannerAdapter);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });

        // New-games request, bound to the horizontal recycle_newgames row using the
        // item_game_small layout.
        OkGo.get("http://api.example/index.php/DataGames/newsgamesapi/types/1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        list_newGames = gson.fromJson(response.body(), new TypeToken<List<GamesBT>>() {
                        }.getType());
                        AyboxService.newgames=list_newGames;
                        //横向滚动
                        LinearLayoutManager linearLayoutManager_newgames = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                        recycle_newgames.setLayoutManager(linearLayoutManager_newgames);
                        btNewGamesAdapter = new BTNewGamesAdapter(R.layout.item_game_small, list_newGames);
                        // SLIDEIN_RIGHT together with isFirstOnly(false) makes the slide-in
                        // animation play each time an item comes into view, not only on its first
                        // appearance.
                        btNewGamesAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
                        btNewGamesAdapter.isFirstOnly(false);
                        recycle_newgames.setAdapter(btNewGamesAdapter);
                        // Set after setAdapter, so an empty response shows the item_havenodata
                        // layout in the row instead of nothing.
                        btNewGamesAdapter.setEmptyView(R.layout.item_havenodata, recycle_newgames);
                        btNewGamesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent=new Intent(getActivity(),GameActivity.class);
                                // position is the adapter index, which equals the index in
                                // list_newGames because the adapter was built from that same list.
                                intent.putExtra("gid",list_newGames.get(position).getGid());
                                intent.putExtra("type",1);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
        // Recommended-games request: same pattern as the new-games row, but bound to recyclerView
        // with the item_game_small2 layout and not stored in AyboxService.
        OkGo.get("http://api.example/index.php/DataGames/gameslist")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        list_tuijian = gson.fromJson(response.body(), new TypeToken<List<GamesBT>>() {
                        }.getType());

                        //横向滚动
                        LinearLayoutManager linearLayoutManager_newgames = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                        recyclerView.setLayoutManager(linearLayoutManager_newgames);
                        btTuiJianGamesAdapter = new BTNewGamesAdapter(R.layout.item_game_small2, list_tuijian);
                        btTuiJianGamesAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
                        btTuiJianGamesAdapter.isFirstOnly(false);
                        recyclerView.setAdapter(btTuiJianGamesAdapter);
                        btTuiJianGamesAdapter.setEmptyView(R.layout.item_havenodata, recyclerView);
                        btTuiJianGamesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent=new Intent(getActivity(),GameActivity.class);
                                intent.putExtra("gid",list_tuijian.get(position).getGid());
                                intent.putExtra("type",1);
                                startActivity(intent);

                            }
                        });


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

        // Hot-games request, bound to the vertical recycle_game1 list through HostMultipleAdapter;
        // unlike the two rows above, no empty view is set, and items slide in from the left.
        OkGo.get("http://api.example/index.php/DataGames/hotgames/types/1")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        list_hot = gson.fromJson(response.body(), new TypeToken<List<GamesBT>>() {
                        }.getType());

                        // FullyLinearLayoutManager is built from the context alone, so the list
                        // keeps LinearLayoutManager's default vertical orientation.
                        LinearLayoutManager linearLayoutManager_newgames = new FullyLinearLayoutManager(getContext());
                        recycle_game1.setLayoutManager(linearLayoutManager_newgames);
                        HostMultipleAdapter hostMultipleAdapter = new HostMultipleAdapter(list_hot);
                        hostMultipleAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
                        hostMultipleAdapter.isFirstOnly(false);
                        recycle_game1.setAdapter(hostMultipleAdapter);
                        hostMultipleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent=new Intent(getActivity(),GameActivity.class);
                                intent.putExtra("gid",list_hot.get(position).getGid());
                                intent.putExtra("type",1);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
        // The two grids are filled at once from static Constans lists of maps; SimpleAdapter
        // copies each map's "text" value into tv_center_type_item, and a tap posts "yx" whatever
        // its position.
        SimpleAdapter simpleAdapter_type = new SimpleAdapter(getContext(), Constans.list_type,
                R.layout.item_center_type, new String[]{"text"}, new int[]{R.id.tv_center_type_item});
        gv_type.setAdapter(simpleAdapter_type);
        SimpleAdapter simpleAdapter_ticai = new SimpleAdapter(getContext(), Constans.list_ticai,
                R.layout.item_center_type, new String[]{"text"}, new int[]{R.id.tv_center_type_item});
        gv_ticai.setAdapter(simpleAdapter_ticai);

        // The marquee data is fetched with the blocking execute() call, so it runs on its own
        // thread; Android does not allow a synchronous network call on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    okhttp3.Response response = OkGo.get("http://api.example/index.php/DataGames/information").execute();
                    // The body is read once as a string; the object must hold both the
                    // new_register and new_rebate arrays, or getJSONArray throws JSONException and
                    // neither marquee starts.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArrayRegister = jsonObject.getJSONArray("new_register");
                    JSONArray jsonArrayRebate = jsonObject.getJSONArray("new_rebate");
                    // Each entry adds its gid and message at the same index, so the third register
                    // entry fills list_gid[2] and info_new_register[2]; an entry without "gid" or
                    // "message" throws and stops the whole parse.
                    for (int i = 0; i < jsonArrayRegister.length(); i++) {
                        JSONObject object = jsonArrayRegister.getJSONObject(i);
                        list_gid.add(object.getString("gid"));
                        info_new_register.add(object.getString("message"));
                    }
                    for (int i = 0; i < jsonArrayRebate.length(); i++) {
                        JSONObject object = jsonArrayRebate.getJSONObject(i);
                        list_gid_rebate.add(object.getString("gid"));
                        info_new_rebate.add(object.getString("message"));
                    }
                    // Starting the marquees and setting their listeners must happen on the main
                    // thread. A fragment the user has left has no activity, and then nothing is shown.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each marquee scrolls through its own message list; position in the
                            // click handlers below is the index of the line that was tapped.
                            marqueeView.startWithList(info_new_register);
                            marqueeViewH.startWithList(info_new_rebate);
                            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, TextView textView) {
                                    Intent intent = new Intent(getContext(), GameActivity.class);
                                    // position indexes info_new_register, so
                                    // list_gid.get(position) gives the gid that was read from the
                                    // same JSON entry.
                                    intent.putExtra("gid", list_gid.get(position));
                                    intent.putExtra("type",1);
                                    startActivity(intent);
                                }
                            });
                            marqueeViewH.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, TextView textView) {
                                    Intent intent = new Intent(getContext(), GameActivity.class);
                                    // Same pairing for the rebate marquee:
                                    // list_gid_rebate[position] matches info_new_rebate[position].
                                    intent.putExtra("gid", list_gid_rebate.get(position));
                                    intent.putExtra("type",1);
                                    startActivity(intent);
                                }
                            });
                        }
                    });

                } catch (IOException e) {
                    // A network or parse failure is only printed, and the marquees are then never
                    // started.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check means unregister runs only for an instance that the default bus currently has
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
