/*
 * Fills a home screen from remote data: a banner, a horizontal row of new games, a list of hot
 * games, a row of the signed-in user's game records, and a grid of types. onCreateView inflates
 * the layout and binds the widget fields through initView. initData reads those fields, so it
 * needs the views bound first. It starts three asynchronous OkGo GET requests, each of which
 * parses a Gson list of GamesBT and attaches an adapter when it succeeds. It also starts one
 * background thread that fetches the record list synchronously and posts the result to the UI
 * thread.
 */
package com.priravex.twomonth.aybox.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.activity.CenterActivity;
import com.priravex.twomonth.aybox.activity.H5GameActivity;
import com.priravex.twomonth.aybox.activity.H5GameXQActivity;
import com.priravex.twomonth.aybox.adapter.BTNewGamesAdapter;
import com.priravex.twomonth.aybox.adapter.HostMultipleAdapter;
import com.priravex.twomonth.aybox.adapter.SmallAdapter3;
import com.priravex.twomonth.aybox.adapter.WebBannerAdapter;
import com.priravex.twomonth.aybox.bean.Game;
import com.priravex.twomonth.aybox.bean.GamesBT;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_HomePage_h5 extends MyBaseFragment {

    private View view;
    private ImageView iv_h5_back;
    private BannerLayout bannerLayout;  // 轮播图
    private List<GamesBT> list_banner;  // 轮播图数据
    /**
     * Holds the picture URLs copied from list_banner in the same order, so a banner position is
     * also an index into list_banner.
     */
    private ArrayList<String> imageList;  // 轮播图数据
    private List<GamesBT> list_newGames;  // 新品数据
    private List<GamesBT> list_hot;  // 热门数据
    private ArrayList<Game> arrayList_recom;
    /**
     * Filled on the background thread in initData and then read on the UI thread, both to build
     * the record adapter and when a record item is tapped.
     */
    private ArrayList<Game> arrayList_record;  // 游戏记录
    private ArrayList<Game> arrayList_list;
    private RecyclerView recycle_newgames_h5;
    private RecyclerView recycle_record_h5;
    private RecyclerView recycle_tuijian_h5;
    private ScrollView scrollView;
    private GridView gv_type;
    private RelativeLayout rl_h5_record;

    private int j = 0;

    @SuppressLint("NewApi")
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_* attributes are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_homepage_h5, null);
        initView();
        // Hides the record row at creation time when no one is logged in; the background thread in
        // initData can also hide it later if the fetched list is empty.
        if (!AyboxService.isLogin){
            rl_h5_record.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected void initData() {

        Gson gson = new Gson();

        OkGo.<String>get("http://api.gamebox.example/index.php/DataGames/getgamebanner/types/2")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The response body is expected to be a JSON array of GamesBT objects; each
                // success replaces list_banner with a newly parsed list.
                list_banner = gson.fromJson(response.body(), new TypeToken<List<GamesBT>>() {
                }.getType());
                // Appends the pictures in list order, so with three banners imageList gains
                // entries 0, 1 and 2, which line up with list_banner positions 0, 1 and 2.
                for (int i = 0; i < list_banner.size(); i++) {
                    imageList.add(list_banner.get(i).getPicture());
                }
                WebBannerAdapter bannerAdapter = new WebBannerAdapter(getContext(), imageList);
                bannerAdapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(getContext(), H5GameXQActivity.class);
                        // Looks up the gid by the tapped position in list_banner, which relies on
                        // imageList matching it index for index.
                        intent.putExtra("gid", list_banner.get(position).getGid());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
                bannerLayout.setAdapter(bannerAdapter);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
        OkGo.<String>get("http://api.gamebox.example/index.php/DataGames/newsgamesapi/types/2")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Replaces list_newGames on each success; the click listener below reads this
                // field, so taps follow the list the adapter was built from.
                list_newGames = gson.fromJson(response.body(), new TypeToken<List<GamesBT>>() {
                }.getType());

                // The new-games row scrolls horizontally and is not reversed.
                LinearLayoutManager linearLayoutManager_newgames = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                recycle_newgames_h5.setLayoutManager(linearLayoutManager_newgames);
                BTNewGamesAdapter newGamesAdapter = new BTNewGamesAdapter(R.layout.item_game_small3, list_newGames);
                newGamesAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
                newGamesAdapter.isFirstOnly(false);
                recycle_newgames_h5.setAdapter(newGamesAdapter);
                // Shows the no-data layout in place of items whenever list_newGames is empty.
                newGamesAdapter.setEmptyView(R.layout.item_havenodata, recycle_newgames_h5);
                newGamesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(getActivity(), H5GameXQActivity.class);
                        intent.putExtra("gid", list_newGames.get(position).getGid());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
        OkGo.<String>get("http://api.gamebox.example/index.php/DataGames/hotgames/types/2")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Parsed the same way as the banner and new-games responses; the hot list feeds
                // both the adapter and the click lookup.
                list_hot = gson.fromJson(response.body(), new TypeToken<List<GamesBT>>() {
                }.getType());
                LinearLayoutManager linearLayoutManager_newgames = new FullyLinearLayoutManager(getContext());
                // 设置布局管理器
                recycle_tuijian_h5.setLayoutManager(linearLayoutManager_newgames);
                HostMultipleAdapter tuijianAdapter = new HostMultipleAdapter(list_hot);
                tuijianAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
                tuijianAdapter.isFirstOnly(false);
                recycle_tuijian_h5.setAdapter(tuijianAdapter);
                tuijianAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(getActivity(), H5GameXQActivity.class);
                        intent.putExtra("gid", list_hot.get(position).getGid());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
        // The record list and imageList are created here, after the three requests are queued and
        // before the thread below starts adding to arrayList_record.
        arrayList_recom = new ArrayList<>();
        arrayList_record = new ArrayList<>();
        arrayList_list = new ArrayList<>();
        imageList = new ArrayList<>();
        // A plain thread is used because execute() below blocks until the response arrives, which
        // must not happen on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The user's passport is appended to the path, so the record list is per user;
                    // execute() returns the raw okhttp3 response.
                    okhttp3.Response response = OkGo.<String>get("http://www.gamebox.example/H5Game/gameList/user/" + AyboxService.passport).execute();
                    // Only the object under the top-level "data" key is read; a missing key throws
                    // JSONException, which the catch below prints.
                    JSONObject jsonObject = new JSONObject(response.body().string()).getJSONObject("data");

                    JSONArray jsonArray_record;
                    // A "MyGame" value whose text is exactly "[]" becomes an empty array; any
                    // other value must parse as a JSON array, or getJSONArray throws
                    // JSONException.
                    if (jsonObject.getString("MyGame").equals("[]")) {
                        jsonArray_record = new JSONArray();
                    } else {
                        jsonArray_record = jsonObject.getJSONArray("MyGame");
                    }

                    if (jsonArray_record.length() != 0) {
                        for (int i = 0; i < jsonArray_record.length(); i++) {
                            JSONObject jsonObject_record = jsonArray_record.getJSONObject(i);
                            Game game = new Game();
                            // The record's "url" field is stored in gid, and startGame later
                            // passes it as the url extra to H5GameActivity.
                            game.gid = jsonObject_record.getString("url");
                            game.ico_url = jsonObject_record.getString("ico_url");
                            game.app_name_cn = jsonObject_record.getString("app_name_cn");
                            arrayList_record.add(game);
                        }
                    }
                    // getActivity() is null once the fragment has been detached, for example after
                    // the user leaves before the response arrives; returning skips the UI update.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-empty list gets a horizontal adapter with click handling; an
                            // empty list hides the whole record row, for example when "MyGame" is
                            // "[]".
                            if (arrayList_record.size()>0) {
                                SmallAdapter3 smipleAdapter_record = new SmallAdapter3(activity, arrayList_record);
                                recycle_record_h5.setAdapter(smipleAdapter_record);
                                LinearLayoutManager linearLayoutManager_record = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                                recycle_record_h5.setLayoutManager(linearLayoutManager_record);
                                smipleAdapter_record.setOnItemClickListener(new SmallAdapter3.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Starts the game by reading the record at the tapped
                                        // position, which is the gid field holding the URL.
                                        startGame(arrayList_record.get(position).gid);
                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {

                                    }
                                });
                            }else {
                                rl_h5_record.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Each map in Constans.list_type supplies its "text" value to tv_center_type_item in one
        // grid cell.
        SimpleAdapter simpleAdapter_type = new SimpleAdapter(getContext(), Constans.list_type, R.layout.item_center_type,
                new String[]{"text"}, new int[]{R.id.tv_center_type_item});
        gv_type.setAdapter(simpleAdapter_type);
        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every cell opens CenterActivity the same way; the tapped position is not passed
                // along.
                startActivity(new Intent(getActivity(), CenterActivity.class));
            }
        });
    }

    /**
     * Assigns every widget field that initData and the callbacks use, so it has to run before
     * initData.
     */
    private void initView() {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView_h5);
        rl_h5_record = (RelativeLayout) view.findViewById(R.id.rl_h5_record);
        bannerLayout = (BannerLayout) view.findViewById(R.id.convenientBanner_h5);
        iv_h5_back = (ImageView) view.findViewById(R.id.iv_h5_back);
        recycle_newgames_h5 = (RecyclerView) view.findViewById(R.id.recycle_newgames_h5);
        recycle_record_h5 = (RecyclerView) view.findViewById(R.id.recycle_record_h5);
        recycle_tuijian_h5 = (RecyclerView) view.findViewById(R.id.recycle_tuijian_h5);
        gv_type = (GridView) view.findViewById(R.id.gv_type);
    }


    /**
     * Opens H5GameActivity with the given URL as its "url" extra; it is called from record taps.
     */
    void startGame(final String url) {
        Intent intent = new Intent(getActivity(), H5GameActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
