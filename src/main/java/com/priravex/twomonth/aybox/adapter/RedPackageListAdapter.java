/*
 * Shows RedPackageList records in a RecyclerView. It reuses the item_getmoney_list row layout and
 * view ids of the money list but shows a red packet icon. Each bind sets the amount with a yuan
 * sign, the time formatted by Util.getStrTimeString, and a label chosen by status.
 */
package com.priravex.twomonth.aybox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.RedPackageList;
import com.priravex.twomonth.aybox.utils.Util;

import java.util.ArrayList;

public class RedPackageListAdapter extends RecyclerView.Adapter<RedPackageListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<RedPackageList> arrayList;
    private LayoutInflater mInflater;
    /**
     * Keeps the caller's list by reference, so the caller must notify the adapter after changing
     * it.
     */
    public RedPackageListAdapter(Context context,ArrayList<RedPackageList> datas){
        this.context=context;
        this.arrayList=datas;
        mInflater=LayoutInflater.from(context);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.item_getmoney_list,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every row gets the same icon, whatever its status.
        holder.picture.setImageResource(R.mipmap.redpackage);
        holder.tv_amount.setText("¥"+arrayList.get(position).amount);
        // Formats the time with getStrTimeString, not the getStrTimeString2 variant the money list
        // uses.
        holder.tv_time.setText(Util.getStrTimeString(arrayList.get(position).time));

        // Status 2 labels the row a shared red packet and status 1 a daily red packet; any other
        // value sets no text in this method.
        if(arrayList.get(position).status==2){
            holder.tv_status.setText("分享红包");
        }else if (arrayList.get(position).status==1){
            holder.tv_status.setText("日常红包");


        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Caches the four child views of the shared row layout; these ids must exist in
     * item_getmoney_list.
     */
    class  MyViewHolder extends RecyclerView.ViewHolder{

        ImageView picture;
        TextView tv_time,tv_amount,tv_status;
        public MyViewHolder(View itemView) {
            super(itemView);
            picture= (ImageView) itemView.findViewById(R.id.iv_picture);
            tv_time= (TextView) itemView.findViewById(R.id.tv_getmoney_time);
            tv_amount= (TextView) itemView.findViewById(R.id.tv_amount);
            tv_status= (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
