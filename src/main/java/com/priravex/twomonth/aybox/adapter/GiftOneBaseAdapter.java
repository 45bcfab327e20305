/*
 * Fills a ListView from a list of GiftItem objects, one gift pack per row with its name, contents
 * and remaining count. getView inflates item_gift only when no recycled view is passed in, and
 * keeps the looked-up TextViews in a ViewHolder stored as the view's tag. Every call sets all
 * three texts again from the item at that position. The list is kept by reference, so the owner's
 * changes show once it calls notifyDataSetChanged.
 */
package com.priravex.twomonth.aybox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.GiftItem;

import java.util.ArrayList;

/**
 * 游戏礼包列表: 礼包名, 内容, 剩余数量, 领取标签 (点击整行领取).
 */
public class GiftOneBaseAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GiftItem> arrayList;

    public GiftOneBaseAdapter(Context context, ArrayList<GiftItem> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
            viewHolder.tv_gift_info = (TextView) convertView.findViewById(R.id.tv_gift_info);
            viewHolder.tv_gift_count = (TextView) convertView.findViewById(R.id.tv_gift_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GiftItem giftItem = arrayList.get(position);
        viewHolder.tv_gift_name.setText(giftItem.giftname);
        viewHolder.tv_gift_info.setText(giftItem.giftinfo);
        // num is appended after the prefix, so a num of 5 shows as "剩余5".
        viewHolder.tv_gift_count.setText("剩余" + giftItem.num);
        return convertView;
    }

    /**
     * Caches the three TextViews found at inflation so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_gift_name, tv_gift_info, tv_gift_count;
    }
}
