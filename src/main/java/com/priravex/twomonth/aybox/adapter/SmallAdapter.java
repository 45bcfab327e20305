/*
 * Shows a horizontal list of games, each with icon, name and vip text, and forwards taps and long
 * presses to an optional OnItemClickListener. Subclasses change only the row layout by overriding
 * getLayoutId, which onCreateViewHolder calls for each new holder; binding and click handling are
 * shared.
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
 * 横向小图标游戏列表: 图标, 名字, vip 福利. 行布局由 getLayoutId() 决定, SmallAdapter3 换成另一个布局.
 */
public class SmallAdapter extends RecyclerView.Adapter<SmallAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Game> arrayList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public SmallAdapter(Context context, ArrayList<Game> list) {
        this.context = context;
        this.arrayList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /* 行布局, 需含 tv_name_small, tv_vip, iv_icon_small */
    protected int getLayoutId() {
        // Called for every new holder rather than cached, so an override applies to all rows.
        return R.layout.item_game_small;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(getLayoutId(), parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Game game = arrayList.get(position);
        // Every bind rewrites all three widgets, so a recycled row never keeps a previous game's
        // text or icon.
        holder.tv_name_small.setText(game.app_name_cn);
        // 我的游戏没有 vip 字段, setText(null) 显示为空
        holder.tv_vip.setText(game.app_vip);
        // Glide shows the app logo if the icon fails to load.
        Glide.with(context).load(game.ico_url).error(R.mipmap.logo).crossFade().into(holder.iv_icon_small);

        // Set on every bind; getAdapterPosition() is read at click time, so inserts or removals
        // after binding do not make the reported position stale.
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
                // Consuming the long press keeps the click listener from firing as well.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name_small, tv_vip;
        ImageView iv_icon_small;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name_small = (TextView) itemView.findViewById(R.id.tv_name_small);
            tv_vip = (TextView) itemView.findViewById(R.id.tv_vip);
            iv_icon_small = (ImageView) itemView.findViewById(R.id.iv_icon_small);
        }
    }
}
