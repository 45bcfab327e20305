/*
 * Robolectric tests for login, the stored-credentials path, the user page's login gates, the
 * wallet, withdrawal, the local database helper and time formatting. Login state lives in
 * AyboxService's static isLogin and passport fields. Tests read and set these directly as well as
 * through the base's login() and loggedIn(). Some checks depend on state that persists across
 * starts: a withdrawal lowers the balance shown by the next wallet start.
 */
package com.priravex.twomonth.aybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priravex.twomonth.aybox.activity.GetMoneyActivity;
import com.priravex.twomonth.aybox.activity.LoginActivity;
import com.priravex.twomonth.aybox.activity.MineActivity;
import com.priravex.twomonth.aybox.activity.MoneyPackageActivity;
import com.priravex.twomonth.aybox.db.DBManager;
import com.priravex.twomonth.aybox.db.MyDBHelper;
import com.priravex.twomonth.aybox.service.AyboxService;
import com.priravex.twomonth.aybox.utils.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/** Login, the credentials broadcast, the user page, the wallet, withdrawing, the local store. */
public class UserTest extends AppTestBase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loginShowsTheUserOnTheUserPage() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_telephone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        // idle() runs the click's queued work, then runStartedServices() runs any service the
        // login started. The login screen finishing is the sign that the login succeeded.
        login.findViewById(R.id.bt_login).performClick();
        idle();
        runStartedServices();
        assertTrue(waitFor(() -> login.isFinishing()));
        assertEquals("10001", AyboxService.passport);
        MineActivity mine = start(MineActivity.class);
        // The balance text is "¥ " followed by the amount, 88 for user 10001. It fills from a
        // reply, so it is awaited.
        assertTrue(waitFor(() -> text(mine, R.id.tv_ptb).equals("¥ 88")));
        assertEquals("13800000000", text(mine, R.id.tv_telephone));
        assertEquals("10001", text(mine, R.id.tv_passport));
    }

    @Test
    public void wrongPasswordLeavesTheUserLoggedOut() {
        login("13800000000", "wrong");
        // A wrong password must leave isLogin false and passport null, with the error toast shown.
        settle(300);
        assertFalse(AyboxService.isLogin);
        assertNull(AyboxService.passport);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void credentialsBroadcastKeepsOneRowAndStartsTheService() {
        login("13900000000", "654321");
        assertEquals("10002", AyboxService.passport);
        // isLogin is cleared between the two logins, so the second one runs from a logged-out
        // state.
        AyboxService.isLogin = false;
        login("13800000000", "123456");
        assertEquals("10001", AyboxService.passport);
        Cursor cursor = new MyDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select telephone, password from passport", null);
        // After two logins with different users, the passport table must hold exactly one row,
        // carrying the last user's telephone.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("13800000000", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void userPageGatesRowsOnLogin() {
        MineActivity mine = start(MineActivity.class);
        // Each of these seven rows must lead to LoginActivity while logged out. Share and
        // download_manager must open even without a login.
        for (int id : new int[]{R.id.stop_games, R.id.fanlihuodong, R.id.waiter, R.id.getmoney, R.id.hezuo, R.id.ptb, R.id.moneypackage}) {
            mine.findViewById(id).performClick();
            assertEquals(".activity.LoginActivity", startedClass());
        }
        mine.findViewById(R.id.share).performClick();
        assertEquals(".activity.ShareActivity", startedClass());
        mine.findViewById(R.id.download_manager).performClick();
        assertEquals(".activity.DownloadingActivity", startedClass());
        loggedIn();
        // ids and screens are parallel arrays: index i of one goes with index i of the other.
        int[] ids = {R.id.stop_games, R.id.fanlihuodong, R.id.hezuo, R.id.ptb, R.id.moneypackage};
        String[] screens = {".activity.StopGameActivity", ".activityfb.RebateActivity", ".activity.JoinActivity",
                ".activity.PTB_pay_h5_Activity", ".activity.MoneyPackageActivity"};
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            assertEquals(screens[i], startedClass());
        }
        mine.findViewById(R.id.getmoney).performClick();
        // Even when logged in, getmoney must show a toast instead of starting a screen.
        assertEquals("该功能尚未开放，敬请期待！", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.waiter).performClick();
        // A one-element array lets the lambda store the intent it sees. waitFor is used because
        // the waiter intent is started after an asynchronous fetch.
        Intent[] waiter = new Intent[1];
        assertTrue(waitFor(() -> (waiter[0] = started()) != null));
        assertTrue(waiter[0].getStringExtra("problem").contains("kfinfo"));
    }

    @Test
    public void walletShowsFiguresRecordsAndAsksForWeChat() {
        loggedIn();
        MoneyPackageActivity wallet = start(MoneyPackageActivity.class);
        assertTrue(waitFor(() -> text(wallet, R.id.tv_balance).equals("35.5")));
        ViewPager pager = wallet.findViewById(R.id.viewpager_redpackage);
        // Pages 0 and 1 of the pager are RecyclerViews, and both need adapters. Only page 0 must
        // have rows.
        assertTrue(waitFor(() -> ((RecyclerView) pager.getChildAt(0)).getAdapter() != null
                && ((RecyclerView) pager.getChildAt(1)).getAdapter() != null));
        assertTrue(((RecyclerView) pager.getChildAt(0)).getAdapter().getItemCount() > 0);
        // The first withdraw click opens a dialog for a WeChat id. Submitting must close the
        // dialog and show the success toast.
        wallet.findViewById(R.id.bt_getmoney).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_weichat)).setText("wx_test");
        dialog.findViewById(R.id.bt_dia_tijiao).performClick();
        assertTrue(waitFor(() -> !dialog.isShowing()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A second click must start the withdraw screen with wx set to the entered id and balance
        // 35.5. Delta 0 requires an exact match.
        wallet.findViewById(R.id.bt_getmoney).performClick();
        Intent intent = started();
        assertEquals("wx_test", intent.getStringExtra("wx"));
        assertEquals(35.5, intent.getDoubleExtra("balance", 0), 0);
    }

    @Test
    public void walletTellsOfAMissingBalanceBeforeAndAfterAFailedReply() {
        loggedIn();
        CountDownLatch open = new CountDownLatch(1);
        // Any relayed body that contains leijiamount is replaced with an empty string. The first
        // click happens while the latch is still at 1, so no balance exists yet and the
        // network-error toast appears.
        relay(open, body -> body.contains("leijiamount") ? "" : body);
        MoneyPackageActivity activity = start(MoneyPackageActivity.class);
        activity.findViewById(R.id.bt_getmoney).performClick();
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Clears the earlier toast, so the wait below passes only on a new toast raised after the
        // empty reply.
        ShadowToast.reset();
        open.countDown();
        assertTrue(waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        activity.findViewById(R.id.bt_getmoney).performClick();
        // With the balance still missing, the click must start no activity.
        assertNull(startedClass());
    }

    @Test
    public void withdrawButtonStaysOffUnderTen() {
        // Sets the static fields directly, without calling loggedIn(), to act as user 10002, whose
        // balance shows as 5.0.
        AyboxService.isLogin = true;
        AyboxService.passport = "10002";
        MoneyPackageActivity wallet = start(MoneyPackageActivity.class);
        assertTrue(waitFor(() -> text(wallet, R.id.tv_balance).equals("5.0")));
        assertFalse(wallet.findViewById(R.id.bt_getmoney).isClickable());
    }

    @Test
    public void withdrawRefusesTooMuchOrNothingThenTakesFromTheBalance() {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetMoneyActivity.class)
                .putExtra("balance", 35.5).putExtra("wx", "wx_test");
        GetMoneyActivity activity = start(GetMoneyActivity.class, intent);
        // Clicking with no amount chosen must show the choose-amount toast.
        activity.findViewById(R.id.bt_get_money).performClick();
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());
        ((RadioButton) activity.findViewById(R.id.radio4)).setChecked(true);
        activity.findViewById(R.id.bt_get_money).performClick();
        assertEquals("余额不足，请重新选择提现金额。", ShadowToast.getTextOfLatestToast());
        ((RadioButton) activity.findViewById(R.id.radio1)).setChecked(true);
        activity.findViewById(R.id.bt_get_money).performClick();
        assertTrue(waitFor(() -> activity.isFinishing()));
        assertEquals(".activity.MoneyPackageActivity", startedClass());
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        MoneyPackageActivity wallet = start(MoneyPackageActivity.class);
        assertTrue(waitFor(() -> text(wallet, R.id.tv_balance).equals("25.5")));
    }

    @Test
    public void localStoreSkipsEmptySqlAndKeepsOneHelper() {
        MyDBHelper helper = DBManager.getIntance(RuntimeEnvironment.getApplication());
        // Reference equality: two calls must return the same helper instance.
        assertTrue(helper == DBManager.getIntance(RuntimeEnvironment.getApplication()));
        SQLiteDatabase db = helper.getWritableDatabase();
        // Null SQL, empty SQL and a null database must all be ignored without throwing. Only the
        // insert of row 2 runs, so exactly one row is counted.
        DBManager.execSQL(db, null);
        DBManager.execSQL(db, "");
        DBManager.execSQL(null, "insert into passport values (1, 'a', 'b')");
        DBManager.execSQL(db, "insert into passport values (2, 'c', 'd')");
        Cursor cursor = db.rawQuery("select _id from passport", null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void timesFormatAsDateAndMinute() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is pinned to UTC so the same epoch seconds format the same on any
        // machine. It is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("2026-12-17 08:30", Util.getStrTimeString("1797496200"));
            // The same timestamp must give a date-and-minute form and a date-only form.
            assertEquals("2026-12-17", Util.getStrTimeString2("1797496200"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
