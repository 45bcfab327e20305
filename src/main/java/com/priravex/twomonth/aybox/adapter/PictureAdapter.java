/*
 * Shows game screenshots in a RecyclerView built from a list of image URLs. onCreateViewHolder
 * inflates item_picture. onBindViewHolder loads the URL at that position with Glide, falling back
 * to the app logo on error. Taps and long presses go to an optional OnItemClickListener.
 */
package com.priravex.twomonth.aybox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priravex.twomonth.aybox.R;

import java.util.ArrayList;

/**
 * 游戏截图横向列表.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.MyViewHolder> {
    private Context context;
    /**
     * Each entry is an image address handed to Glide as it is.
     */
    private ArrayList<String> arrayList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);

        void onItemLongClick(View v, int pos);
    }

    public PictureAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.arrayList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_picture, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // On a failed load the row shows the app logo instead of staying blank; a successful load
        // fades in.
        Glide.with(context).load(arrayList.get(position)).error(R.mipmap.logo).crossFade().into(holder.iv_picture_item);
        // Set on every bind; getAdapterPosition() is read at click time, so the position matches
        // the current list and is RecyclerView.NO_POSITION (-1) for a row being removed.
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
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_picture_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_picture_item = (ImageView) itemView.findViewById(R.id.iv_picture_item);
        }
    }
}
