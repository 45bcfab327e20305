/*
 * Shows one list of games fetched from a single endpoint. initData starts a background thread that
 * blocks on a GET request and turns each element of the returned JSON array into a Game, including
 * the first three entries of its "vip" array. The thread then posts to the UI thread to build a
 * BTCenterAdapter with a no-data placeholder. Tapping an item opens GameActivity with that game's
 * gid and type 1. The floating button wired in onCreateView opens CenterActivity.
 */
package com.priravex.twomonth.aybox.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.activity.CenterActivity;
import com.priravex.twomonth.aybox.activity.GameActivity;
import com.priravex.twomonth.aybox.adapter.BTCenterAdapter;
import com.priravex.twomonth.aybox.bean.Game;
import com.priravex.twomonth.aybox.utils.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_HomePage_mv extends MyBaseFragment {

    private View view;
    private FloatingActionButton fab;
    private RecyclerView recyclerView_manv;
    private ArrayList<Game> arrayList_manv;
    private BTCenterAdapter adapter_manv;

    @SuppressLint("NewApi")
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homepage_mv, null);

        initView();

        // fab is assigned in initView, so initView must run before the listener is set.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CenterActivity.class));
            }
        });

        return view;
    }

    @Override
    protected void initData() {

        // A thread is needed because execute() below is a blocking network call.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Response response = OkGo.<String>get("http://api.gamebox.example/index.php/DataGames/getMVGames").execute();
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    Logger.msg("满v游戏列表"+jsonArray.toString());
                    // A new list is created on every run; it is created only after the body has
                    // parsed as a JSON array.
                    arrayList_manv=new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject_manv = jsonArray.getJSONObject(i);
                        // Each element must have a "vip" array with at least three entries. If the
                        // third game's array has only two, getString(2) throws, the loop stops,
                        // and games one and two are still shown.
                        JSONArray jsonArray1 = jsonObject_manv.getJSONArray("vip");

                        Game game = new Game(jsonObject_manv.getString("ico_url"),
                                jsonObject_manv.getString("app_name_cn"),
                                jsonObject_manv.getString("gid"),
                                jsonObject_manv.getString("game_size"),
                                jsonObject_manv.getString("app_type"),
                                jsonObject_manv.getString("publicity"),
                                jsonArray1.getString(0),
                                jsonArray1.getString(1),
                                jsonArray1.getString(2));
                        arrayList_manv.add(game);
                    }



                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A detached fragment has no activity, so the UI update is skipped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView_manv.setLayoutManager(new LinearLayoutManager(getContext()));//创建默认的线性LayoutManager
                        // The adapter is given arrayList_manv as it stands after the loop, whether
                        // the loop finished or stopped early.
                        adapter_manv = new BTCenterAdapter(R.layout.item_game_all, arrayList_manv);
                        // 设置动画显示
                        adapter_manv.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                        adapter_manv.isFirstOnly(false);
                        recyclerView_manv.setAdapter(adapter_manv);
                        // The no-data layout appears when the list has no games.
                        adapter_manv.setEmptyView(R.layout.item_havenodata, recyclerView_manv);
                        adapter_manv.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(getContext(), GameActivity.class);
                                // The gid is taken from the tapped position in the same list the
                                // adapter displays.
                                intent.putExtra("gid", arrayList_manv.get(position).gid);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        });
                    }
                });
            }

        }.start();


    }

    /**
     * Binds fab and the list; onCreateView calls it before wiring fab, and the UI-thread update
     * later uses recyclerView_manv.
     */
    private void initView() {
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        recyclerView_manv = (RecyclerView) view.findViewById(R.id.recycle_manv);
    }
}
