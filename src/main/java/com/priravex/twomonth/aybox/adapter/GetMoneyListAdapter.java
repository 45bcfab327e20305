/*
 * Shows GetMoneyList records in a RecyclerView, one item_getmoney_list row per record.
 * onCreateViewHolder inflates a row, and its holder caches the four child views. onBindViewHolder
 * then fills them from the record at that position: a fixed coin icon, the amount with a yuan
 * sign, the time formatted by Util.getStrTimeString2, and a status label. The list is kept as
 * passed in, so the row count follows its current size.
 */
package com.priravex.twomonth.aybox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.GetMoneyList;
import com.priravex.twomonth.aybox.utils.Util;

import java.util.ArrayList;

public class GetMoneyListAdapter extends RecyclerView.Adapter<GetMoneyListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<GetMoneyList> arrayList;
    private LayoutInflater mInflater;
    /**
     * Stores the caller's list itself, not a copy, so the caller must notify the adapter after
     * changing it for rows to update.
     */
    public GetMoneyListAdapter(Context context,ArrayList<GetMoneyList> datas){
        this.context=context;
        this.arrayList=datas;
        mInflater=LayoutInflater.from(context);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // still supplies the layout params.
        View view=mInflater.inflate(R.layout.item_getmoney_list,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.picture.setImageResource(R.mipmap.moneybi);
        // String concatenation adds the yuan sign, so an amount of 50 shows as "¥50".
        holder.tv_amount.setText("¥"+arrayList.get(position).amount);
        holder.tv_time.setText(Util.getStrTimeString2(arrayList.get(position).time));
        // Status 2 shows "processed", 1 shows "awaiting review" in green, and any other value
        // shows "contact support". A recycled row first gets the layout's grey back.
        holder.tv_status.setTextColor(Color.parseColor("#666666"));
        if(arrayList.get(position).status==2){
            holder.tv_status.setText("已处理");
        }else if (arrayList.get(position).status==1){
            holder.tv_status.setText("等待审核");
            holder.tv_status.setTextColor(Color.GREEN);
        }else {
            holder.tv_status.setText("请联系客服");
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size on each call, so it reflects the shared list at that moment.
        return arrayList.size();
    }


    /**
     * Finds the row's views once per inflated row, so later binds skip the lookups.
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
