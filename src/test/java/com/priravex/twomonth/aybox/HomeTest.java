/*
 * Robolectric tests that start MainActivity and check its tabs, the sections each tab fills from
 * replies, and where clicks lead. filled() treats a RecyclerView as loaded only when it has more
 * than one item. One test seeds the passport table before the start so that a stored login is
 * restored through AyboxService. Another test swaps the default uncaught-exception handler to
 * collect crashes from work that ends after the activity is destroyed. Clicks that switch pages
 * are followed by idle() so the new page's views exist before they are looked up.
 */
package com.priravex.twomonth.aybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.priravex.twomonth.aybox.activity.MainActivity;
import com.priravex.twomonth.aybox.db.MyDBHelper;
import com.priravex.twomonth.aybox.service.AyboxService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.UnaryOperator;

/** The start, the four home tabs and the open-service page. */
public class HomeTest extends AppTestBase {

    /**
     * A set adapter with zero or one item counts as not filled, so waits continue until at least
     * two rows exist.
     */
    private static boolean filled(RecyclerView list) {
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
    }

    @Test
    public void startShowsHomeTabsAndRestoresStoredLogin() {
        // Stores one row with _id 1 in the passport table before MainActivity starts, so a login
        // from storage has something to read.
        ContentValues row = new ContentValues();
        row.put("_id", 1);
        row.put("telephone", "13800000000");
        row.put("password", "123456");
        new MyDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("passport", null, row);
        MainActivity activity = start(MainActivity.class);
        // Started services run here, before the wait on isLogin, because the restored login is
        // checked through AyboxService's static state.
        runStartedServices();
        assertTrue(waitFor(() -> AyboxService.isLogin));
        assertEquals("10001", AyboxService.passport);
        String text = text(activity);
        // Each tab label must appear somewhere in the activity's combined visible text. The label
        // itself is the failure message.
        for (String label : new String[]{"正版", "BT", "满V", "h5", "首页", "游戏", "开服", "我的"}) {
            assertTrue(label, text.contains(label));
        }
    }

    @Test
    public void officialTabListsOfficialGamesAndOpensDetail() {
        MainActivity activity = start(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycle_games);
        assertTrue(waitFor(() -> filled(list)));
        // The official list must hold 4 items, and clicking row 0 must open GameActivity.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(text(activity).contains("幻境猎人"));
        clickRow(list, 0);
        assertEquals(".activity.GameActivity", startedClass());
    }

    @Test
    public void btTabFillsEverySectionAndLinks() {
        MainActivity activity = start(MainActivity.class);
        RecyclerView hot = activity.findViewById(R.id.recycle_game1);
        // The hot list, new games, the plain list and a known game name are all awaited together,
        // because they fill separately.
        assertTrue(waitFor(() -> filled(hot) && filled(activity.findViewById(R.id.recycle_newgames))
                && filled(activity.findViewById(R.id.recycle)) && text(activity).contains("剑侠情缘录")));
        java.util.Set<Integer> kinds = new java.util.HashSet<>();
        for (int i = 0; i < hot.getAdapter().getItemCount(); i++) {
            kinds.add(hot.getAdapter().getItemViewType(i));
        }
        // Across all rows, the hot list must use view types 2 and 3 and no other type.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(2, 3)), kinds);
        assertEquals(4, ((GridView) activity.findViewById(R.id.gv_ticai)).getAdapter().getCount());
        // Marquee children are added after the reply arrives, so they get a wait of their own.
        assertTrue(waitFor(() -> ((android.widget.ViewFlipper) activity.findViewById(R.id.marqueeView)).getChildCount() > 0));
        activity.findViewById(R.id.rl_h5).performClick();
        assertEquals(".activity.H5GameHomeActivity", startedClass());
        activity.findViewById(R.id.fanli).performClick();
        assertEquals(".activityfb.RebateActivity", startedClass());
        clickRow(hot, 0);
        assertEquals(".activity.GameActivity", startedClass());
        // idle() lets the page switch finish before lv_list is looked up. The list then waits for
        // at least one server row.
        activity.findViewById(R.id.kaifubiao).performClick();
        idle();
        ListView kaifu = activity.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> kaifu.getAdapter() != null && kaifu.getAdapter().getCount() > 0));
        // After returning to the home page, tv_more_games must bring tab_center into view.
        activity.findViewById(R.id.tv_home).performClick();
        idle();
        activity.findViewById(R.id.tv_more_games).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.tab_center).isShown());
    }

    @Test
    public void fullVipTabListsGamesAndOpensCenter() {
        MainActivity activity = start(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycle_manv);
        assertTrue(waitFor(() -> filled(list)));
        assertTrue(text(activity).contains("满V天龙"));
        clickRow(list, 1);
        // Row 1 of the full-V list must carry gid 402 in the intent it starts.
        assertEquals("402", started().getStringExtra("gid"));
        activity.findViewById(R.id.fab).performClick();
        assertEquals(".activity.CenterActivity", startedClass());
    }

    @Test
    public void h5TabShowsGamesAndMyGamesWhenLoggedIn() {
        // The login runs before the start so the H5 record list has data. The record list must
        // then hold exactly two items.
        login("13800000000", "123456");
        MainActivity activity = start(MainActivity.class);
        RecyclerView mine = activity.findViewById(R.id.recycle_record_h5);
        assertTrue(waitFor(() -> mine.getAdapter() != null && filled(activity.findViewById(R.id.recycle_newgames_h5))));
        assertEquals(2, mine.getAdapter().getItemCount());
        clickRow(mine, 0);
        assertEquals(".activity.H5GameActivity", startedClass());
        clickRow(activity.findViewById(R.id.recycle_newgames_h5), 0);
        assertEquals(".activity.H5GameXQActivity", startedClass());
    }

    @Test
    public void leavingHomeBeforeTheRepliesCrashesNoWorker() {
        // Uncaught exceptions from any thread are collected in this list. CopyOnWriteArrayList
        // allows appends from worker threads while the test thread reads.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            CountDownLatch open = new CountDownLatch(1);
            // The latch is counted down only after MainActivity has been fully destroyed.
            // settle(2000) then leaves time for any delayed work to run.
            relay(open, UnaryOperator.identity());
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            open.countDown();
            settle(2000);
        } finally {
            // Restored in finally so later tests keep the previous handler even when this one
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing against an empty list makes a failure print every collected throwable.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void openServicePageListsServers() {
        MainActivity activity = start(MainActivity.class);
        activity.findViewById(R.id.tv_kaifu).performClick();
        idle();
        ListView list = activity.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // A date text from the server's list must appear once the open-service page has rows.
        assertTrue(text(activity).contains("2026-12"));
    }
}
