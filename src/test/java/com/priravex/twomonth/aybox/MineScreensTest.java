/*
 * Robolectric tests for the screens reached from the user page: help centre, cooperation, share,
 * stopped games, rebates, downloads and coin top-up. Local helpers read a TextView, read the text
 * of the first clipboard item, and start WaiterActivity with a problem extra that holds a JSON
 * string. The help-centre test fetches that JSON itself with OkGo's blocking execute(), while the
 * broken-entry test passes a hand-written body. Tests whose screens show the uid call loggedIn()
 * before the start.
 */
package com.priravex.twomonth.aybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.priravex.twomonth.aybox.activity.DownloadingActivity;
import com.priravex.twomonth.aybox.activity.JoinActivity;
import com.priravex.twomonth.aybox.activity.PTB_pay_h5_Activity;
import com.priravex.twomonth.aybox.activity.ShareActivity;
import com.priravex.twomonth.aybox.activity.StopGameActivity;
import com.priravex.twomonth.aybox.activityfb.RebateActivity;
import com.priravex.twomonth.aybox.activityfb.WaiterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Help centre, cooperation, share, stopped games, rebates, downloads, coin top-up. */
public class MineScreensTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads item 0 of the primary clip. It is called only after a copy click has put something
     * there.
     */
    private static String clip() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Static with the test passed in, so it can call the inherited start on that test instance.
     */
    private static WaiterActivity waiter(AppTestBase test, String problem) {
        return test.start(WaiterActivity.class, new Intent(RuntimeEnvironment.getApplication(), WaiterActivity.class)
                .putExtra("problem", problem));
    }

    @Test
    public void helpCentreShowsGroupsAndContacts() throws Exception {
        String problem;
        // A blocking GET on the test thread fetches the help data. Its raw body becomes the
        // problem extra, just as the user page passes it.
        try (okhttp3.Response response = com.lzy.okgo.OkGo.get("http://api.example/index.php/DataGames/getmsg").execute()) {
            problem = response.body().string();
        }
        WaiterActivity activity = waiter(this, problem);
        GridView flbz = activity.findViewById(R.id.gv_flbz);
        // The flbz grid must hold 3 items, and item 0 must start a screen with nid 2001.
        assertEquals(3, flbz.getAdapter().getCount());
        flbz.performItemClick(null, 0, 0);
        assertEquals("2001", started().getStringExtra("nid"));
        activity.findViewById(R.id.bt_call).performClick();
        // The call button must start an intent whose data is "tel:" followed by the phone text
        // shown on screen.
        assertEquals(Uri.parse("tel:" + text(activity, R.id.tv_kefutel)), started().getData());
        activity.findViewById(R.id.bt_capy).performClick();
        assertEquals(text(activity, R.id.tv_kefuemil), clip());
    }

    @Test
    public void helpCentreKeepsTheGroupsReadBeforeABrokenEntry() {
        // The czbz entry has no nid. flbz keeps its one item, but czbz and qtbz both stay empty
        // even though the qtbz entry is complete. kfinfo index 1, "q", still fills tv_kefuqq.
        WaiterActivity activity = waiter(this, "{\"flbz\":[{\"new_title\":\"a\",\"nid\":\"1\"}],"
                + "\"czbz\":[{\"new_title\":\"b\"}],\"qtbz\":[{\"new_title\":\"c\",\"nid\":\"3\"}],\"kfinfo\":[\"e\",\"q\",\"t\"]}");
        assertEquals(1, ((GridView) activity.findViewById(R.id.gv_flbz)).getAdapter().getCount());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_czbz)).getAdapter().getCount());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_qtbz)).getAdapter().getCount());
        assertEquals("q", text(activity, R.id.tv_kefuqq));
    }

    @Test
    public void cooperationShowsServerTextsAndCopiesThem() {
        JoinActivity activity = start(JoinActivity.class);
        // The texts come from a reply, so this waits for tv_nrhz_email before any copy.
        assertTrue(waitFor(() -> text(activity, R.id.tv_nrhz_email).length() > 0));
        activity.findViewById(R.id.bt_qdhz_email).performClick();
        // The copy button must put the shown email on the clipboard and show a toast.
        assertEquals(text(activity, R.id.tv_qdhz_email), clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheTextWithTheUid() {
        loggedIn();
        ShareActivity activity = start(ShareActivity.class);
        // The uid 10001 set by loggedIn() must appear in the share text as soon as the screen
        // opens.
        assertTrue(text(activity, R.id.tv_share).contains("10001"));
        activity.findViewById(R.id.bt_share).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT. That intent's EXTRA_TEXT must equal
        // the shown share text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(activity, R.id.tv_share), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void stoppedGamesAreListed() {
        StopGameActivity activity = start(StopGameActivity.class);
        ListView list = activity.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
    }

    @Test
    public void rebateCanBeAppliedForOnce() {
        loggedIn();
        RebateActivity activity = start(RebateActivity.class);
        ListView list = activity.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals(3, list.getAdapter().getCount());
        // getView is called with a null convertView, so each call builds a new row. The applied
        // state checked below must therefore come from the adapter's data, not from an old view.
        Button apply = list.getAdapter().getView(0, null, list).findViewById(R.id.bt_rebate_apply);
        assertEquals("申请返利", apply.getText().toString());
        apply.performClick();
        // The success toast is the signal that the apply reply has been handled.
        assertTrue(waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast())));
        Button applied = list.getAdapter().getView(0, null, list).findViewById(R.id.bt_rebate_apply);
        assertEquals("已申请", applied.getText().toString());
        // After a successful apply, the rebuilt row shows the applied text and its button is
        // disabled.
        assertFalse(applied.isEnabled());
    }

    @Test
    public void downloadsListTheAppsDownloads() {
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is enqueued straight into the shadowed DownloadManager and marked
        // STATUS_RUNNING. The list must then show the title, a newline and the running-state text.
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://www.gamebox.example/apk/201.apk")).setTitle("剑侠情缘录"));
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        DownloadingActivity activity = start(DownloadingActivity.class);
        assertTrue(text(activity).contains("剑侠情缘录\n下载中"));
    }

    @Test
    public void coinTopUpOpensThePayPageForTheUser() {
        loggedIn();
        PTB_pay_h5_Activity activity = start(PTB_pay_h5_Activity.class);
        // The pay page's URL must end with the logged-in uid, 10001.
        assertEquals("http://api.example/index.php/Platform/pay/uid/10001",
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
