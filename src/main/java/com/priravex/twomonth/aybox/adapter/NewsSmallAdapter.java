/*
 * Binds a list of News items to a ListView, showing one title per row. The row layout comes from
 * layoutId, which subclasses may replace in their constructors. getView reads layoutId only when
 * inflating and looks up tv_news_small in whichever layout it inflated.
 */
package com.priravex.twomonth.aybox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.News;

import java.util.ArrayList;

/**
 * 游戏公告列表, 每行一个标题.
 */
public class NewsSmallAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<News> arrayList;
    /**
     * Read only at inflation time, so a subclass that sets it after super(...) in its constructor
     * still takes effect; any replacement layout must contain tv_news_small.
     */
    protected int layoutId = R.layout.item_news_small;

    public NewsSmallAdapter(Context context, ArrayList<News> list) {
        this.context = context;
        this.arrayList = list;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_news_small = (TextView) convertView.findViewById(R.id.tv_news_small);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only newsTitle is used; the other fields of News are not shown.
        viewHolder.tv_news_small.setText(arrayList.get(position).newsTitle);
        return convertView;
    }

    class ViewHolder {
        TextView tv_news_small;
    }
}
