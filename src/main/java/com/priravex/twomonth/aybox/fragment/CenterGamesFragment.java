/*
 * Shows a vertical list of games of one kind and reloads it when a numeric filter event arrives.
 * Subclass constructors set types and may clear filter. onCreateView builds the list and
 * subscribes to EventBus only if filter is true; the base class then calls initData for filter tab
 * 0, and onDestroyView unsubscribes. Each response clears and refills the one list the adapter
 * shares, so the adapter and the tap handler read the same rows.
 */
package com.priravex.twomonth.aybox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.activity.GameActivity;
import com.priravex.twomonth.aybox.activity.H5GameXQActivity;
import com.priravex.twomonth.aybox.adapter.BTCenterAdapter;
import com.priravex.twomonth.aybox.bean.Game;
import com.priravex.twomonth.aybox.bean.MessageEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 游戏列表，types: 0 正版, 1 BT, 2 H5, 3 满V；筛选编号由游戏中心的筛选栏发出
* */
public abstract class CenterGamesFragment extends MyBaseFragment {

    /**
     * Game kind set by subclass constructors before any view exists. It goes into the request path
     * and the type extra, and the value 2 selects the H5 detail screen.
     */
    protected int types;
    // 是否跟随筛选栏
    protected boolean filter = true;
    private View view;
    private RecyclerView recycle_games;
    /**
     * Handed to the adapter by reference at creation, so it is cleared and refilled rather than
     * replaced; a new list would leave the adapter showing the old one.
     */
    private ArrayList<Game> arrayList_games = new ArrayList<>();
    private BTCenterAdapter adapter_games;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_game_list, null);
        recycle_games = (RecyclerView) view.findViewById(R.id.recycle_games);
        recycle_games.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter_games = new BTCenterAdapter(R.layout.item_game_all, arrayList_games);
        recycle_games.setAdapter(adapter_games);
        adapter_games.setEmptyView(R.layout.item_havenodata, recycle_games);
        adapter_games.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the shared list directly, which lines up because the
                // adapter holds that same list. The CenterTest H5 case taps row 0 and expects gid
                // 303 on H5GameXQActivity.
                Intent intent = new Intent(getContext(), types == 2 ? H5GameXQActivity.class : GameActivity.class);
                intent.putExtra("gid", arrayList_games.get(position).gid);
                intent.putExtra("type", types);
                startActivity(intent);
            }
        });
        if (filter) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void initData() {
        getGames(0);
    }

    // 筛选栏发出的编号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Every MessageEvent reaches here, including the "login" one AyboxService posts. Only
        // all-digit texts pass, so "7" reloads with tab 7 and "login" is ignored.
        if (event.getMessage().matches("\\d+")) {
            getGames(Integer.parseInt(event.getMessage()));
        }
    }

    void getGames(int tab) {
        OkGo.<String>get("http://api.example/index.php/DataGames/centergames/types/" + types + "/tab/" + tab)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response.body());
                            // Cleared only after the body has parsed as a JSON array, so a body
                            // that is not an array leaves the previous rows shown.
                            arrayList_games.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each vip array needs at least three entries, used in order as
                                // app_vip, yuanbao and czbl; the JSON key publicity fills the
                                // publicty field.
                                JSONArray jsonArray_vip = jsonObject.getJSONArray("vip");
                                arrayList_games.add(new Game(jsonObject.getString("ico_url"),
                                        jsonObject.getString("app_name_cn"),
                                        jsonObject.getString("gid"),
                                        jsonObject.getString("game_size"),
                                        jsonObject.getString("app_type"),
                                        jsonObject.getString("publicity"),
                                        jsonArray_vip.getString(0),
                                        jsonArray_vip.getString(1),
                                        jsonArray_vip.getString(2)));
                            }
                            adapter_games.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded since fragments with filter false never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
