/*
 * Binds a RecyclerView of games that mixes two kinds of row, chosen by each Game's type field.
 * getItemViewType passes type straight through. onCreateViewHolder inflates the wide banner layout
 * for TYPE_WIDE and the normal game row for any other value, and onBindViewHolder picks its
 * binding by holder class, so the two always agree. Clicks and long clicks on any row go to an
 * optional OnItemClickListener with the row's current adapter position.
 */
package com.priravex.twomonth.aybox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.Game;

import java.util.ArrayList;

/**
 * H5 全部游戏列表, 两种行: type 1 普通游戏行 (item_game_all), type 2 横栏大图 (item_game_hot_hl).
 */
public class H5GameAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only this value gets the wide row; a type of 1, 0 or any other number falls through to the
     * normal game row.
     */
    private static final int TYPE_WIDE = 2;

    private Context context;
    private ArrayList<Game> arrayList;
    private LayoutInflater mInflater;
    /**
     * Optional; while it is null taps do nothing, though long presses are still consumed.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public H5GameAllAdapter(Context context, ArrayList<Game> list) {
        this.context = context;
        this.arrayList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView keeps a separate recycle pool for each view type, so a wide row's view is
        // never handed to a normal game, and the reverse.
        return arrayList.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_WIDE) {
            return new WideViewHolder(mInflater.inflate(R.layout.item_game_hot_hl, parent, false));
        }
        return new GameViewHolder(mInflater.inflate(R.layout.item_game_all, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Game game = arrayList.get(position);
        // Branching on holder class instead of game.type is consistent, because the holder was
        // created from that same type.
        if (holder instanceof WideViewHolder) {
            WideViewHolder wideViewHolder = (WideViewHolder) holder;
            // 横栏行的 ico_url 存的是轮播大图
            wideViewHolder.tv_publicity_hot.setText("《" + game.app_name_cn + "》" + game.publicty);
            // Glide shows the app logo if the image fails to load, and fades the picture in when
            // it arrives.
            Glide.with(context).load(game.ico_url).error(R.mipmap.logo).crossFade().into(wideViewHolder.iv_picture_hot);
        } else {
            GameViewHolder gameViewHolder = (GameViewHolder) holder;
            gameViewHolder.tv_name_all.setText(game.app_name_cn);
            gameViewHolder.tv_type_all.setText(game.app_type);
            // H5 游戏没有大小, setText(null) 显示为空
            gameViewHolder.tv_size_all.setText(game.game_size);
            gameViewHolder.tv_publicty_all.setText(game.publicty);
            gameViewHolder.tv_vip.setText(game.app_vip);
            gameViewHolder.tv_czbl.setText(game.czbl);
            gameViewHolder.tv_yuanbao.setText(game.yuanbao);
            // Same loading rule as the wide row: logo on error, cross-fade on success.
            Glide.with(context).load(game.ico_url).error(R.mipmap.logo).crossFade().into(gameViewHolder.iv_icon_all);
        }

        // Listeners are set on every bind, and holder.getAdapterPosition() is read at click time,
        // so the reported position follows inserts or removals made after binding instead of the
        // stale position argument.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the click listener does not fire as
                // well, even when no listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /* 普通游戏行 */
    class GameViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon_all;
        TextView tv_name_all, tv_type_all, tv_size_all, tv_publicty_all, tv_vip, tv_czbl, tv_yuanbao;

        public GameViewHolder(View itemView) {
            super(itemView);
            iv_icon_all = (ImageView) itemView.findViewById(R.id.iv_icon_all);
            tv_name_all = (TextView) itemView.findViewById(R.id.tv_name_all);
            tv_type_all = (TextView) itemView.findViewById(R.id.tv_type_all);
            tv_size_all = (TextView) itemView.findViewById(R.id.tv_size_all);
            tv_publicty_all = (TextView) itemView.findViewById(R.id.tv_publicty_all);
            tv_vip = (TextView) itemView.findViewById(R.id.tv_vip);
            tv_czbl = (TextView) itemView.findViewById(R.id.tv_czbl);
            tv_yuanbao = (TextView) itemView.findViewById(R.id.tv_yuanbao);
        }
    }

    /* 横栏大图行 */
    class WideViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_picture_hot;
        TextView tv_publicity_hot;

        public WideViewHolder(View itemView) {
            super(itemView);
            iv_picture_hot = (ImageView) itemView.findViewById(R.id.iv_picture_hot);
            tv_publicity_hot = (TextView) itemView.findViewById(R.id.tv_publicity_hot);
        }
    }
}
