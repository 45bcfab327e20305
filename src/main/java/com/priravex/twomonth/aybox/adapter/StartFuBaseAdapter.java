/*
 * Fills a ListView from a list of StartService objects, one server per row, showing its name and
 * its time string as received. Here StopGameActivity also uses it to list stopped servers. Row
 * views are recycled through a ViewHolder kept in each view's tag.
 */
package com.priravex.twomonth.aybox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.StartService;

import java.util.ArrayList;

/**
 * 开服列表: 区服名和开服时间.
 */
public class StartFuBaseAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<StartService> arrayList;

    public StartFuBaseAdapter(Context context, ArrayList<StartService> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_start_fu, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_start_service = (TextView) convertView.findViewById(R.id.tv_start_service);
            viewHolder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StartService startService = arrayList.get(position);
        viewHolder.tv_start_service.setText(startService.service);
        // The time is shown exactly as the server sent it, without formatting.
        viewHolder.tv_start_time.setText(startService.time);
        return convertView;
    }

    /**
     * Caches the two TextViews found at inflation, for reuse when the row is recycled.
     */
    class ViewHolder {
        TextView tv_start_service, tv_start_time;
    }
}
