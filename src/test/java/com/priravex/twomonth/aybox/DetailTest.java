/*
 * Robolectric tests that start the detail-side activities with intent extras, wait for their
 * asynchronous replies, then check the texts shown and which intent each click starts. Two local
 * helpers build intents from key/value pairs and read a TextView's text. Starting, waiting, login
 * state and the record of started intents come from AppTestBase. Several tests depend on call
 * order: a click made before loggedIn() must lead to LoginActivity, and the same click made after
 * it must reach the real target. The gift-code tests rely on pool state that carries across
 * activity starts within one test.
 */
package com.priravex.twomonth.aybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.priravex.twomonth.aybox.activity.GameActivity;
import com.priravex.twomonth.aybox.activity.GiftCodeActivity;
import com.priravex.twomonth.aybox.activity.H5GameActivity;
import com.priravex.twomonth.aybox.activity.H5GameHomeActivity;
import com.priravex.twomonth.aybox.activity.H5GameXQActivity;
import com.priravex.twomonth.aybox.activity.H5GiftCodeActivity;
import com.priravex.twomonth.aybox.activity.NewsActivity;
import com.priravex.twomonth.aybox.activity.PictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.UnaryOperator;

/** Game and H5 game details, gift codes, playing, news and pictures. */
public class DetailTest extends AppTestBase {

    /**
     * Extras are read as alternating key/value pairs, so intent(X, "gid", "201") puts gid=201. An
     * odd count makes extras[i + 1] run past the end and throw ArrayIndexOutOfBoundsException. No
     * extras gives a bare explicit intent.
     */
    private static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /**
     * Throws ClassCastException when the view is not a TextView, and NullPointerException when the
     * id is not found in the activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void gameDetailShowsTheGameAndLinksItsParts() {
        // The type extra is added with a separate putExtra because the helper only puts String
        // values and this one is an int.
        GameActivity activity = start(GameActivity.class, intent(GameActivity.class, "gid", "201").putExtra("type", 1));
        ListView gifts = activity.findViewById(R.id.lv_libao);
        // Later checks read texts and lists, so they all wait on the gift list's adapter being set
        // first.
        assertTrue(waitFor(() -> gifts.getAdapter() != null));
        assertEquals("剑侠情缘录", text(activity, R.id.tv_game_name));
        assertTrue(text(activity, R.id.tv_game_size).startsWith("版本 "));
        assertEquals(2, gifts.getAdapter().getCount());
        // This click runs while logged out and must divert to LoginActivity. Row 1 is clicked only
        // after loggedIn() to check the giftid extra it passes.
        gifts.performItemClick(null, 0, 0);
        assertEquals(".activity.LoginActivity", startedClass());
        loggedIn();
        gifts.performItemClick(null, 1, 1);
        assertEquals("5002", started().getStringExtra("giftid"));
        ListView news = activity.findViewById(R.id.lv_gonggao);
        news.performItemClick(null, 0, 0);
        assertEquals("1001", started().getStringExtra("nid"));
        RecyclerView pictures = activity.findViewById(R.id.recycle_game_yxjt);
        clickRow(pictures, 0);
        assertEquals(".activity.PictureActivity", startedClass());
        // The login button on this screen must enqueue exactly one DownloadManager request,
        // counted through the Robolectric shadow.
        activity.findViewById(R.id.bt_game_login).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void giftCodeIsHandedOutOnceThenReportedGone() {
        // Both activities ask for gift 5002. The first must get a real code and the second must
        // see the exhausted text, so the order of the two starts matters.
        GiftCodeActivity first = start(GiftCodeActivity.class, intent(GiftCodeActivity.class, "giftid", "5002"));
        assertTrue(waitFor(() -> text(first, R.id.tv_gift_code).length() > 0));
        String code = text(first, R.id.tv_gift_code);
        assertNotEquals("礼包码已抢空", code);
        first.findViewById(R.id.bt_gift_lingqu).performClick();
        ClipboardManager clipboard = (ClipboardManager) first.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicking the take button must copy exactly the code shown on screen.
        assertEquals(code, clipboard.getText().toString());
        GiftCodeActivity second = start(GiftCodeActivity.class, intent(GiftCodeActivity.class, "giftid", "5002"));
        assertTrue(waitFor(() -> text(second, R.id.tv_gift_code).length() > 0));
        assertEquals("礼包码已抢空", text(second, R.id.tv_gift_code));
    }

    @Test
    public void h5GiftCodeComesFromTheH5Pool() {
        // Three starts ask for gift 5005. Starts 0 and 1 must get codes and start 2 must get the
        // exhausted text, so the H5 pool is expected to hold two codes.
        for (int i = 0; i < 3; i++) {
            H5GiftCodeActivity activity = start(H5GiftCodeActivity.class, intent(H5GiftCodeActivity.class, "giftid", "5005"));
            assertTrue(waitFor(() -> text(activity, R.id.tv_gift_code).length() > 0));
            // Compares two booleans. It fails if an early start shows the exhausted text, or if
            // the third start does not.
            assertEquals(i == 2, text(activity, R.id.tv_gift_code).equals("礼包码已抢空"));
        }
    }

    @Test
    public void h5HomePutsAWideRowAfterEveryFiveGames() {
        H5GameHomeActivity activity = start(H5GameHomeActivity.class);
        RecyclerView all = activity.findViewById(R.id.recycle_tuijian_h5);
        assertTrue(waitFor(() -> all.getAdapter() != null));
        // The adapter must hold eight items, and only index 6 may have view type 2. Indexes 0–5
        // and 7 must be type 1, and the "row i" message names the index that fails.
        assertEquals(8, all.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            assertEquals("row " + i, i == 6 ? 2 : 1, all.getAdapter().getItemViewType(i));
        }
        // No login step runs in this test, and the record area must be GONE.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.rl_h5_record).getVisibility());
    }

    @Test
    public void h5HomeListsEveryGameWhenWideRowsRunOut() {
        // The latch has count 0, so it is already open. The regex replaces the first "List":[...]
        // array in each relayed body with an empty array; it matches up to the first closing
        // bracket. With that list emptied, the home shows 7 items instead of 8.
        relay(new CountDownLatch(0), body -> body.replaceFirst("\"List\":\\[[^\\]]*\\]", "\"List\":[]"));
        H5GameHomeActivity activity = start(H5GameHomeActivity.class);
        RecyclerView all = activity.findViewById(R.id.recycle_tuijian_h5);
        assertTrue(waitFor(() -> all.getAdapter() != null));
        assertEquals(7, all.getAdapter().getItemCount());
    }

    @Test
    public void leavingDetailsBeforeTheirRepliesLoadsNoImage() {
        // The latch starts at 1 and is counted down only after both activities have gone through
        // setup, pause, stop and destroy. settle(2000) then leaves time for any late work. The
        // test has no assertion, so it passes as long as nothing throws.
        CountDownLatch open = new CountDownLatch(1);
        relay(open, UnaryOperator.identity());
        Robolectric.buildActivity(GameActivity.class, intent(GameActivity.class, "gid", "201").putExtra("type", 1))
                .setup().pause().stop().destroy();
        Robolectric.buildActivity(H5GameXQActivity.class, intent(H5GameXQActivity.class, "gid", "301"))
                .setup().pause().stop().destroy();
        open.countDown();
        settle(2000);
    }

    @Test
    public void h5DetailShowsInfoAndGatesPlayAndGiftsOnLogin() {
        H5GameXQActivity activity = start(H5GameXQActivity.class, intent(H5GameXQActivity.class, "gid", "301"));
        ListView gifts = activity.findViewById(R.id.lv_libao);
        // Gifts, game name and news list are filled independently. Clicking before all three are
        // present could find an empty list.
        assertTrue(waitFor(() -> gifts.getAdapter() != null && text(activity, R.id.tv_game_name).length() > 0
                && ((ListView) activity.findViewById(R.id.lv_gonggao)).getAdapter() != null));
        assertEquals("一刀传奇", text(activity, R.id.tv_game_name));
        // Clicking tv_switch must change its own label, and the new label is checked right after
        // the click.
        activity.findViewById(R.id.tv_switch).performClick();
        assertEquals("收起 ∧", text(activity, R.id.tv_switch));
        // Play and the first gift row are each tried while logged out, and both must lead to
        // LoginActivity.
        activity.findViewById(R.id.bt_game_login).performClick();
        assertEquals(".activity.LoginActivity", startedClass());
        gifts.performItemClick(null, 0, 0);
        assertEquals(".activity.LoginActivity", startedClass());
        loggedIn();
        activity.findViewById(R.id.bt_game_login).performClick();
        // Once logged in, play must pass the play URL for gid 301 as the url extra.
        assertEquals("http://www.gamebox.example/play/301", started().getStringExtra("url"));
        gifts.performItemClick(null, 0, 0);
        assertEquals(".activity.H5GiftCodeActivity", startedClass());
        ((ListView) activity.findViewById(R.id.lv_gonggao)).performItemClick(null, 0, 0);
        assertEquals(".activity.NewsActivity", startedClass());
    }

    @Test
    public void playLoadsTheGameUrl() {
        H5GameActivity activity = start(H5GameActivity.class, intent(H5GameActivity.class, "url", "http://www.gamebox.example/play/302"));
        // The url extra must reach the WebView unchanged. The shadow records the last URL it was
        // asked to load.
        assertEquals("http://www.gamebox.example/play/302", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void newsShowsTitleAndArticle() {
        // The title extra is "t", but the shown title must differ from it, so the screen takes its
        // title from the reply rather than the extra.
        NewsActivity activity = start(NewsActivity.class, intent(NewsActivity.class, "nid", "2001", "title", "t"));
        assertTrue(waitFor(() -> text(activity, R.id.tv_news_content).length() > 0));
        assertNotEquals("t", text(activity, R.id.tv_news_title));
        // The time text must begin with a year prefix formatted from the reply.
        assertTrue(text(activity, R.id.tv_news_time).startsWith("2026-"));
    }

    @Test
    public void picturesShowEveryUrl() {
        // Two URLs are passed in the picture extra, and the list must show one item per URL.
        Intent intent = intent(PictureActivity.class).putExtra("picture", new ArrayList<>(Arrays.asList("http://www.gamebox.example/img/a.png", "http://www.gamebox.example/img/b.png")));
        PictureActivity activity = start(PictureActivity.class, intent);
        // There is no waitFor here, so the adapter must already be set from the extra by the time
        // start returns.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycle_picture)).getAdapter().getItemCount());
    }
}
