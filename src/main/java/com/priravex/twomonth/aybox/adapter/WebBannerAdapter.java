/*
 * Feeds a banner RecyclerView with one full-size image per URL. onCreateViewHolder builds a bare
 * ImageView in code rather than inflating a layout, onBindViewHolder loads the URL into it with
 * Glide, and taps report only the adapter position to an optional
 * BannerLayout.OnBannerItemClickListener.
 */
package com.priravex.twomonth.aybox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.layoutmanager.BannerLayout;

import java.util.List;

/**
 * 轮播图适配器: 每页一张占满 BannerLayout 的网络图片.
 */
public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.MyViewHolder> {
    private Context context;
    private List<String> urlList;
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public WebBannerAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /* 图片控件直接在代码里创建, 宽高撑满 */
        ImageView imageView = new ImageView(context);
        // RecyclerView.LayoutParams is used because the view is a direct child of the
        // RecyclerView; MATCH_PARENT on both sides makes each page fill it.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP scales the image to cover the whole view and trims what overflows, so there
        // are no empty bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new MyViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Glide shows the app logo if the URL fails to load.
        Glide.with(context).load(urlList.get(position)).error(R.mipmap.logo).crossFade().into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    // Only the position is reported, so the caller has to map it back to its own
                    // URL list; the position is read at click time.
                    onBannerItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urlList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes the ImageView itself as the
            // item view.
            imageView = (ImageView) itemView;
        }
    }
}
