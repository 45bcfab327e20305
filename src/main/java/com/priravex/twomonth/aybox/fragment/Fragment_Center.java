/*
 * Shows a game center as a tab strip over a four-page pager of child fragments, plus a right-side
 * popup filter panel. The panel's radio group picks which page a filter applies to and stores it
 * in title. Its two fixed labels and two grids pick a category number and store it in tab.
 * toGameCenter then moves the pager to the chosen page, posts the category number as a
 * MessageEvent string over EventBus and closes the panel. The pages and grid contents are built in
 * initData, which needs the views that initView finds.
 */
package com.priravex.twomonth.aybox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.activity.Search2Activity;
import com.priravex.twomonth.aybox.bean.MessageEvent;
import com.priravex.twomonth.aybox.utils.Constans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class Fragment_Center extends MyBaseFragment {

    private TextView tv_xinyou;//新游
    private TextView tv_tuijian;//推荐
    private TextView tv_manv;//满V
    private TabLayout tab_center;
    private ViewPager vp_center;
    private PopupWindow popupWindow;
    private View popupView;
    private RadioButton rb_bt;
    private RadioButton rb_zb;
    private RadioButton rb_h5;
    private RadioGroup radiogroup;
    private ImageView iv_center_back;

    private GridView gv_search_type;
    private GridView gv_search_ticai;

    private LinearLayout ll_search;
    private LinearLayout bt_search;

    private String[] titles = {"正版", "BT", "满V", "h5"};
    private ArrayList<Fragment> items;

    /**
     * Set by the 新游 and 推荐 labels; nothing else in this class reads it.
     */
    private String type;//游戏类型
    /**
     * Page chosen in the popup: 0, 1 or 3 from the radio group, defaulting to 0. The 满V page (2)
     * is reached only through tv_manv.
     */
    private int title = 0;
    /**
     * Category number posted to the pages: 0 is 新游, 1 is 推荐, then type grid items, then topic grid
     * items.
     */
    private int tab;

    /**
     * Grid rows built in initData, one map per JSON entry, each keyed by "text" for SimpleAdapter.
     */
    ArrayList<Map<String, Object>> arrayList_type = new ArrayList<Map<String, Object>>();
    ArrayList<Map<String, Object>> arrayList_ticai = new ArrayList<Map<String, Object>>();

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_center, null);

        // Must run before the listeners below, since every field they touch is null until initView
        // finds it.
        initView();

        iv_center_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "sy" event is handled by an EventBus subscriber outside this class.
                MessageEvent messageEvent=new MessageEvent("sy");
                EventBus.getDefault().post(messageEvent);
            }
        });

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Search2Activity.class));
            }
        });

        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置背景昏暗
                darkenBackgroud(0.4f);
                popupWindow.showAtLocation(View.inflate(getActivity(), R.layout.fragment_center, null), Gravity.RIGHT, 0, 0);
                // RadioButton.toggle only ever checks a button. Each time the panel opens, BT
                // becomes selected, title becomes 1 and 满V is shown, unless BT was already
                // checked.
                rb_bt.toggle();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            public void onDismiss() {
                darkenBackgroud(1f);
            }
        });

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picks the page by the button's label text, so renaming a label in the layout
                // silently leaves title unchanged.
                RadioButton rb = (RadioButton) popupView.findViewById(group.getCheckedRadioButtonId());
                if (rb.getText().toString().equals("正版")) {
                    title = 0;
                    tv_manv.setVisibility(View.GONE);
                } else if (rb.getText().toString().equals("BT版本")) {
                    title = 1;
                    // 满V is only offered under the BT choice.
                    tv_manv.setVisibility(View.VISIBLE);
                } else if (rb.getText().toString().equals("H5")) {
                    title = 3;
                    tv_manv.setVisibility(View.GONE);
                }
            }
        });

        tv_manv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to page 2 without posting any category event.
                vp_center.setCurrentItem(2);
                popupWindow.dismiss();
            }
        });


        tv_xinyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "新游";
                tab = 0;
                toGameCenter();
            }
        });

        tv_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "推荐";
                tab = 1;
                toGameCenter();
            }
        });

        gv_search_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Type items start after 推荐 (1), so position 0 is sent as "2".
                tab = position + 2;

                toGameCenter();
            }
        });

        gv_search_ticai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Topic items are numbered after all type items. With 5 types, the third topic
                // (position 2) gives 5 + 2 + 2 = 9.
                tab = Constans.jsonArray_type.length() + 2 + position;

                toGameCenter();
            }
        });

        return view;
    }

    @Override
    protected void initData() {

        // The order here must match titles, because getPageTitle indexes titles by the same
        // position: 正版, BT, 满V, h5.
        items = new ArrayList<>();
        items.add(new Fragment_Center_zb());
        items.add(new Fragment_Center_bt());
        items.add(new Fragment_Center_mv());
        items.add(new Fragment_Center_h5());

        CenterAdapter adapter = new CenterAdapter(getChildFragmentManager());

        vp_center.setAdapter(adapter);
        // A limit of 4 is at least the three other pages, so no page is destroyed while swiping
        // and each keeps its state.
        vp_center.setOffscreenPageLimit(4);
        // Builds the tabs from the adapter's page titles, so the tab labels come from titles.
        tab_center.setupWithViewPager(vp_center);

        // The JSON array indexes map directly to grid positions, which the tab arithmetic in the
        // grid listeners depends on.
        for (int i = 0; i < Constans.jsonArray_type.length(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            try {
                map.put("text", Constans.jsonArray_type.getString(i));
            } catch (JSONException e) {
                // The map is still added on failure, so later rows keep their positions and only
                // this cell shows blank.
                e.printStackTrace();
            }
            arrayList_type.add(map);
        }

        for (int i = 0; i < Constans.jsonArray_ticai.length(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            try {
                map.put("text", Constans.jsonArray_ticai.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            arrayList_ticai.add(map);
        }

        // Both grids share one item layout, binding the "text" key into tv_center_type_item.
        SimpleAdapter simpleAdapter_type = new SimpleAdapter(getContext(), arrayList_type, R.layout.item_center_type,
                new String[]{"text"}, new int[]{R.id.tv_center_type_item});
        gv_search_type.setAdapter(simpleAdapter_type);

        SimpleAdapter simpleAdapter_ticai = new SimpleAdapter(getContext(), arrayList_ticai, R.layout.item_center_type,
                new String[]{"text"}, new int[]{R.id.tv_center_type_item});
        gv_search_ticai.setAdapter(simpleAdapter_ticai);

    }

    private void initView() {
        iv_center_back = (ImageView) view.findViewById(R.id.iv_center_back);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        bt_search = (LinearLayout) view.findViewById(R.id.bt_search);
        tab_center = (TabLayout) view.findViewById(R.id.tab_center);
        vp_center = (ViewPager) view.findViewById(R.id.vp_center);

        // The popup content is inflated separately from the fragment view, so its widgets must be
        // found on popupView, not view.
        popupView = View.inflate(getActivity(), R.layout.search, null);
        // Full-height, content-width and focusable, so a touch outside the panel or the back key
        // dismisses it and the dismiss listener restores the background.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);

        rb_bt = (RadioButton) popupView.findViewById(R.id.rb_bt);
        rb_h5 = (RadioButton) popupView.findViewById(R.id.rb_h5);
        rb_zb = (RadioButton) popupView.findViewById(R.id.rb_zb);
        radiogroup = (RadioGroup) popupView.findViewById(R.id.radiogroup);
        tv_xinyou = (TextView) popupView.findViewById(R.id.tv_xinyou);
        tv_tuijian = (TextView) popupView.findViewById(R.id.tv_tuijian);
        tv_manv = (TextView) popupView.findViewById(R.id.tv_manv);

        gv_search_ticai = (GridView) popupView.findViewById(R.id.gv_search_ticai);
        gv_search_type = (GridView) popupView.findViewById(R.id.gv_search_type);
    }

    /**
     * @param alpha 透明度
     */
    private void darkenBackgroud(Float alpha) {
        // Changes the alpha of the whole activity window: 0.4f dims it while the panel is open,
        // and 1f makes it opaque again.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        // The dim flag is added on every call and never cleared; only the alpha value changes
        // between showing and dismissing.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Serves the pages from items and the tab labels from titles, so both lists must have the same
     * length and order.
     */
    private class CenterAdapter extends FragmentPagerAdapter {

        CenterAdapter(FragmentManager fm) {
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


    /**
     * Only title values 0, 1 and 3 do anything. For any other value the pager stays put, no event
     * is sent and the popup stays open. Example: choosing H5 and then the second type item sets
     * title 3 and tab 3, so the pager moves to page 3, the event carries "3" and the panel closes.
     */
    void toGameCenter() {
        if (title == 0) {
            vp_center.setCurrentItem(0);
            // The string is the number only, so receivers cannot tell which page it was meant for
            // except by their own position.
            MessageEvent messageEvent = new MessageEvent(tab + "");
            EventBus.getDefault().post(messageEvent);
            popupWindow.dismiss();
        } else if (title == 1) {
            vp_center.setCurrentItem(1);
            MessageEvent messageEvent = new MessageEvent(tab + "");
            EventBus.getDefault().post(messageEvent);
            popupWindow.dismiss();
        } else if (title == 3) {
            vp_center.setCurrentItem(3);
            MessageEvent messageEvent = new MessageEvent(tab + "");
            EventBus.getDefault().post(messageEvent);
            popupWindow.dismiss();
        }
    }
}
