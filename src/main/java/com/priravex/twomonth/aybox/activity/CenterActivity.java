/*
 * Runs a game-centre screen: three tabbed pages (BT, 满V, h5) in a ViewPager, plus a filter popup
 * that slides in from the right. In the popup, the radio group records a version in title. Picking
 * 新游, 推荐 or a grid tag stores a numeric category in tab, and toGameCenter uses title to choose
 * page 0 or page 2. It then broadcasts tab as a string MessageEvent on the default EventBus and
 * closes the popup. Both tag grids are filled from the shared Constans.jsonArray_type and
 * jsonArray_ticai arrays.
 */
package com.priravex.twomonth.aybox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.priravex.twomonth.aybox.R;
import com.priravex.twomonth.aybox.bean.MessageEvent;
import com.priravex.twomonth.aybox.fragment.Fragment_Center_bt;
import com.priravex.twomonth.aybox.fragment.Fragment_Center_h5;
import com.priravex.twomonth.aybox.fragment.Fragment_Center_mv;
import com.priravex.twomonth.aybox.utils.Constans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class CenterActivity extends AppCompatActivity {

    private ImageView iv_center_back;
    private LinearLayout ll_search;
    private TabLayout tab_center;
    private ViewPager vp_center;
    private ArrayList<Fragment> items;
    /**
     * Page titles, indexed in the same order as the fragments added to items in initData.
     */
    private String[] titles = {"BT", "满V", "h5"};
    private PopupWindow popupWindow;
    private Button bt_search;
    private RadioButton rb_bt;
    private RadioButton rb_h5;
    /**
     * Selected version from the popup: 1 for BT and 2 for H5, starting at 1.
     */
    private int title = 1;
    private RadioGroup radiogroup;
    private TextView tv_manv;
    private View view;
    private TextView tv_xinyou;
    private TextView tv_tuijian;
    private GridView gv_search_type;
    private GridView gv_search_ticai;
    /**
     * Rows for the type grid, one map per tag, with the tag text stored under the key "text".
     */
    ArrayList<Map<String, Object>> arrayList_type = new ArrayList<Map<String, Object>>();
    ArrayList<Map<String, Object>> arrayList_ticai = new ArrayList<Map<String, Object>>();
    private String type;
    /**
     * Category index posted by toGameCenter: 0 for 新游, 1 for 推荐, then type tags from 2 and ticai
     * tags after them.
     */
    private int tab;
    /**
     * Content view of the filter popup; every popup widget is looked up through it rather than
     * through the activity layout.
     */
    private View popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);

        // initView must run before initData and the listener setup below, since both dereference
        // the views it finds.
        initView();
        initData();

        //finish本页面
        iv_center_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //跳转到搜索页面
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CenterActivity.this,Search2Activity.class));
            }
        });

        //删选popupWindows
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims the activity window to 40% opacity before the popup appears over it.
                darkenBackgroud(0.4f);
                // Gravity.RIGHT with zero offsets pins the full-height popup to the right edge.
                popupWindow.showAtLocation(View.inflate(CenterActivity.this,R.layout.fragment_center,null), Gravity.RIGHT,0,0);
                // RadioButton.toggle only checks and never unchecks, so each opening selects BT;
                // the change listener then resets title to 1 if H5 was selected.
                rb_bt.toggle();
            }
        });

        //消除popupWindows使背景变亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whenever the popup closes, whether by a category click or
                // by touching outside.
                darkenBackgroud(1f);

            }
        });

        //radioGroup点击选择版本
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is looked up in popupView because the radio group lives in
                // the popup, not in the activity layout.
                RadioButton rb = (RadioButton) popupView.findViewById(group.getCheckedRadioButtonId());
                // Matching is done on button text; a button labelled anything else leaves title
                // unchanged.
                if (rb.getText().toString().equals("BT版本")){
                    title = 1;
                    tv_manv.setVisibility(View.VISIBLE);
                }else if (rb.getText().toString().equals("H5")){
                    title = 2;
                    tv_manv.setVisibility(View.GONE);
                }
                Toast.makeText(CenterActivity.this, ""+title, Toast.LENGTH_SHORT).show();
            }
        });

        //跳转到满V游戏
        tv_manv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is the Fragment_Center_mv page; unlike the category clicks, this posts
                // no event.
                vp_center.setCurrentItem(1);
                popupWindow.dismiss();
            }
        });

        //新游跳转
        tv_xinyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "新游";
                // 新游 is sent as category 0, the first in the numbering that 推荐 and the grids
                // continue.
                tab = 0;
                toGameCenter();

            }
        });

        //推荐跳转
        tv_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "推荐";
                tab = 1;
                toGameCenter();
            }
        });

        //type标签跳转
        gv_search_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type tags are numbered after 推荐 (1), so grid position 0 sends tab 2.
                tab = position + 2;
                toGameCenter();
            }
        });

        //ticai标签跳转
        gv_search_ticai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ticai tags continue after the type tags: with 5 type entries, ticai position 0
                // gives tab 7.
                tab = Constans.jsonArray_type.length() + 2 + position;
                toGameCenter();
            }
        });

    }

    private void initData() {
        items = new ArrayList<>();
        items.add(new Fragment_Center_bt());
        items.add(new Fragment_Center_mv());
        items.add(new Fragment_Center_h5());

        CenterAdapter adapter = new CenterAdapter(getSupportFragmentManager());
        vp_center.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every fragment alive instead of letting
        // off-screen pages be destroyed.
        vp_center.setOffscreenPageLimit(3);
        // Tab labels come from CenterAdapter.getPageTitle.
        tab_center.setupWithViewPager(vp_center);

        // An entry that fails to parse still adds an empty map, so grid positions stay aligned
        // with array indexes, which the tab arithmetic in the click listeners relies on.
        for (int i = 0; i < Constans.jsonArray_type.length();i++){
            Map<String, Object> centerMap = new HashMap<String, Object>();
            try {
                centerMap.put("text",Constans.jsonArray_type.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            arrayList_type.add(centerMap);
        }

        for (int i = 0; i < Constans.jsonArray_ticai.length();i++){
            Map<String, Object> centerMap = new HashMap<>();
            try {
                centerMap.put("text",Constans.jsonArray_ticai.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            arrayList_ticai.add(centerMap);
        }

        // Both grids share one item layout, and the adapter binds the "text" value of each map to
        // tv_center_type_item.
        SimpleAdapter simpleAdapter_type = new SimpleAdapter(this,arrayList_type,R.layout.item_center_type,
                new String[]{"text"},new int[]{R.id.tv_center_type_item});
        gv_search_type.setAdapter(simpleAdapter_type);

        SimpleAdapter simpleAdapter_ticai = new SimpleAdapter(this,arrayList_ticai,R.layout.item_center_type,
                new String[]{"text"},new int[]{R.id.tv_center_type_item});
        gv_search_ticai.setAdapter(simpleAdapter_ticai);
    }

    private void initView() {
        iv_center_back = (ImageView) findViewById(R.id.iv_center_back);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        bt_search = (Button) findViewById(R.id.bt_search);
        tab_center = (TabLayout) findViewById(R.id.tab_center);
        vp_center = (ViewPager) findViewById(R.id.vp_center);

        //popupWindows
        popupView = View.inflate(this, R.layout.search, null);
        //first parameter is contentview of popupwindow
        popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        //set animatiom style
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        //click the window outside to dismiss
        popupWindow.setFocusable(true);

        rb_bt = (RadioButton) popupView.findViewById(R.id.rb_bt);
        rb_h5 = (RadioButton) popupView.findViewById(R.id.rb_h5);
        radiogroup = (RadioGroup) popupView.findViewById(R.id.radiogroup);
        tv_xinyou = (TextView) popupView.findViewById(R.id.tv_xinyou);
        tv_tuijian = (TextView) popupView.findViewById(R.id.tv_tuijian);
        tv_manv = (TextView) popupView.findViewById(R.id.tv_manv);
        gv_search_ticai = (GridView) popupView.findViewById(R.id.gv_search_ticai);
        gv_search_type = (GridView) popupView.findViewById(R.id.gv_search_type);
    }

    /**
     * An alpha of 0.4 dims and 1 restores; FLAG_DIM_BEHIND is added on every call and is never
     * cleared here.
     */
    private void darkenBackgroud(Float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Serves pages straight from the outer items list and titles array, so both must keep the same
     * length and order.
     */
    private class CenterAdapter extends FragmentPagerAdapter{

        public CenterAdapter(FragmentManager fm) {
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
            // titles holds three entries to match the three fragments; adding a page means
            // extending both.
            return titles[position];
        }
    }

    /**
     * With title 1 it shows page 0 (BT) and with title 2 it shows page 2 (h5). Any other value
     * does nothing and leaves the popup open.
     */
    void toGameCenter(){
        if (title == 1){
            vp_center.setCurrentItem(0);
            // The payload is tab as text; for example, ticai position 0 with five type tags posts
            // "7".
            MessageEvent messageEvent = new MessageEvent(tab+"");
            EventBus.getDefault().post(messageEvent);
            popupWindow.dismiss();
        }else if (title == 2){
            // The H5 branch mirrors the BT one and differs only in the target page index.
            vp_center.setCurrentItem(2);
            MessageEvent messageEvent = new MessageEvent(tab+"");
            EventBus.getDefault().post(messageEvent);
            popupWindow.dismiss();

        }
    }

}
