/*
 * Builds the home screen as a tabbed pager of four child fragments. onCreateView inflates the
 * layout, finds the tab strip, pager and search row through initView, and makes the search row
 * post a MessageEvent tagged "yx" on the default EventBus instead of navigating itself. initData
 * then creates the pages, sets the adapter and links the tabs, whose labels come from titles by
 * position. initData reads the views that onCreateView stores, so it has to run after
 * onCreateView.
 */
package com.priravex.twomonth.aybox.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */

public class Fragment_HomePage extends MyBaseFragment {

    private View view;

    /**
     * Tab labels indexed by page position; they must stay the same length and order as items,
     * because getPageTitle indexes this array with the adapter's position.
     */
    private String[] titles = {"正版", "BT", "满V", "h5"};
    private ArrayList<Fragment> items;
    private ViewPager vp_homepage;
    private TabLayout tab_homepage;
    private RelativeLayout rl_search;

    @Override
    @SuppressLint("NewApi")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homepage, null);
        initView();
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("yx"));
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        // Creates fresh child fragments on each call; their order here (zb, bt, mv, h5) is the
        // page order and must line up with titles.
        items = new ArrayList<>();
        items.add(new Fragment_HomePage_zb());
        items.add(new Fragment_HomePage_bt());
        items.add(new Fragment_HomePage_mv());
        items.add(new Fragment_HomePage_h5());

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        MainAdapter adapter = new MainAdapter(getChildFragmentManager());
        vp_homepage.setAdapter(adapter);
        //缓存界面的数量
        vp_homepage.setOffscreenPageLimit(4);
        // Called after setAdapter, so the tabs are created from the adapter's count and take their
        // text from getPageTitle.
        tab_homepage.setupWithViewPager(vp_homepage);

    }

    /**
     * Hands out the prebuilt fragments from items instead of creating them in getItem, so the
     * pager always shows these same instances.
     */
    private class MainAdapter extends FragmentPagerAdapter {

        MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void initView() {
        tab_homepage = (TabLayout) view.findViewById(R.id.tab_homepage);
        vp_homepage = (ViewPager) view.findViewById(R.id.vp_homepage);
        rl_search=(RelativeLayout)view.findViewById(R.id.rl_search);
    }
}
