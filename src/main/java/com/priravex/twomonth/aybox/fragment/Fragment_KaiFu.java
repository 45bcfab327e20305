/*
 * Shows the 开服表 list in the shared list layout with the back arrow hidden. onCreateView inflates
 * the layout and finds its header and list. The base class then calls initData, which fetches the
 * JSON array, has Gson turn it into StartService objects, and binds them through
 * StartFuBaseAdapter.
 */
package com.priravex.twomonth.aybox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.adapter.StartFuBaseAdapter;
import com.priravex.twomonth.aybox.bean.StartService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/*
* 开服表
* */
public class Fragment_KaiFu extends MyBaseFragment {

    private View view;
    private ImageView iv_list_back;
    private TextView tv_list_title;
    private ListView lv_list;
    private ArrayList<StartService> arrayList_kaifu;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_list, container, false);
        initView();
        return view;
    }

    @Override
    protected void initData() {
        // The request path carries no user id, unlike the two wallet record lists, so the same
        // list is fetched whoever is logged in.
        OkGo.<String>get("http://api.example/index.php/DataGames/kaifu")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Replaced wholesale on each response rather than refilled. A fresh
                        // adapter is built around it on the next line, so no change notification
                        // is needed.
                        arrayList_kaifu = new Gson().fromJson(response.body(), new TypeToken<ArrayList<StartService>>() {
                        }.getType());
                        // Until this runs the ListView has no adapter and shows nothing; a failed
                        // request leaves it that way.
                        lv_list.setAdapter(new StartFuBaseAdapter(view.getContext(), arrayList_kaifu));
                    }
                });
    }

    /* 初始化控件 */
    private void initView() {
        iv_list_back = (ImageView) view.findViewById(R.id.iv_list_back);
        tv_list_title = (TextView) view.findViewById(R.id.tv_list_title);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        // Hides the layout's back arrow, so the header shows only the title set below.
        iv_list_back.setVisibility(View.GONE);
        tv_list_title.setText("开服表");
    }
}
