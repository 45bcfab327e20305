/*
 * Lists the current user's top-ups that can still be claimed for a rebate and lets the user claim
 * each one. initData fetches the list for AyboxService.passport and parses it into RebateTask
 * objects, and only then creates RebateAdapter, which reads arrayList_rebate directly. Each row's
 * button calls applyRebate, which sends the claim for that top-up's pay_id and shows the server
 * message. On success it sets that row's code to 1 and refreshes the list, so the button turns
 * into a disabled "applied" state. The list, the adapter and the RebateTask objects in it are
 * state shared by the fetch, the adapter and the claim callbacks.
 */
package com.priravex.twomonth.aybox.activityfb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.RebateTask;
import com.priravex.twomonth.aybox.service.AyboxService;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 返利活动：可申请返利的充值记录
* */
public class RebateActivity extends AppCompatActivity {

    private ImageView iv_list_back;
    private TextView tv_list_title;
    private ListView lv_list;
    /**
     * Assigned only by the list request's callback; RebateAdapter reads it for both its count and
     * its rows.
     */
    private ArrayList<RebateTask> arrayList_rebate;
    /**
     * Kept in a field so applyRebate can redraw the rows after a successful claim.
     */
    private RebateAdapter adapter_rebate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
        initData();
        iv_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        OkGo.<String>get("http://api.example/index.php/DataGames/rebatelist/uid/" + AyboxService.passport)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        arrayList_rebate = new Gson().fromJson(response.body(), new TypeToken<ArrayList<RebateTask>>() {
                        }.getType());
                        // The adapter is created only once the list exists, so getCount never runs
                        // against an unassigned list.
                        adapter_rebate = new RebateAdapter();
                        lv_list.setAdapter(adapter_rebate);
                    }
                });
    }

    //申请返利
    private void applyRebate(final RebateTask rebateTask) {
        // The claim carries the user's passport and the task's pay_id; rebateTask is final so the
        // callback can update that same object in the list.
        OkGo.<String>get("http://api.example/index.php/DataGames/applyrebate/uid/" + AyboxService.passport
                + "/payid/" + rebateTask.pay_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The server's msg is shown whether or not the claim succeeded; if the
                            // reply has no msg, getString throws and neither the toast nor the row
                            // update happens.
                            Toast.makeText(RebateActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Only code 1 counts as success; any other value leaves the row
                            // claimable. If code is missing, the toast has already shown but the
                            // JSONException skips the update.
                            if (jsonObject.getInt("code") == 1) {
                                // Changing the shared RebateTask and then calling
                                // notifyDataSetChanged makes getView redraw this row with the
                                // disabled "applied" button, without fetching the list again.
                                rebateTask.code = 1;
                                adapter_rebate.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /* 初始化控件 */
    private void initView() {
        iv_list_back = (ImageView) findViewById(R.id.iv_list_back);
        tv_list_title = (TextView) findViewById(R.id.tv_list_title);
        lv_list = (ListView) findViewById(R.id.lv_list);
        // The list layout is shared with other list screens, so the title is set here in code.
        tv_list_title.setText("返利活动");
    }

    /**
     * An inner, non-static class, so it can read the activity's arrayList_rebate and call
     * applyRebate.
     */
    private class RebateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayList_rebate.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList_rebate.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when the ListView has none to recycle; the widget
            // lookups are cached in a holder kept as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(RebateActivity.this).inflate(R.layout.item_rebate, parent, false);
                holder = new ViewHolder();
                holder.iv_rebate_icon = (ImageView) convertView.findViewById(R.id.iv_rebate_icon);
                holder.tv_rebate_game = (TextView) convertView.findViewById(R.id.tv_rebate_game);
                holder.tv_rebate_role = (TextView) convertView.findViewById(R.id.tv_rebate_role);
                holder.tv_rebate_amount = (TextView) convertView.findViewById(R.id.tv_rebate_amount);
                holder.bt_rebate_apply = (Button) convertView.findViewById(R.id.bt_rebate_apply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Final so that the click listener below claims the task at this position.
            final RebateTask rebateTask = arrayList_rebate.get(position);
            Glide.with(RebateActivity.this).load(rebateTask.icon_url).error(R.mipmap.logo).into(holder.iv_rebate_icon);
            holder.tv_rebate_game.setText(rebateTask.gamename + "  " + rebateTask.server);
            holder.tv_rebate_role.setText("角色：" + rebateTask.heroname);
            holder.tv_rebate_amount.setText("充值 " + rebateTask.amount + " 元");
            // code 0 可申请，1 已申请
            if (rebateTask.code == 0) {
                holder.bt_rebate_apply.setText("申请返利");
                holder.bt_rebate_apply.setEnabled(true);
                holder.bt_rebate_apply.setBackgroundResource(R.drawable.bt_back_gift_right);
            } else {
                holder.bt_rebate_apply.setText("已申请");
                holder.bt_rebate_apply.setEnabled(false);
                holder.bt_rebate_apply.setBackgroundResource(R.drawable.bt_back_gift_right_no);
            }
            // The listener is set again on every bind because a recycled row would otherwise still
            // point at its previous task; while the button is disabled, clicks do not reach it.
            holder.bt_rebate_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyRebate(rebateTask);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the row widgets found once at inflation, so they are reused each time the row is
     * recycled.
     */
    private static class ViewHolder {
        ImageView iv_rebate_icon;
        TextView tv_rebate_game, tv_rebate_role, tv_rebate_amount;
        Button bt_rebate_apply;
    }
}
