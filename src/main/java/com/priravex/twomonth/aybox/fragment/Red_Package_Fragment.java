/*
 * Lists the logged-in user's red-packet records in the same record layout as the withdrawal list.
 * After the base class calls initData, the records for AyboxService.passport are fetched. Gson
 * turns the JSON array into RedPackageList objects. The RecyclerView then receives a vertical
 * layout manager and a RedPackageListAdapter in one step.
 */
package com.priravex.twomonth.aybox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.adapter.RedPackageListAdapter;
import com.priravex.twomonth.aybox.bean.RedPackageList;
import com.priravex.twomonth.aybox.service.AyboxService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/*
* 钱包：红包记录
* */
public class Red_Package_Fragment extends MyBaseFragment {

    private View view;
    private RecyclerView recycle_record;
    private ArrayList<RedPackageList> arrayList_redpackage;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_record, container, false);
        initView();
        return view;
    }

    @Override
    protected void initData() {
        // The uid segment comes from the static passport that login sets; before any login it is
        // null, and concatenation writes the text null into the path.
        OkGo.<String>get("http://api.example/index.php/DataGames/hongbaolist/uid/" + AyboxService.passport)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        arrayList_redpackage = new Gson().fromJson(response.body(), new TypeToken<ArrayList<RedPackageList>>() {
                        }.getType());
                        // Nothing is attached until a response arrives, so a failed request leaves
                        // an empty list with no layout manager.
                        recycle_record.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
                        recycle_record.setAdapter(new RedPackageListAdapter(view.getContext(), arrayList_redpackage));
                    }
                });
    }

    /* 初始化控件 */
    private void initView() {
        recycle_record = (RecyclerView) view.findViewById(R.id.recycle_record);
    }
}
