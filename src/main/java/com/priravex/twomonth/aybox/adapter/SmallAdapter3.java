/*
 * Uses SmallAdapter's binding and click handling unchanged; the only override makes
 * onCreateViewHolder inflate item_game_small3.
 */
package com.priravex.twomonth.aybox.adapter;

import android.content.Context;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.Game;

import java.util.ArrayList;

/**
 * 与 SmallAdapter 相同, 行布局换成 item_game_small3 (H5 首页的我的游戏).
 */
public class SmallAdapter3 extends SmallAdapter {

    public SmallAdapter3(Context context, ArrayList<Game> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_game_small3;
    }
}
