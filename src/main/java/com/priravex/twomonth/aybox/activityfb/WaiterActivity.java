/*
 * Builds a help screen from one JSON string passed in the launching intent under "problem".
 * onCreate parses three article arrays into News lists and reads a contact array into three
 * strings. initView then binds the widgets, and initData fills three grids and the contact labels
 * and wires their clicks. Tapping a grid item opens NewsActivity with that item's id and title.
 * The three buttons dial the phone number, open a QQ chat or copy the email, and each reads the
 * text shown in its label rather than the parsed string.
 */
package com.priravex.twomonth.aybox.activityfb;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.activity.NewsActivity;
import com.priravex.twomonth.aybox.adapter.HelpAdapter;
import com.priravex.twomonth.aybox.bean.News;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaiterActivity extends AppCompatActivity {

    /**
     * Each grid shows the articles parsed from the JSON array whose key matches its suffix: flbz,
     * czbz or qtbz.
     */
    private GridView gv_flbz,gv_czbz,gv_qtbz;
    private Button bt_call,bt_qq,bt_capy;
    private ArrayList<News> arrayList_flbz,arrayList_czbz,arrayList_qtbz;

    private TextView  tv_kefuemil,tv_kefuqq,tv_kefutel;
    /**
     * Contact details are taken by position from the "kfinfo" array: index 0 is emil, 1 is qq and
     * 2 is tel. They stay null if parsing fails before they are read.
     */
    private String emil,qq,tel;
    private ImageView iv_waiter_back;
    private String problem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiter);

        // The whole screen's content comes from this raw JSON text; nothing is fetched here.
        problem=getIntent().getStringExtra("problem");

        arrayList_flbz=new ArrayList<>();
        arrayList_czbz=new ArrayList<>();
        arrayList_qtbz=new ArrayList<>();

        try {
            // A JSONException stops parsing where it happens. A missing "kfinfo" leaves all three
            // lists empty, because it is read before any loop runs. A bad element in czbz keeps
            // every flbz item and the czbz items before it.
            JSONObject jsonObject=new JSONObject(problem);
            JSONArray jsonArray_flbz=jsonObject.getJSONArray("flbz");
            JSONArray jsonArray_czbz=jsonObject.getJSONArray("czbz");
            JSONArray jsonArray_qtbz=jsonObject.getJSONArray("qtbz");
            JSONArray jsonArray_msg=jsonObject.getJSONArray("kfinfo");
            qq=jsonArray_msg.getString(1);
            tel=jsonArray_msg.getString(2);
            emil=jsonArray_msg.getString(0);

            // Each element must hold "new_title" and "nid". The News is added only after both are
            // read, so a failing element adds nothing.
            for (int i=0;i<jsonArray_flbz.length();i++){
                News news=new News();
                news.newsTitle=jsonArray_flbz.getJSONObject(i).getString("new_title");
                news.newsid=jsonArray_flbz.getJSONObject(i).getString("nid");
                arrayList_flbz.add(news);
            }
            for (int i=0;i<jsonArray_czbz.length();i++){
                News news=new News();
                news.newsTitle=jsonArray_czbz.getJSONObject(i).getString("new_title");
                news.newsid=jsonArray_czbz.getJSONObject(i).getString("nid");
                arrayList_czbz.add(news);
            }
            for (int i=0;i<jsonArray_qtbz.length();i++){
                News news=new News();
                news.newsTitle=jsonArray_qtbz.getJSONObject(i).getString("new_title");
                news.newsid=jsonArray_qtbz.getJSONObject(i).getString("nid");
                arrayList_qtbz.add(news);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // initView must run first, because initData and the back listener below use the view
        // fields it assigns.
        initView();
        initData();




        iv_waiter_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to the one that started it.
                finish();
            }
        });
    }

    private void initData() {
        Log.i("看看看",arrayList_czbz.toString());
        // Each grid's adapter gets the same list that its click listener indexes, so a click
        // position refers to the list the adapter was built from.
        gv_flbz.setAdapter(new HelpAdapter(getApplicationContext(),arrayList_flbz));
        gv_czbz.setAdapter(new HelpAdapter(getApplicationContext(),arrayList_czbz));
        gv_qtbz.setAdapter(new HelpAdapter(getApplicationContext(),arrayList_qtbz));
        tv_kefuemil.setText(emil);
        tv_kefuqq.setText(qq);
        tv_kefutel.setText(tel);

        gv_flbz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the article's id as "nid" and its title as "title". The other two grids
                // do the same with their own lists.
                Intent intent=new Intent(getApplicationContext(), NewsActivity.class);
                intent.putExtra("nid",arrayList_flbz.get(position).newsid);
                intent.putExtra("title",arrayList_flbz.get(position).newsTitle);
                startActivity(intent);
            }
        });

        gv_czbz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getApplicationContext(), NewsActivity.class);
                intent.putExtra("nid",arrayList_czbz.get(position).newsid);
                intent.putExtra("title",arrayList_czbz.get(position).newsTitle);
                startActivity(intent);
            }
        });

        gv_qtbz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getApplicationContext(), NewsActivity.class);
                intent.putExtra("nid",arrayList_qtbz.get(position).newsid);
                intent.putExtra("title",arrayList_qtbz.get(position).newsTitle);
                startActivity(intent);
            }
        });

        bt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                intent.setAction(Intent.ACTION_DIAL);

                // Reads the number from the label set in initData and trims it, so " 12345 "
                // becomes "tel:12345".
                intent.setData(Uri.parse("tel:"+tv_kefutel.getText().toString().trim()));
                startActivity(intent);
            }
        });

        bt_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed QQ label text becomes the uin parameter of the chat URL.
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin="+tv_kefuqq.getText().toString().trim()+"&version=1";

        //用intent启动QQ客户端，与客服QQ聊天
                WaiterActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
            }
        });

        bt_capy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager c = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(null, tv_kefuemil.getText().toString().trim());
// 将ClipData内容放到系统剪贴板里。
                c.setPrimaryClip(mClipData);
                // The toast confirms the copy; setPrimaryClip returns nothing to check.
                Toast.makeText(WaiterActivity.this,"复制成功",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Looks up each widget once. The casts must match the view types declared in activity_waiter.
     */
    private void initView() {
        iv_waiter_back= (ImageView) findViewById(R.id.iv_waiter_back);
        gv_flbz= (GridView) findViewById(R.id.gv_flbz);
        gv_czbz= (GridView) findViewById(R.id.gv_czbz);
        gv_qtbz= (GridView) findViewById(R.id.gv_qtbz);
        bt_call= (Button) findViewById(R.id.bt_call);
        bt_qq= (Button) findViewById(R.id.bt_qq);
        bt_capy= (Button) findViewById(R.id.bt_capy);
        tv_kefuemil= (TextView) findViewById(R.id.tv_kefuemil);
        tv_kefuqq= (TextView) findViewById(R.id.tv_kefuqq);
        tv_kefutel= (TextView) findViewById(R.id.tv_kefutel);
    }
}
