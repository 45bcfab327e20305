/*
 * Shows help-center questions with NewsSmallAdapter's binding, swapping in the item_help layout,
 * which must contain tv_news_small.
 */
package com.priravex.twomonth.aybox.adapter;

import android.content.Context;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.News;

import java.util.ArrayList;

/**
 * 客服中心帮助问题格子, 每格一个标题.
 */
public class HelpAdapter extends NewsSmallAdapter {

    public HelpAdapter(Context context, ArrayList<News> list) {
        super(context, list);
        layoutId = R.layout.item_help;
    }
}
