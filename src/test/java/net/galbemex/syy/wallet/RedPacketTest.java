package net.galbemex.syy.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.module.community.activity.HomeRedPacketRulesActivity;
import net.galbemex.syy.ui.invite.MissionActivity;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.wallet.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red packets: the icon and the packet dialogs of MainActivity, DialogUtils, HomeRedPacketRulesActivity. */
public class RedPacketTest extends WalletBase {

    /** Logged out: the campaign shows the icon and the home packet; opening it asks for login, its rules link
     * opens the rules, and the icon leads to login as well. */
    @Test
    public void homePacketLoggedOutLeadsToLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog packet = waitForDialog("恭喜您获得一个红包");
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_red_packet).getVisibility());

        Intent rules = startedBy(packet.findViewById(R.id.tv_rules));
        assertEquals(HomeRedPacketRulesActivity.class.getName(), rules.getComponent().getClassName());
        Activity rulesScreen = Robolectric.buildActivity(HomeRedPacketRulesActivity.class, rules).setup().get();
        assertTrue(shows(rulesScreen, "须至少关注1个社区后，方可领取"));
        assertTrue(packet.isShowing());

        assertEquals(LoginActivity.class.getName(), opens(packet.findViewById(R.id.iv_open)));
        assertEquals("需要登录才可领取", ShadowToast.getTextOfLatestToast());
        assertFalse(packet.isShowing());
        assertEquals(LoginActivity.class.getName(), opens(main.findViewById(R.id.iv_red_packet)));
    }

    /** Logged in: a packet that a mission earned is opened by the home screen; the opened dialog shows the amount
     * that the balance rose by and leads to the withdrawal; the icon opens the mission centre for a result. */
    @Test
    public void homePacketLoggedInOpensEarnedPacket() throws Exception {
        UserVO user = login();
        post("mobile/user-share.htm", user.getToken(), "tid", "1"); // a share earns a mission packet
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitForDialog("恭喜您获得一个红包").findViewById(R.id.iv_open).performClick();
        Dialog opened = waitForDialog("已存入您的钱包");
        assertEquals("￥" + balance(user), ((TextView) opened.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(1, onServer(user).get("redpack_num").getAsInt()); // the registration packet is left
        assertEquals(WithdrawActivity.class.getName(), opens(opened.findViewById(R.id.btn_withdraw)));
        assertFalse(opened.isShowing());

        startedBy(main.findViewById(R.id.iv_red_packet));
        ShadowActivity.IntentForResult mission = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MissionActivity.class.getName(), mission.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_CODE_MISSION, mission.requestCode);
    }

    /** The login's IS_FIRST flag: the "注册登录" packet dialog shows once and leads to the mission centre; with no
     * packet earned the home screen opens none. */
    @Test
    public void newUserGetsRegistrationPacketDialogOnce() throws Exception {
        UserVO user = login();
        SPUtils.getInstance().put("IS_FIRST", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = waitForDialog("恭喜您完成“注册登录”任务，获得一个红包");
        assertNull(showingDialog("恭喜您获得一个红包"));

        assertEquals(MissionActivity.class.getName(), opens(dialog.findViewById(R.id.btn_to_open)));
        assertFalse(dialog.isShowing());
        main.pause().resume();
        settle();
        assertNull(showingDialog("注册登录"));
        assertEquals(1, onServer(user).get("redpack_num").getAsInt());
    }
}
