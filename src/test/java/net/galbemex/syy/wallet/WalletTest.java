package net.galbemex.syy.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.galbemex.syy.R;
import net.galbemex.syy.base.GlobalField;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.invite.MissionActivity;
import net.galbemex.syy.ui.user.UserManagerActivity;
import net.galbemex.syy.ui.wallet.BillActivity;
import net.galbemex.syy.ui.wallet.WalletActivity;
import net.galbemex.syy.ui.wallet.WithdrawActivity;
import net.galbemex.syy.ui.wallet.WithdrawRecodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet, the bill, the withdrawal with its checks and records, the Alipay binding. */
public class WalletTest extends WalletBase {

    /** The wallet shows the balance that an opened packet raised (yuan and fen apart) and opens the bill, the
     * missions (while the campaign runs) and the withdrawal. */
    @Test
    public void walletShowsBalanceAndOpensItsScreens() throws Exception {
        UserVO user = login();
        openPacket(user);
        GlobalField.isRedpacketDispaly = true;
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> (text(wallet, R.id.tv_balance_yuan) + text(wallet, R.id.tv_balance_fen)).equals(balance(user)));

        assertEquals(BillActivity.class.getName(), opens(wallet.findViewById(R.id.ll_bill_details)));
        assertEquals(MissionActivity.class.getName(), opens(wallet.findViewById(R.id.do_mission_for_cash)));
        assertEquals(WithdrawActivity.class.getName(), opens(wallet.findViewById(R.id.ll_withdraw)));

        GlobalField.isRedpacketDispaly = false;
        WalletActivity noCampaign = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals(View.GONE, noCampaign.findViewById(R.id.do_mission_for_cash).getVisibility());
    }

    /** A locale that writes a decimal comma ("1,23") still gets the balance split into yuan and fen, on the wallet
     * and on the withdrawal. */
    @Test
    public void balanceSplitsUnderDecimalCommaLocale() throws Exception {
        UserVO user = login();
        openPacket(user);
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
            waitFor(() -> (text(wallet, R.id.tv_balance_yuan) + text(wallet, R.id.tv_balance_fen)).equals(balance(user)));
            WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
            waitFor(() -> (text(withdraw, R.id.tv_balance_yuan) + text(withdraw, R.id.tv_balance_fen)).equals(balance(user)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The bill: empty at first, then each opened packet and withdrawal with its amount, newest first. */
    @Test
    public void billListsPacketsAndWithdrawals() throws Exception {
        UserVO user = login();
        ActivityController<BillActivity> controller = Robolectric.buildActivity(BillActivity.class).setup();
        BillActivity bill = controller.get();
        waitFor(() -> shows(bill, "暂无账单"));

        openPacket(user);
        String opened = balance(user);
        bindAlipay(user, "pay@example.com");
        post("mobile/user-withdraw.htm", user.getToken(), "amount", "1", "account", "pay@example.com");
        controller.pause().resume();
        RecyclerView rows = bill.findViewById(R.id.rv_bill);
        waitFor(() -> rows.getChildCount() == 2);
        assertFalse(shows(bill, "暂无账单"));
        assertTrue(shows(rows.getChildAt(0), "提现") && shows(rows.getChildAt(0), "-1.00"));
        assertTrue(shows(rows.getChildAt(1), "打开红包") && shows(rows.getChildAt(1), "+" + opened));
    }

    /** A withdrawal with Alipay bound (on the server, as the sign-in would have): submitted for review, the balance
     * goes down by it, and the records screen lists it as being paid. */
    @Test
    public void withdrawIsSubmittedAndListedInRecords() throws Exception {
        UserVO user = login();
        openPacket(user);
        BigDecimal before = new BigDecimal(balance(user));
        bindAlipay(user, "pay@example.com");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        waitFor(() -> shows(withdraw, "pay@example.com") && shows(withdraw, "最低提现金额为1元"));

        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("1");
        assertEquals("提现已提交审核", toastAfter(withdraw.findViewById(R.id.btn_withdraw)));
        assertEquals(before.subtract(BigDecimal.ONE).toPlainString(), balance(user));

        Intent records = startedBy(withdraw.findViewById(R.id.tv_record));
        WithdrawRecodeActivity list = Robolectric.buildActivity(WithdrawRecodeActivity.class, records).setup().get();
        waitFor(() -> shows(list, "1.00元提现"));
        assertTrue(shows(list, "打款中"));
    }

    /** The checks before a withdrawal, in order (Alipay bound, amount, format, limit), and the server's refusals
     * shown to the user. */
    @Test
    public void withdrawChecksInOrder() throws Exception {
        UserVO user = login();
        openPacket(user);
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class).setup();
        WithdrawActivity withdraw = controller.get();
        settle();
        EditText amount = withdraw.findViewById(R.id.et_amount);
        View submit = withdraw.findViewById(R.id.btn_withdraw);
        amount.setText("");
        assertEquals("请先绑定支付宝", toastAfter(submit));

        bindAlipay(user, "pay@example.com");
        controller.pause().resume();
        waitFor(() -> shows(withdraw, "pay@example.com"));
        assertEquals("请填写金额", toastAfter(submit));
        amount.setText(".");
        assertEquals("金额格式不正确", toastAfter(submit));
        amount.setText("0.5");
        assertEquals("当前至少1元才能提现", toastAfter(submit));
        amount.setText("99");
        assertEquals("余额不足", toastAfter(submit));

        int limit = withdrawLimit();
        try {
            setWithdrawLimit(0);
            controller.pause().resume();
            settle();
            amount.setText("1");
            assertEquals("当前不可提现", toastAfter(submit));
            setWithdrawLimit(-1); // no minimum
            controller.pause().resume();
            settle();
            amount.setText("0.5");
            assertEquals("提现已提交审核", toastAfter(submit));
            assertEquals("每周仅可提现一次", toastAfter(submit));
        } finally {
            setWithdrawLimit(limit);
        }
        assertEquals(1, onServer(user).getAsJsonArray("withdraws").size());
    }

    /** Binding Alipay through the sign-in, which answers "cancelled by the user" here: an empty account is refused,
     * the first confirm asks to check the account, the second goes to the sign-in, and the cancel binds nothing,
     * from the withdrawal and from the account screen alike. */
    @Test
    public void alipayBindingCancelledBindsNothing() throws Exception {
        UserVO user = login();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        settle();
        withdraw.findViewById(R.id.v_choose_bg).performClick();
        Dialog dialog = waitForDialog("绑定支付宝账号");
        View confirm = dialog.findViewById(R.id.btn_confirm);
        assertEquals("账号不能为空", toastAfter(confirm));

        EditText account = dialog.findViewById(R.id.et_input_account);
        account.setText("pay@example.com");
        confirm.performClick();
        assertTrue(shows(dialog.getWindow().getDecorView(), "再次点击确定前往支付宝授权"));
        assertFalse(account.isEnabled());
        confirm.performClick();
        assertFalse(dialog.isShowing());
        settle();

        assertEquals("", onServer(user).get("alipay_id").getAsString());
        assertEquals("", ((TextView) withdraw.findViewById(R.id.tv_alipay_account)).getText().toString());
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("1");
        assertEquals("请先绑定支付宝", toastAfter(withdraw.findViewById(R.id.btn_withdraw)));

        // The account screen binds through the same sign-in, and shows an account bound as Alipay would have.
        ActivityController<UserManagerActivity> controller = Robolectric.buildActivity(UserManagerActivity.class).setup();
        UserManagerActivity accounts = controller.get();
        waitFor(() -> "未绑定".equals(text(accounts, R.id.tv_to_bind_alipay)));
        accounts.findViewById(R.id.ll_bind_alipay).performClick();
        Dialog again = waitForDialog("绑定支付宝账号");
        ((EditText) again.findViewById(R.id.et_input_account)).setText("pay@example.com");
        again.findViewById(R.id.btn_confirm).performClick();
        again.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals("", onServer(user).get("alipay_id").getAsString());
        bindAlipay(user, "pay@example.com");
        controller.pause().resume();
        waitFor(() -> "已绑定".equals(text(accounts, R.id.tv_to_bind_alipay)));
        assertEquals("pay@example.com", text(accounts, R.id.tv_alipay_account));
    }

    private static int withdrawLimit() {
        return server.data.getAsJsonObject("wallet").get("withdraw_limit").getAsInt();
    }

    private static void setWithdrawLimit(int limit) {
        server.data.getAsJsonObject("wallet").addProperty("withdraw_limit", limit);
    }
}
