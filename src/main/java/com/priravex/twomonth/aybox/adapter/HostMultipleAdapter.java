/*
 * Renders a mixed list of GamesBT in two row styles. The constructor maps item type 2 to
 * item_game_all and type 3 to item_game_hot_hl. The library picks the layout from each item's
 * type, and convert fills only the views that layout contains.
 */
package com.priravex.twomonth.aybox.adapter;

import android.widget.ImageView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.GamesBT;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HostMultipleAdapter extends BaseMultiItemQuickAdapter<GamesBT,BaseViewHolder> {

    public HostMultipleAdapter(List<GamesBT> data) {
        super(data);
        addItemType(2, R.layout.item_game_all);
        addItemType(3, R.layout.item_game_hot_hl);
    }

    @Override
    protected void convert(BaseViewHolder helper, GamesBT item) {
        // The view type matches the item's type, so each branch touches only ids present in its
        // own layout. Any other type has no registered layout and is left unbound.
        switch (helper.getItemViewType()){
            case 2:
                // getWelfare_obj() must be non-null for type 2 items, because three fields are
                // read from it.
                helper.setText(R.id.tv_name_all,item.getGamename())
                        .setText(R.id.tv_publicty_all,item.getPublicity())
                        .setText(R.id.tv_vip,item.getWelfare_obj().getVip())
                        .setText(R.id.tv_czbl,item.getWelfare_obj().getRecharge())
                        .setText(R.id.tv_yuanbao,item.getWelfare_obj().getSend());
                Glide.with(mContext).load(item.getIcon_url()).crossFade().into((ImageView) helper.getView(R.id.iv_icon_all));
                break;
            case 3:
                // Joins title and blurb into one line, so name "Foo" and publicity "new server"
                // give "《Foo》new server".
                helper.setText(R.id.tv_publicity_hot,"《"+item.getGamename()+"》"+item.getPublicity());
                Glide.with(mContext).load(item.getPicture()).crossFade().into((ImageView) helper.getView(R.id.iv_picture_hot));
                break;


            default:
                break;
        }

    }
}
