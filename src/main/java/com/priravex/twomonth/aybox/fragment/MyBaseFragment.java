/*
 * Calls each subclass's initData from onActivityCreated, after onCreateView has returned, so
 * loading code can use the views found there.
 */
package com.priravex.twomonth.aybox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/*
* Fragment 基类，界面创建后加载数据
* */
public abstract class MyBaseFragment extends Fragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    protected abstract void initData();
}
