/*
 * Drives the game center through its UI and checks what the local server returns. The tests open
 * the filter drawer as a popup and tap its entries, then wait for pager pages to reload with
 * specific game names. One test records the numbers the drawer posts on EventBus. Row taps are
 * checked through the last activity the app asked to start and the extras it carried.
 */
package com.priravex.twomonth.aybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.priravex.twomonth.aybox.activity.CenterActivity;
import com.priravex.twomonth.aybox.activity.MainActivity;
import com.priravex.twomonth.aybox.activity.Search2Activity;
import com.priravex.twomonth.aybox.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The game center page and activity with their filter drawer, and search. */
public class CenterTest extends AppTestBase {

    /**
     * Collects every MessageEvent text in arrival order so the drawer's filter numbers can be
     * compared as a list.
     */
    public static class Events {
        final List<String> texts = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            texts.add(event.getMessage());
        }
    }

    /**
     * Tapping bt_search opens the drawer as a popup, and its content view is fetched from the
     * latest popup window.
     */
    private static View openDrawer(View activityRoot) {
        activityRoot.findViewById(R.id.bt_search).performClick();
        idle();
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Joins the game names with a trailing comma each, e.g. "三国群雄传," for one row.
     */
    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.append(((com.priravex.twomonth.aybox.adapter.BTCenterAdapter) list.getAdapter()).getItem(i).app_name_cn).append(',');
        }
        return names.toString();
    }

    private static RecyclerView page(ViewPager pager, int index) {
        // Each pager child is a page whose list is found by id, assuming the pager's child order
        // matches its page order.
        return (RecyclerView) ((android.view.ViewGroup) pager.getChildAt(index)).findViewById(R.id.recycle_games);
    }

    @Test
    public void centerPageFiltersTheChosenTabAndGoesBack() {
        MainActivity activity = start(MainActivity.class);
        activity.findViewById(R.id.tv_game).performClick();
        idle();
        ViewPager pager = activity.findViewById(R.id.vp_center);
        // Waits until four pages exist and page 1 holds four rows from its tab 0 load.
        assertTrue(waitFor(() -> pager.getChildCount() == 4 && page(pager, 1).getAdapter().getItemCount() == 4));
        View drawer = openDrawer(activity.findViewById(R.id.vp_center).getRootView());
        ((RadioButton) drawer.findViewById(R.id.rb_bt)).setChecked(true);
        drawer.findViewById(R.id.tv_tuijian).performClick();
        // Expects exactly these three names, in this order, on page 1 after the 推荐 entry is
        // chosen.
        assertTrue(waitFor(() -> names(page(pager, 1)).equals("剑侠情缘录,神将无双,御剑诛魔,")));
        // Choosing the BT radio has moved the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        GridView types = openDrawer(activity.getWindow().getDecorView()).findViewById(R.id.gv_search_type);
        // The first type entry should give a list that differs from the previous one, with every
        // row's app_type containing that type's label.
        types.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> !names(page(pager, 1)).equals("剑侠情缘录,神将无双,御剑诛魔,")));
        for (com.priravex.twomonth.aybox.bean.Game game : ((com.priravex.twomonth.aybox.adapter.BTCenterAdapter) page(pager, 1).getAdapter()).getData()) {
            assertTrue(game.app_type.contains("角色扮演"));
        }
        // Back returns to the home tab; reopening the center then lets the search bar open
        // Search2Activity.
        activity.findViewById(R.id.iv_center_back).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.tab_homepage).isShown());
        activity.findViewById(R.id.tv_game).performClick();
        idle();
        activity.findViewById(R.id.ll_search).performClick();
        assertEquals(".activity.Search2Activity", startedClass());
    }

    @Test
    public void drawerNumbersNewRecommendedTypeAndTopic() {
        CenterActivity activity = start(CenterActivity.class);
        Events events = new Events();
        // Registered on the default bus for the duration of the test, alongside the center's own
        // subscribers.
        EventBus.getDefault().register(events);
        try {
            View drawer = openDrawer(activity.getWindow().getDecorView());
            drawer.findViewById(R.id.tv_xinyou).performClick();
            openDrawer(activity.getWindow().getDecorView()).findViewById(R.id.tv_tuijian).performClick();
            ((GridView) openDrawer(activity.getWindow().getDecorView()).findViewById(R.id.gv_search_type)).performItemClick(null, 0, 0);
            ((GridView) openDrawer(activity.getWindow().getDecorView()).findViewById(R.id.gv_search_ticai)).performItemClick(null, 0, 0);
            // New games post 0 and recommended 1; the first type posts 2 and the first topic 7,
            // since five type numbers fill 2 to 6.
            assertEquals(java.util.Arrays.asList("0", "1", "2", "7"), events.texts);
        } finally {
            // The default EventBus is static, so an unregistered subscriber would keep collecting
            // events in later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void centerActivityH5VersionFiltersTheH5Tab() {
        CenterActivity activity = start(CenterActivity.class);
        ViewPager pager = activity.findViewById(R.id.vp_center);
        // This activity builds three pages; page 2 starts with seven rows.
        assertTrue(waitFor(() -> pager.getChildCount() == 3 && page(pager, 2).getAdapter().getItemCount() == 7));
        View drawer = openDrawer(activity.getWindow().getDecorView());
        ((RadioButton) drawer.findViewById(R.id.rb_h5)).setChecked(true);
        ((GridView) drawer.findViewById(R.id.gv_search_ticai)).performItemClick(null, 2, 2);
        // Choosing the H5 radio and the third topic moves the pager to page 2 and narrows it to
        // one game.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(waitFor(() -> names(page(pager, 2)).equals("三国群雄传,")));
        clickRow(page(pager, 2), 0);
        Intent intent = started();
        assertEquals(".activity.H5GameXQActivity", intent.getComponent().getShortClassName());
        // The gid travels as a string extra, exactly as parsed from the JSON.
        assertEquals("303", intent.getStringExtra("gid"));
    }

    @Test
    public void searchFindsGamesByNameAndOpensThem() {
        Search2Activity activity = start(Search2Activity.class);
        ((EditText) activity.findViewById(R.id.et_search)).setText("三国");
        activity.findViewById(R.id.bt_search_go).performClick();
        RecyclerView list = activity.findViewById(R.id.recycle_search);
        // The adapter is set only after the search response, so the wait checks for it before
        // counting two rows.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertEquals("铁血三国志,三国群雄传,", names(list));
        clickRow(list, 0);
        Intent intent = started();
        assertEquals(".activity.GameActivity", intent.getComponent().getShortClassName());
        // The search result is opened with type 0 as an int extra, falling back to -1 if absent.
        assertEquals(0, intent.getIntExtra("type", -1));
    }
}
