/*
 * Screenshot viewer that shows the ArrayList<String> passed as "picture" in a horizontal
 * RecyclerView through PictureAdapter. A PagerSnapHelper makes each swipe come to rest on a single
 * image.
 */
package com.priravex.twomonth.aybox.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.adapter.PictureAdapter;

import java.util.ArrayList;

/*
 * 游戏截图浏览
 * */
public class PictureActivity extends AppCompatActivity {

    private ImageView iv_picture_back;
    private RecyclerView recycle_picture;
    private ArrayList<String> list_picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // An unchecked cast, so the sender must put an ArrayList<String> under "picture", as
        // GameActivity does.
        list_picture = (ArrayList<String>) getIntent().getSerializableExtra("picture");
        initView();

        // 横向一张一张翻看
        recycle_picture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // After each scroll the helper snaps to the item nearest the center, so paging stops on
        // one whole image at a time.
        new PagerSnapHelper().attachToRecyclerView(recycle_picture);
        recycle_picture.setAdapter(new PictureAdapter(this, list_picture));

        //返回按钮
        iv_picture_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
     * 初始化控件
     * */
    private void initView() {
        iv_picture_back = (ImageView) findViewById(R.id.iv_picture_back);
        recycle_picture = (RecyclerView) findViewById(R.id.recycle_picture);
    }
}
