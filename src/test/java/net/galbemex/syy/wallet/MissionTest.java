/*
 * Drives the mission centre under Robolectric against the test server that WalletBase provides,
 * with every test logging in first. Each check clicks a view and reads either the toast from
 * toastAfter, the intent from startedBy or opens, or the user's server-side JSON from onServer and
 * balance. When a test changes server state directly, through openPacket or by editing onServer,
 * it then calls pause and resume on the controller and waits, and its assertions expect the screen
 * to show the new state only after that. The private helpers locate a mission row by its id and
 * read the TextViews inside it.
 */
package net.galbemex.syy.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.module.community.activity.CommunityEditActivity;
import net.galbemex.syy.module.community.activity.CommunitySquareActivity;
import net.galbemex.syy.ui.invite.MissionActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.mine.PersonalDataActivity;
import net.galbemex.syy.ui.user.ShareDetailActivity;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;
import net.galbemex.syy.ui.user.UserManagerActivity;
import net.galbemex.syy.ui.wallet.RulesActivity;
import net.galbemex.syy.ui.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mission centre (MissionActivity): counts, "去完成" routes, opening packets, the rules and check-in. */
public class MissionTest extends WalletBase {

    /** Each mission's count as the server keeps it; opening a packet shows its amount, lowers the packets left and
     * raises the balance, which the wallet then shows. */
    @Test
    public void missionCentreOpensPacketIntoWallet() throws Exception {
        UserVO user = login();
        MissionActivity missions = Robolectric.buildActivity(MissionActivity.class).setup().get();
        // The packet count arrives asynchronously, so the rows are read only once it shows;
        // asserting earlier could see unloaded text.
        waitFor(() -> shows(missions, "剩余红包：1个"));
        assertEquals("(0/1)去完成", row(missions, R.id.mv_follow_community));
        assertEquals("(0/3)去完成", row(missions, R.id.mv_post_comment));
        assertEquals("(0/3)去完成", row(missions, R.id.mv_continuous_login));

        assertEquals("红包已打开", toastAfter(missions.findViewById(R.id.tv_open_red_packet)));
        waitFor(() -> shows(missions, "剩余红包：0个"));
        // balance formats the server amount to two decimals, so an amount of 1.5 must show as
        // "￥1.50".
        assertEquals("￥" + balance(user), text(missions, R.id.tv_money));
        assertTrue(shows(missions, "继续拆红包"));

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The wallet splits the balance across two views, and joined they must read exactly as
        // balance gives it.
        waitFor(() -> (text(wallet, R.id.tv_balance_yuan) + text(wallet, R.id.tv_balance_fen)).equals(balance(user)));
    }

    /** Opening with no packets left: refused when the screen knows of none, and by the server when the screen's
     * count is out of date; nothing is paid either way. */
    @Test
    public void openingWithNoPacketsLeftIsRefused() throws Exception {
        UserVO user = login();
        MissionActivity missions = Robolectric.buildActivity(MissionActivity.class).setup().get();
        waitFor(() -> shows(missions, "剩余红包：1个"));
        // The packet is spent behind the screen's back, so the screen still offers one and the
        // click reaches the server, which must refuse it.
        openPacket(user); // elsewhere: the screen still counts one
        // The balance is taken after the direct opening, so the final check proves only that
        // neither refusal paid anything.
        String balance = balance(user);
        assertEquals("您的剩余红包数为0", toastAfter(missions.findViewById(R.id.tv_open_red_packet)));
        assertFalse(shows(missions, "￥"));

        // A fresh screen loads the count as 0, so this refusal comes from the screen rather than
        // from the server.
        MissionActivity none = Robolectric.buildActivity(MissionActivity.class).setup().get();
        waitFor(() -> shows(none, "剩余红包：0个"));
        assertEquals("您的剩余红包数为0", toastAfter(none.findViewById(R.id.tv_open_red_packet)));
        assertEquals(balance, balance(user));
    }

    /** Each "去完成" leads where its mission is done ("完善资料" to WeChat binding once the data is full and WeChat
     * isn't bound), and "规则说明" opens the rules. */
    @Test
    public void eachMissionLeadsWhereItIsDone() throws Exception {
        UserVO user = login();
        // The controller is kept so that pause and resume can later make the screen pick up the
        // edited user.
        ActivityController<MissionActivity> controller = Robolectric.buildActivity(MissionActivity.class).setup();
        MissionActivity missions = controller.get();
        settle();
        assertEquals(PersonalDataActivity.class.getName(), opens(todo(missions, R.id.mv_complete_info)));
        Intent post = startedBy(todo(missions, R.id.mv_post_thread));
        assertEquals(CommunityEditActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getIntExtra("type", 0));
        Intent checkIn = startedBy(todo(missions, R.id.mv_continuous_login));
        assertEquals(UserDongTaiInfoActivity.class.getName(), checkIn.getComponent().getClassName());
        assertEquals(user.getUid(), checkIn.getStringExtra("id"));
        Intent invite = startedBy(todo(missions, R.id.mv_invite));
        assertEquals(ShareDetailActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(server.url() + "mobile/my-share-" + user.getUid() + "-1.htm", invite.getStringExtra("url"));
        // The two share missions start an activity with the "index" extra 0 or 1; the default of
        // -1 would expose a missing extra.
        assertEquals(0, startedBy(todo(missions, R.id.mv_share_news)).getIntExtra("index", -1));
        assertEquals(1, startedBy(todo(missions, R.id.mv_share_thread)).getIntExtra("index", -1));
        Intent comment = startedBy(todo(missions, R.id.mv_post_comment));
        assertEquals(MainActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(1, comment.getIntExtra("index", -1));
        assertEquals(CommunitySquareActivity.class.getName(), opens(todo(missions, R.id.mv_follow_community)));

        Intent rules = startedBy(missions.findViewById(R.id.tv_right));
        Activity rulesScreen = Robolectric.buildActivity(RulesActivity.class, rules).setup().get();
        assertTrue(shows(rulesScreen, "用户可在钱包中提现"));

        // The object edited here is the server's own user record, so setting avatar, signature and
        // gender changes what the server answers next.
        JsonObject me = onServer(user);
        me.addProperty("avatar", "a.png");
        me.addProperty("signature", "你好");
        me.addProperty("gender", 1);
        controller.pause().resume();
        settle();
        // Progress is still 0/1 after the data is filled, yet the same button now leads to the
        // account screen instead of the personal data screen.
        assertEquals("(0/1)去完成", row(missions, R.id.mv_complete_info));
        assertEquals(UserManagerActivity.class.getName(), opens(todo(missions, R.id.mv_complete_info)));
    }

    /** Check-in on the user's own page, where the mission centre sends it: counted in the mission, once a day. */
    @Test
    public void checkInCountsOnceADay() throws Exception {
        UserVO user = login();
        ActivityController<MissionActivity> controller = Robolectric.buildActivity(MissionActivity.class).setup();
        MissionActivity missions = controller.get();
        settle();
        Intent page = startedBy(todo(missions, R.id.mv_continuous_login));
        UserDongTaiInfoActivity own = Robolectric.buildActivity(UserDongTaiInfoActivity.class, page).setup().get();
        // The sign button gets its listener only once the page has loaded, so clicking earlier
        // would give no toast.
        waitFor(() -> own.findViewById(R.id.btn_sign).hasOnClickListeners());

        assertEquals("签到成功", toastAfter(own.findViewById(R.id.btn_sign)));
        assertEquals("已签到", text(own, R.id.btn_sign));
        assertTrue(shows(own, "连续签到1天"));
        controller.pause().resume();
        waitFor(() -> "(1/3)去完成".equals(row(missions, R.id.mv_continuous_login)));

        // A second check-in sent straight to the server on the same day is refused with a message
        // rather than counted.
        assertEquals("今天已签到", post("mobile/user-checkin.htm", user.getToken()).get("message").getAsString());
        // A new page built from the same intent must load the signed state from the server.
        UserDongTaiInfoActivity again = Robolectric.buildActivity(UserDongTaiInfoActivity.class, page).setup().get();
        waitFor(() -> "已签到".equals(text(again, R.id.btn_sign)));
        controller.pause().resume();
        settle();
        // After the refused repeat, the mission count stays at one.
        assertEquals("(1/3)去完成", row(missions, R.id.mv_continuous_login));
    }

    /** A mission row's progress and button texts. */
    private static String row(Activity activity, int mission) {
        View row = activity.findViewById(mission);
        // Joins both texts of the row, for example "(0/1)" and "去完成" into "(0/1)去完成".
        return text(row, R.id.tv_mission_progress) + text(row, R.id.tv_mission_todo);
    }

    private static View todo(Activity activity, int mission) {
        return activity.findViewById(mission).findViewById(R.id.tv_mission_todo);
    }

    private static String text(View view, int id) {
        // Fails with a NullPointerException if the id is not found under the view, and with a
        // ClassCastException if it is not a TextView.
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }
}
