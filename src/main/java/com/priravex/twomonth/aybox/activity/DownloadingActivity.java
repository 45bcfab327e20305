/*
 * Lists the download tasks held by the system DownloadManager as rows of title and status text.
 * onCreate binds the views first, because initData writes into lv_list and tv_list_empty. initData
 * then queries the manager on the main thread and turns each cursor row into a two-key map. It
 * hands that list to a SimpleAdapter that uses the platform two-line item layout, and getStatus
 * turns each status code into a label.
 */
package com.priravex.twomonth.aybox.activity;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
* 下载管理：系统 DownloadManager 里本应用的下载任务
* */
public class DownloadingActivity extends AppCompatActivity {

    private ImageView iv_list_back;
    private TextView tv_list_title;
    private TextView tv_list_empty;
    private ListView lv_list;
    /**
     * One map per download row, keyed "title" and "status"; these keys must match the from-array
     * given to SimpleAdapter or the rows show nothing.
     */
    private ArrayList<Map<String, Object>> arrayList_download;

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
        arrayList_download = new ArrayList<>();
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // A Query with no id or status filter set, so every row the manager returns is read.
        Cursor cursor = downloadManager.query(new DownloadManager.Query());
        while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)));
            map.put("status", getStatus(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))));
            arrayList_download.add(map);
        }
        // The rows have already been copied into maps and the adapter never touches the cursor, so
        // it can be closed here.
        cursor.close();
        // text1 gets the title and text2 the status label, matched by position between the two
        // arrays.
        lv_list.setAdapter(new SimpleAdapter(this, arrayList_download, android.R.layout.simple_list_item_2,
                new String[]{"title", "status"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // When the list is empty, tv_list_empty is shown in place of the ListView.
        lv_list.setEmptyView(tv_list_empty);
    }

    //下载状态
    private String getStatus(int status) {
        // Any code other than the five listed states gives an empty string, so the row shows no
        // status text.
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                return "等待下载";
            case DownloadManager.STATUS_RUNNING:
                return "下载中";
            case DownloadManager.STATUS_PAUSED:
                return "已暂停";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "下载完成";
            case DownloadManager.STATUS_FAILED:
                return "下载失败";
            default:
                return "";
        }
    }

    /* 初始化控件 */
    private void initView() {
        iv_list_back = (ImageView) findViewById(R.id.iv_list_back);
        tv_list_title = (TextView) findViewById(R.id.tv_list_title);
        tv_list_empty = (TextView) findViewById(R.id.tv_list_empty);
        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_list_title.setText("下载管理");
    }
}
