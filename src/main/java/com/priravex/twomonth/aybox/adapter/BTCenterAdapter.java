/*
 * Binds each Game in the list to one row of the layout the caller passes in. Seven text fields are
 * copied into named views, and the icon URL is loaded with Glide using a cross-fade. The layout
 * must contain every view id used in convert.
 */
package com.priravex.twomonth.aybox.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.Game;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BTCenterAdapter extends BaseQuickAdapter<Game,BaseViewHolder> {


    public BTCenterAdapter( int layoutResId, @Nullable List<Game> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Game item) {
        helper.setText(R.id.tv_name_all,item.app_name_cn)
                .setText(R.id.tv_type_all,item.app_type)
                .setText(R.id.tv_size_all,item.game_size)
                .setText(R.id.tv_publicty_all,item.publicty)
                .setText(R.id.tv_vip,item.app_vip)
                .setText(R.id.tv_czbl,item.czbl)
                .setText(R.id.tv_yuanbao,item.yuanbao);
        // Glide loads the icon asynchronously into this row's view, so the text appears before the
        // image.
        Glide.with(mContext).load(item.ico_url).crossFade().into((ImageView) helper.getView(R.id.iv_icon_all));

    }
}
