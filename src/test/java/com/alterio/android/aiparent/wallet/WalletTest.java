/*
 * Drives the wallet screens of the app through its UI under Robolectric and checks the figures,
 * dialogs, lists and toasts they show for two accounts, 13800000001 with cards and 13800000002
 * with none. The private helpers at the end log in by mobile number, open the main screen and walk
 * through the "me" tab to the wallet, then on to course money or small change. Each helper waits
 * for data to appear before returning, because the screens fill in after they open. Tests that
 * change data, by adding a card or withdrawing, reopen a screen afterwards to see the change.
 */
package com.alterio.android.aiparent.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alterio.android.aiparent.AppTest;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.R;
import com.alterio.android.aiparent.me.wallet.AddBankCardActivity;
import com.alterio.android.aiparent.me.wallet.AllEarningsActivity;
import com.alterio.android.aiparent.me.wallet.BankCardListActivity;
import com.alterio.android.aiparent.me.wallet.CourseEarningsDetailActivity;
import com.alterio.android.aiparent.me.wallet.CourseEarningsListDetailActivity;
import com.alterio.android.aiparent.me.wallet.CourseMoneyActivity;
import com.alterio.android.aiparent.me.wallet.LooseChangeActivity;
import com.alterio.android.aiparent.me.wallet.LooseChangeDetailActivity;
import com.alterio.android.aiparent.me.wallet.MyWalletActivity;
import com.alterio.android.aiparent.me.wallet.WithdrawActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 46–54: the wallet, its earnings, small change, bank cards and withdrawal. A tall screen shows every row. */
@Config(qualifiers = "h2000dp")
public class WalletTest extends AppTest {

    @Test
    public void walletShowsTheFiguresAndExplainsThem() {
        MyWalletActivity w = wallet("13800000001");
        // The balance is the small change. The total of 150.50 splits into 30.00 share earnings
        // plus 120.50 course earnings, and the 120.50 splits into 80.00 unsettled plus 40.50
        // settled, as the asserts below expect.
        assertEquals("￥70.50", text(w, R.id.tv_money));
        assertEquals("累计收益：￥150.50", text(w, R.id.tv_all_money));
        assertEquals("￥80.00", text(w, R.id.tv_doing_money));
        assertEquals("￥40.50", text(w, R.id.tv_doing_money2));
        assertEquals("￥150.50", text(w, R.id.tv_price_all));
        assertEquals("￥30.00", text(w, R.id.tv_share_money));
        assertEquals("￥120.50", text(w, R.id.tv_all_money2));
        // Tapping q_4 must open a dialog whose text includes the share-earnings explanation.
        w.findViewById(R.id.q_4).performClick();
        assertTrue(dialogText().contains("分享课程后，用户购买的时候返现的金额。"));
        tapInDialog("知道了");
        // The dialog's button has to dismiss it, not leave it showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The button reached here is the first child of the toolbar's third child, so reordering
        // the custom toolbar's children breaks this lookup. It opens the dialog with the
        // total-earnings formula.
        ViewGroup bar = w.findViewById(R.id.custom_toolbar);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(0).performClick();
        assertTrue(dialogText().contains("总收益=分享收益+课程总收益"));
    }

    @Test
    public void totalEarningsListsEachInvitedParent() {
        MyWalletActivity w = wallet("13800000001");
        w.findViewById(R.id.ll_all).performClick();
        AllEarningsActivity a = next(AllEarningsActivity.class);
        // Waits for a row amount before reading the header figures, so the list has arrived when
        // the invited parents' rows are checked.
        waitUntil("the rows", () -> find(root(a), "110.00") != null);
        assertEquals("￥150.50", text(a, R.id.tv_money_all));
        assertEquals("￥30.00", text(a, R.id.tv_share_money));
        assertEquals("￥120.50", text(a, R.id.tv_course_money));
        assertNotNull(find(root(a), "陈思思家长"));
        assertNotNull(find(root(a), "40.50"));
        assertNotNull(find(root(a), "2024-05-28"));
    }

    @Test
    public void courseEarningsListEachCourseAndOpenAnUnsettledOne() {
        CourseMoneyActivity c = courseMoney();
        assertEquals("￥80.00", text(c, R.id.tv_money_un_course));
        assertEquals("￥40.50", text(c, R.id.tv_money_already_course));
        assertEquals("￥120.50", text(c, R.id.tv_money_doing));
        assertNotNull(find(root(c), "少儿创意美术"));
        // This course is still unsettled, so its detail shows the remaining lessons and hides the
        // settlement block. Settled courses do the reverse, as the next test shows.
        tapRow(c, "趣味数学启蒙");
        CourseEarningsListDetailActivity d = next(CourseEarningsListDetailActivity.class);
        assertEquals("张小明家长", text(d, R.id.tv_user_name));
        assertEquals("80.00", text(d, R.id.tv_course_earning));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_shengyu).getVisibility());
        assertEquals("剩余8课时", text(d, R.id.tv_residue_course));
        assertEquals(View.GONE, d.findViewById(R.id.rl_jieshuan).getVisibility());
    }

    @Test
    public void settledCourseShowsItsDateAndPayments() {
        CourseMoneyActivity c = courseMoney();
        tapRow(c, "少儿创意美术");
        CourseEarningsListDetailActivity d = next(CourseEarningsListDetailActivity.class);
        assertEquals("少儿创意美术", text(d, R.id.tv_course_name));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_jieshuan).getVisibility());
        assertEquals("2024-05-20", text(d, R.id.tv_settlement_time));
        assertEquals(View.GONE, d.findViewById(R.id.rl_shengyu).getVisibility());
        // The per-lesson payments load after the screen opens. The assert that follows expects no
        // "课时费结算" line among them.
        waitUntil("the payments", () -> find(root(d), "第3课时 色彩游戏") != null);
        assertNotNull(find(root(d), "+13.50"));
        assertNull(find(root(d), "课时费结算"));
    }

    @Test
    public void classFeeDetailListsOnlyClassFees() {
        CourseMoneyActivity c = courseMoney();
        // Opens the class-fee detail from the toolbar's "明细" entry.
        tap(c.findViewById(R.id.custom_toolbar), "明细");
        CourseEarningsDetailActivity d = next(CourseEarningsDetailActivity.class);
        waitUntil("the rows", () -> find(root(d), "第2课时 数的分解") != null);
        assertEquals("￥80.00", text(d, R.id.tv_money_un_course));
        assertEquals("￥40.50", text(d, R.id.tv_money_already_course));
        assertNotNull(find(root(d), "+13.50"));
        // A share-earnings settlement must not appear here, because this list holds class fees
        // only.
        assertNull(find(root(d), "分享收益结算"));
    }

    @Test
    public void smallChangeListsMyCardsAndItsHistory() {
        LooseChangeActivity l = looseChange("13800000001");
        assertNotNull(find(root(l), "6288860087654321"));
        assertNotNull(find(root(l), "东方银行"));
        tap(l.findViewById(R.id.custom_toolbar), "明细");
        LooseChangeDetailActivity d = next(LooseChangeDetailActivity.class);
        // The small-change history has the share settlement but no lesson payments or parent
        // names, the reverse of the class-fee list.
        waitUntil("the history", () -> find(root(d), "分享收益结算") != null);
        assertNotNull(find(root(d), "+40.50"));
        assertNull(find(root(d), "第2课时 数的分解"));
        assertNull(find(root(d), "赵小雨家长"));
    }

    @Test
    public void addedCardIsRecognisedStoredAndListed() {
        LooseChangeActivity l = looseChange("13800000001");
        l.findViewById(R.id.ll_add).performClick();
        AddBankCardActivity a = next(AddBankCardActivity.class);
        type(a, R.id.et_usre_name, "王丽");
        type(a, R.id.et_card_num, "6255660011112222");
        // The bank name is looked up from the card number after typing, so the test waits for it
        // before tapping done.
        waitUntil("the bank", () -> "阳光银行".equals(text(a, R.id.tv_bank)));
        a.findViewById(R.id.tv_done).performClick();
        // The activity finishes only after the card has been added, so waiting on isFinishing
        // covers the round trip.
        waitUntil("the card to be added", a::isFinishing);
        assertEquals("创建成功", lastToast());
        // Reopens the small-change screen with an empty intent so the card list loads again and
        // must include the new card.
        LooseChangeActivity again = open(LooseChangeActivity.class, new Intent());
        waitUntil("the new card", () -> find(root(again), "6255660011112222") != null);
        assertNotNull(find(root(again), "阳光银行"));
    }

    @Test
    public void cardChecksRefuseMissingOrUnrecognisedInput() {
        looseChange("13800000001").findViewById(R.id.ll_add).performClick();
        AddBankCardActivity a = next(AddBankCardActivity.class);
        // The checks run in order: name first, then number, then a recognised bank. Each tap shows
        // the toast for the first thing missing.
        a.findViewById(R.id.tv_done).performClick();
        assertEquals("请输入姓名", lastToast());
        type(a, R.id.et_usre_name, "王丽");
        a.findViewById(R.id.tv_done).performClick();
        assertEquals("请输入银行卡号", lastToast());
        type(a, R.id.et_card_num, "6255660011112222");
        // Tapping right after typing, before the lookup fills in the bank, is refused as
        // unrecognised.
        a.findViewById(R.id.tv_done).performClick();
        assertEquals("未识别的银行卡", lastToast());
        type(a, R.id.et_card_num, "6255660011112222");
        waitUntil("the bank", () -> "阳光银行".equals(text(a, R.id.tv_bank)));
        // The old bank no longer counts once the number changes and the server does not know the new one.
        type(a, R.id.et_card_num, "6200000011112222");
        // Waits until the activity has recorded the new number as looked up, so the done tap below
        // sees the result of that lookup.
        waitUntil("the lookup", () -> "6200000011112222".equals(a.getMOldCardNum()));
        // Clears earlier toasts, which carry the same text, so the assert below can only pass on a
        // toast from this tap.
        ShadowToast.reset();
        a.findViewById(R.id.tv_done).performClick();
        assertEquals("未识别的银行卡", lastToast());
        assertFalse(a.isFinishing());
        // The same card twice.
        type(a, R.id.et_card_num, "6217990012345678");
        waitUntil("the bank", () -> "长江银行".equals(text(a, R.id.tv_bank)));
        a.findViewById(R.id.tv_done).performClick();
        waitUntil("the refusal", () -> "该银行卡已添加".equals(lastToast()));
    }

    @Test
    public void withdrawalToAPickedCardReducesTheSmallChange() {
        LooseChangeActivity l = looseChange("13800000001");
        l.findViewById(R.id.tv_withdraw).performClick();
        WithdrawActivity w = next(WithdrawActivity.class);
        // The first card is preselected and shown as bank name plus the last four digits.
        waitUntil("the first card", () -> "长江银行(5678)".equals(text(w, R.id.tv_bank_name)));
        w.findViewById(R.id.ll_select_card).performClick();
        BankCardListActivity list = next(BankCardListActivity.class);
        waitUntil("the cards", () -> find(root(list), "东方银行") != null);
        tapRow(list, "东方银行");
        assertTrue(list.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the card
        // list's result code and intent are handed to the withdrawal screen here.
        shadowOf(w).receiveResult(new Intent(w, BankCardListActivity.class), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("东方银行(4321)", text(w, R.id.tv_bank_name));
        // Shows the card holder's name and the arrival time.
        assertEquals("王丽 72小时内到账", text(w, R.id.tv_info));
        type(w, R.id.et_money, "30");
        w.findViewById(R.id.tv_commit).performClick();
        waitUntil("the withdrawal", w::isFinishing);
        assertEquals("提现成功", lastToast());
        // 70.50 − 30 = 40.50 left in small change after the withdrawal.
        assertEquals("￥40.50", text(wallet("13800000001"), R.id.tv_money));
        LooseChangeDetailActivity d = open(LooseChangeDetailActivity.class, new Intent());
        // The history entry names the bank and the last four digits of the card used.
        waitUntil("the history", () -> find(root(d), "提现到东方银行(4321)") != null);
        assertNotNull(find(root(d), "-30.00"));
    }

    @Test
    public void withdrawalNeedsAnAmountACardAndEnoughChange() {
        LooseChangeActivity l = looseChange("13800000001");
        l.findViewById(R.id.tv_withdraw).performClick();
        WithdrawActivity w = next(WithdrawActivity.class);
        waitUntil("the first card", () -> "长江银行(5678)".equals(text(w, R.id.tv_bank_name)));
        // Blank spaces count as no amount at all.
        type(w, R.id.et_money, "  ");
        w.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入提现金额", lastToast());
        // 70.51 is one cent more than the 70.50 balance, so the server refuses it and the balance
        // stays unchanged.
        type(w, R.id.et_money, "70.51");
        w.findViewById(R.id.tv_commit).performClick();
        waitUntil("the refusal", () -> "零钱余额不足".equals(lastToast()));
        assertFalse(w.isFinishing());
        assertEquals("￥70.50", text(wallet("13800000001"), R.id.tv_money));

        // 李爸爸 has no card.
        loggedInAs("13800000002");
        WithdrawActivity other = open(WithdrawActivity.class, new Intent());
        type(other, R.id.et_money, "10");
        other.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择银行卡", lastToast());
    }

    /**
     * Logs in, opens the main screen, taps the "me" tab and then the wallet entry. It returns once
     * the balance text is no longer empty.
     */
    private static MyWalletActivity wallet(String mobile) {
        loggedInAs(mobile);
        MainActivity main = launch(MainActivity.class).get();
        main.findViewById(R.id.rl_me).performClick();
        main.findViewById(R.id.ll_wallet).performClick();
        MyWalletActivity w = next(MyWalletActivity.class);
        waitUntil("the wallet", () -> !text(w, R.id.tv_money).isEmpty());
        return w;
    }

    /**
     * Waits for both a course row and the course total, because the list and the header figures
     * fill in separately.
     */
    private static CourseMoneyActivity courseMoney() {
        wallet("13800000001").findViewById(R.id.ll_course_money).performClick();
        CourseMoneyActivity c = next(CourseMoneyActivity.class);
        waitUntil("the courses", () -> find(root(c), "趣味数学启蒙") != null && !text(c, R.id.tv_money_doing).isEmpty());
        return c;
    }

    /**
     * Waits for the card ending 5678, so this helper suits only accounts that hold that card, such
     * as 13800000001.
     */
    private static LooseChangeActivity looseChange(String mobile) {
        wallet(mobile).findViewById(R.id.ll_loose_change).performClick();
        LooseChangeActivity l = next(LooseChangeActivity.class);
        waitUntil("the cards", () -> find(root(l), "6217990012345678") != null);
        return l;
    }

    /**
     * setText fires the field's text watchers as typing would, which is what starts the bank
     * lookup on the card screen.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Uses the decor view so that searches cover the whole window, toolbar included.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Climbs from the view holding the text up to the RecyclerView's direct child, the row view
     * that takes the click. The text must exist and lie inside a RecyclerView row, or the climb
     * fails.
     */
    private static void tapRow(Activity a, String text) {
        View v = find(root(a), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Joins the text of every TextView in the latest dialog, depth first and with no separators,
     * so contains() can match text spread over any view.
     */
    private static String dialogText() {
        StringBuilder all = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View v, StringBuilder all) {
        if (v instanceof TextView) all.append(((TextView) v).getText());
        // The loop condition checks for ViewGroup on each pass, so leaf views end the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
    }
}
