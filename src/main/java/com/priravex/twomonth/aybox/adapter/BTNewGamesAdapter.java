/*
 * Binds each GamesBT to a small row showing its game name and welfare text, and loads its icon URL
 * with Glide. The layout id comes from the caller and must contain tv_name_small, tv_vip and
 * iv_icon_small.
 */
package com.priravex.twomonth.aybox.adapter;

import android.util.Log;
import android.widget.ImageView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.GamesBT;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BTNewGamesAdapter extends BaseQuickAdapter<GamesBT,BaseViewHolder> {


    public BTNewGamesAdapter(int layoutResId,  List<GamesBT> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GamesBT item) {
        helper.setText(R.id.tv_name_small,item.getGamename())
                .setText(R.id.tv_vip,item.getWelfare());
        Glide.with(mContext).load(item.getIcon_url()).crossFade().into((ImageView) helper.getView(R.id.iv_icon_small));
        // Logs the icon URL on every bind, so scrolling writes one line per row shown.
        Log.i("adapter",item.getIcon_url());
    }
}
