/*
 * Drives the wallet, coin shop, gift list and VIP purchase screens under Robolectric, with
 * accounts, balances and orders set up over HTTP and read back through TestSupport.admin. startApp
 * builds the launcher and then the main activity from the launcher's started intent, and
 * endProcess resets the app after each test. Static helpers register accounts, make unique phone
 * numbers and fetch the server's user record; instance helpers tap menu rows, read list rows,
 * follow started intents and answer dialogs. Purchases are checked by the browser URL the app
 * opens, not by completing a payment.
 */
package com.elritia.radio.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.NameValue;
import com.elritia.radio.BuyVipFragmentActivity;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.elritia.radio.TestSupport;
import com.elritia.radio.WRBuyConisActivity;
import com.elritia.radio.WRGiftListActivity;
import com.elritia.radio.WRLauncherActivity;
import com.elritia.radio.WRLoginActivity;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet page, buying coins, sending a gift and buying VIP against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * The main screen built in startApp; every test taps the menu and finds wallet views through
     * it.
     */
    private MainFragmentActivity main;

    @Before
    public void startApp() {
        TestSupport.newProcess();
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        // The main activity is started from the intent the launcher fired, so it receives whatever
        // extras the launcher put there.
        main = Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** The app's chat connection ends with each test, so no late message of it reaches the next test's set-up. */
    @After
    public void endProcess() {
        TestSupport.restart();
    }

    /** A new phone (prefix + 8 digits) or e-mail account on the replacement; with signIn it logs in on the login screen. */
    static String register(String name, boolean signIn, long gold) throws Exception {
        // The name serves as a phone or e-mail login, and every account shares one password so the
        // login form below can reuse it.
        String reply = HttpUtils.postForm("http://radio.example/wradio3_register.do", new NameValue("username", name),
                new NameValue("password", "pw1234"));
        JSONObject data = new JSONObject(reply).getJSONObject("data");
        // Gold is credited through the admin endpoint before any screen opens, so the first
        // balance the app fetches already includes it.
        TestSupport.admin("credit?ui_id=" + data.getString("ui_id") + "&ugi_gold=" + gold);
        if (signIn) {
            WRLoginActivity login = Robolectric.buildActivity(WRLoginActivity.class).setup().get();
            ((TextView) login.findViewById(R.id.loginAccountEditText)).setText(name);
            ((TextView) login.findViewById(R.id.loginPasswordEditText)).setText("pw1234");
            login.findViewById(R.id.loginSubmitButton).performClick();
            // The login screen finishes only after the login succeeds; waiting for that keeps
            // later steps from running as the guest.
            assertTrue(TestSupport.await(login::isFinishing));
        }
        return data.getString("ui_id");
    }

    static JSONObject serverUser(String uid) throws Exception {
        return new JSONObject(TestSupport.admin("user?ui_id=" + uid)).getJSONObject("data");
    }

    static String phone(String prefix) {
        // Appends the last eight digits of the microsecond clock, zero-padded: a count ending in
        // 67890123 with prefix 138 gives 13867890123, so numbers made in one run rarely collide.
        return prefix + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    private void menuRow(int row) {
        ListView menu = (ListView) main.findViewById(R.id.mainabLeftListview);
        // The row view is inflated from the adapter and passed to performItemClick, so the
        // listener gets a real view for that position.
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        // The condition is already true; the call is made only for await's own processing before
        // the caller reads the new page.
        TestSupport.await(() -> true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position, int id) {
        // Inflates the row through the adapter rather than the ListView's children, so rows
        // outside the visible window can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the next started activity has the expected class, then builds it from that
        // same intent so its extras arrive.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void release(View button) {
        // Sends a lone ACTION_UP at (1,1) to the button's touch dispatch; the buy buttons are
        // exercised this way rather than with performClick.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String browsed(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The shop opens as an ACTION_VIEW intent, so the data string is the full purchase URL the
        // tests match.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void swipeLeft(View view) {
        // Down at x=600, a move to 300 and up at 100 on one row, 50 ms apart, fed straight to
        // onTouchEvent: a 500-pixel leftward drag that turns the gallery to its next page.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Answers the latest dialog, which must show the message, with its positive button. */
    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> true);
    }

    /** Logs out through the menu's exit button. */
    private void logOut() {
        // Captured first so the wait below can tell when the signed-out session has replaced it.
        String id = AccountInfo.current.id;
        main.findViewById(R.id.exitUser).performClick();
        confirm("确定要注销当前帐号吗？");
        assertTrue(TestSupport.await(() -> !id.equals(AccountInfo.current.id)));
    }

    @Test
    public void walletShowsBalanceOrdersPagedAndGiftsSent() throws Exception {
        // The first account signs in with 25000 gold; the second exists only as the gift target.
        String uid = register(phone("138"), true, 25000);
        String target = register(phone("139"), false, 0);
        for (int i = 1; i <= 11; i++) { // the shop's pay page records each order unpaid
            HttpUtils.postForm("http://www.shop.example/wapcz-pay", new NameValue("uid", uid), new NameValue("amount", "" + i),
                    new NameValue("vip", "0"));
        }
        // Two sends of two gifts each, ids 3 and 4, fill the sent-gift log and draw down the
        // balance before the wallet loads.
        for (String gift : new String[] { "3", "4" }) {
            HttpUtils.postForm("http://service.example/wradio2014_send_user_gift.do", new NameValue("ui_id", uid),
                    new NameValue("target_id", target), new NameValue("gift_id", gift), new NameValue("count", "2"));
        }
        menuRow(2);
        assertEquals("我的钱包", text(main, R.id.titleView));
        assertTrue(TestSupport.await(() -> text(main, R.id.myMoney).equals("你有2.38万")));
        ListView orders = (ListView) main.findViewById(R.id.listView1);
        // Ten orders plus a trailing more row; amounts 1 to 11 were ordered and the newest, 11,
        // comes first, shown as 11000.
        assertTrue(TestSupport.await(() -> orders.getCount() == 11));
        assertTrue(row(orders, 0, R.id.contentView).startsWith("申请购买11000贝壳\n订单号:"));
        assertEquals("等待到账", row(orders, 0, R.id.flagButton));
        assertEquals("更多...", row(orders, 10, R.id.moreTime));
        // Tapping the more row loads the next page: the count becomes 12 and row 10 is now the
        // oldest order, amount 1 shown as 1000.
        orders.getAdapter().getView(10, null, orders).performClick();
        assertTrue(TestSupport.await(() -> orders.getCount() == 12));
        assertTrue(row(orders, 10, R.id.contentView).startsWith("申请购买1000贝壳"));

        swipeLeft(main.findViewById(R.id.gallery));
        ListView sent = (ListView) main.findViewById(R.id.listView2);
        // One row per send plus one more, so two sends give three rows.
        assertTrue(TestSupport.await(() -> sent.getCount() == 3));
        assertTrue(row(sent, 0, R.id.contentView).matches("送给听友\\d+2个蓝玫瑰,花费\\d+贝壳"));
        assertTrue(row(sent, 1, R.id.contentView).matches("送给听友\\d+2个红玫瑰,花费\\d+贝壳"));
        main.findViewById(R.id.titleFlag3).performClick();
        ListView third = (ListView) main.findViewById(R.id.listView3);
        assertEquals(1, third.getCount());
        assertEquals("暂时未开放该功能!", row(third, 0, R.id.moreTime));
    }

    @Test
    public void guestIsAskedToLogInBeforeTheWallet() {
        // With no one signed in the wallet row only raises the login prompt, and the wallet layout
        // is never inflated.
        menuRow(2);
        assertEquals("登录后才能操作!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, main.findViewById(R.id.myMoney));
    }

    @Test
    public void buyCoinsOpensTheShopPerAmountOnlyWithABoundAccount() throws Exception {
        // An e-mail account counts as bound, so the coin screen stays open.
        String uid = register(phone("mail") + "@mail.example", true, 3000);
        menuRow(2);
        main.findViewById(R.id.buyConins).performClick();
        WRBuyConisActivity buy = next(main, WRBuyConisActivity.class);
        assertTrue(TestSupport.await(() -> text(buy, R.id.myMoney).equals("你有3000个")));
        ListView amounts = (ListView) buy.findViewById(R.id.listView);
        // Six amount rows; rows 0 and 3 buy amounts 1 and 100, which appear as the last number
        // before .html in the URL.
        assertEquals(6, amounts.getCount());
        assertEquals("10W = 100\uffe5", row(amounts, 3, R.id.buySoinsNumbers));
        release(amounts.getAdapter().getView(0, null, amounts).findViewById(R.id.buyButton));
        assertTrue(browsed(buy).matches("http://www.shop.example/wapcz-" + uid + "-1.html\\?t=\\d+"));
        release(amounts.getAdapter().getView(3, null, amounts).findViewById(R.id.buyButton));
        assertTrue(browsed(buy).matches("http://www.shop.example/wapcz-" + uid + "-100.html\\?t=\\d+"));

        logOut(); // the guest has no phone or e-mail bound
        // Only create() runs: the refusal toast and finish() already happen there, before the
        // screen is shown.
        WRBuyConisActivity refused = Robolectric.buildActivity(WRBuyConisActivity.class).create().get();
        assertEquals("请先绑定邮箱或手机!", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void sendGiftChargesTheBalanceOrShowsTheRefusalAndTheLogShowsWhatItCost() throws Exception {
        // 5000 gold pays for one order of nine 500-cost gifts, 4500, leaving 500, which cannot pay
        // for a second.
        String uid = register(phone("138"), true, 5000);
        String target = register(phone("139"), false, 0);
        // The gift rows come from Wradio's loader thread (it appends to static lists in every test's sandbox).
        assertTrue(TestSupport.await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals("com.elritia.radio.ResourceLoader")))));
        // The gift screen needs the target's id; the same intent is reused for the second attempt.
        Intent intent = new Intent(main, WRGiftListActivity.class).putExtra("target_id", target);
        WRGiftListActivity gifts = Robolectric.buildActivity(WRGiftListActivity.class, intent).setup().get();
        // The money line shows the balance over 1000 to two places: 5000 appears as 5.00, and 500
        // later as 0.50.
        assertTrue(TestSupport.await(() -> text(gifts, R.id.tv_money).equals("5.00元")));
        ListView list = (ListView) gifts.findViewById(R.id.lv_gift);
        assertEquals("蓝玫瑰", row(list, 3, R.id.tv_one));
        assertEquals("500贝壳", row(list, 3, R.id.tv_three));
        // Row 3 is the 500-cost gift; a null view still reaches the item listener.
        list.performItemClick(null, 3, 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // x9
        confirm("是否赠送蓝玫瑰,数量9个?(花费4500贝壳)");
        assertTrue(TestSupport.await(gifts::isFinishing));
        assertEquals(500, serverUser(uid).getLong("ugi_gold"));

        WRGiftListActivity again = Robolectric.buildActivity(WRGiftListActivity.class, intent).setup().get();
        assertTrue(TestSupport.await(() -> text(again, R.id.tv_money).equals("0.50元")));
        ((ListView) again.findViewById(R.id.lv_gift)).performItemClick(null, 3, 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        confirm("是否赠送蓝玫瑰,数量9个?(花费4500贝壳)");
        // With 500 left the same 4500 order is refused and reported as a toast.
        assertTrue(TestSupport.await(() -> "贝壳数量不够，请充值！".equals(ShadowToast.getTextOfLatestToast())));

        menuRow(2);
        swipeLeft(main.findViewById(R.id.gallery));
        ListView sent = (ListView) main.findViewById(R.id.listView2);
        // Two rows for one send: the refused attempt left no entry.
        assertTrue(TestSupport.await(() -> sent.getCount() == 2));
        assertTrue(row(sent, 0, R.id.contentView).matches("送给听友\\d+9个蓝玫瑰,花费4500贝壳"));
    }

    @Test
    public void buyVipOnTheWebShopOrTheUnicomSubscriptionWhichStaysUnpaid() throws Exception {
        // This account's number starts 138, which the subscription tab refuses further down.
        String uid = register(phone("138"), true, 0);
        menuRow(1);
        main.findViewById(R.id.vip_view).performClick();
        BuyVipFragmentActivity vip = next(main, BuyVipFragmentActivity.class);
        ListView plans = (ListView) vip.findViewById(R.id.sbc_listView);
        // Four plans; row 1 costs 14.5, and its URL carries the price followed by -2.
        assertEquals(4, plans.getCount());
        assertEquals("14.5元", row(plans, 1, R.id.buySoinsNumbers));
        release(plans.getAdapter().getView(1, null, plans).findViewById(R.id.buyButton));
        assertTrue(browsed(vip).matches("http://www.shop.example/wapcz-" + uid + "-14.5-2.html\\?t=\\d+"));
        BuyVipFragmentActivity.tabHost.setCurrentTab(1); // a tap on the tab (Robolectric's TabHost draws no tabs)
        TestSupport.await(() -> true);
        vip.findViewById(R.id.spfp_button).performClick();
        // For this 138 number the subscription button answers with a dialog, and confirming it
        // puts the screen back on tab 0.
        confirm("非联通号码只能通过网很方式支付");
        assertEquals(0, BuyVipFragmentActivity.tabHost.getCurrentTab());

        String unicom = phone("130");
        logOut();
        // A second account, numbered from 130, signs in; uid is reassigned so the final server
        // check reads this account.
        uid = register(unicom, true, 0);
        ActivityController<BuyVipFragmentActivity> screen = Robolectric.buildActivity(BuyVipFragmentActivity.class).setup();
        screen.pause().stop().restart().resume(); // the user leaves the app and comes back
        vip = screen.get();
        plans = (ListView) vip.findViewById(R.id.sbc_listView);
        assertEquals(4, plans.getAdapter().getCount());
        release(plans.getAdapter().getView(0, null, plans).findViewById(R.id.buyButton));
        confirm("是否选择联通短信包月?");
        // Row 0 with this number offers the monthly SMS subscription; confirming it fills the
        // phone field with two spaces and the number.
        assertEquals("  " + unicom, text(vip, R.id.pfp_edittext));
        vip.findViewById(R.id.spfp_button).performClick();
        assertTrue(TestSupport.await(() -> "订购失败，请稍后再试!".equals(ShadowToast.getTextOfLatestToast())));
        // The order fails and no membership end time is stored; optLong gives 0 when the field is
        // absent.
        assertEquals(0, serverUser(uid).optLong("mem_end_time"));
    }
}
