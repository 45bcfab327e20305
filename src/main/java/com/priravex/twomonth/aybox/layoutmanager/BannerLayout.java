/*
 * Horizontal RecyclerView whose constructors both end in the two-argument one. That constructor
 * installs a non-reversed horizontal LinearLayoutManager and a PagerSnapHelper.
 */
package com.priravex.twomonth.aybox.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 横向轮播图: 一页一张图, 手指滑动时停在整页上. 图片由 WebBannerAdapter 提供.
 */
public class BannerLayout extends RecyclerView {

    /* 轮播图点击回调, position 为图片在列表中的位置 */
    public interface OnBannerItemClickListener {
        /**
         * Declared for callers to implement; BannerLayout itself never calls it.
         */
        void onItemClick(int position);
    }

    public BannerLayout(Context context) {
        // Delegates so banners built in code and from XML get the same setup.
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // 滑动结束时对齐到整页
        new PagerSnapHelper().attachToRecyclerView(this);
    }
}
