/*
 * Opens MainActivity, switches to the user tab through openUserTab and checks the header and where
 * each button leads. When logged in, the header shows the nick, the counts and the unread badge,
 * and each button starts its own screen, read one at a time through started(). When logged out,
 * the counts read "-", the badge is hidden and every button except settings starts LoginActivity.
 * The avatar only toasts the login state. drain() empties the screens started while the tab
 * loaded, so each check sees only what its own tap started.
 */
package net.galbemex.syy.user;

import android.content.Intent;
import android.view.View;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.mine.PersonalDataActivity;
import net.galbemex.syy.ui.mine.SettingActivity;
import net.galbemex.syy.ui.user.MessageMainActivity;
import net.galbemex.syy.ui.user.MyCollectActivity;
import net.galbemex.syy.ui.user.MyCommentListActivity;
import net.galbemex.syy.ui.user.MyShareActivity;
import net.galbemex.syy.ui.user.ShareDetailActivity;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;
import net.galbemex.syy.ui.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user tab (slot 4 of MainActivity): its header and the login gate on its buttons. */
public class UserTabTest extends UserCentreTest {

    @Test
    public void headerShowsTheProfileOfTheLoggedInUser() throws Exception {
        // The fan logs in first and me last, so me, renamed 老张, is the app's user.
        UserVO fan = login();
        UserVO me = user("老张");
        // One fan, one follow of uid 801 and one liked post, so each count and the unread badge
        // read 1.
        post("mobile/my-user_follow.htm", fan.getToken(), "uid", me.getUid());
        post("mobile/my-user_follow.htm", me.getToken(), "uid", "801");
        post("mobile/cir-like.htm", fan.getToken(), "tid", postIn(me, "4", "矿机功耗"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = openUserTab(main);

        // The nick is polled for, and the counts are read only after it arrives.
        waitFor(() -> text(tab, R.id.tv_login).equals("老张"));
        assertEquals("1", text(tab, R.id.tv_num_dongtai));
        assertEquals("1", text(tab, R.id.tv_num_follow));
        assertEquals("1", text(tab, R.id.tv_num_fans));
        assertEquals("1", text(tab, R.id.tv_message_num));
        assertTrue(tab.findViewById(R.id.tv_message_num).isShown());
    }

    @Test
    public void loggedOutTheHeaderAsksToLogInAndEveryButtonButSettingsGoesToLogin() throws Exception {
        // No user logs in in this test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = openUserTab(main);
        drain(main);

        assertEquals("点击登录", text(tab, R.id.tv_login));
        assertEquals("-", text(tab, R.id.tv_num_dongtai));
        assertEquals("-", text(tab, R.id.tv_num_follow));
        assertEquals("-", text(tab, R.id.tv_num_fans));
        assertTrue(!tab.findViewById(R.id.tv_message_num).isShown());

        // Each of these eight buttons, tv_login included, must start LoginActivity; started()
        // takes exactly one screen per tap.
        for (int id : new int[]{R.id.me_ll_collect, R.id.me_ll_msg, R.id.me_ll_faceback, R.id.me_ll_share,
                R.id.ll_wallet, R.id.ll_dongtai, R.id.ll_share, R.id.tv_login}) {
            click(tab, id);
            assertEquals(LoginActivity.class.getName(), started(main));
        }
        // Settings opens even when logged out.
        click(tab, R.id.me_ll_setting);
        assertEquals(SettingActivity.class.getName(), started(main));
        // The avatar starts no screen, and its toast reports 未登录.
        click(tab, R.id.iv_header);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInEachButtonOpensItsScreen() throws Exception {
        UserVO me = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = openUserTab(main);
        drain(main);

        int[] buttons = {R.id.me_ll_collect, R.id.me_ll_msg, R.id.me_ll_faceback, R.id.me_ll_share, R.id.ll_wallet,
                R.id.tv_login, R.id.me_ll_setting};
        Class<?>[] screens = {MyCollectActivity.class, MessageMainActivity.class, MyCommentListActivity.class,
                MyShareActivity.class, WalletActivity.class, PersonalDataActivity.class, SettingActivity.class};
        // buttons and screens pair by index: the i-th tap must start the i-th class.
        for (int i = 0; i < buttons.length; i++) {
            click(tab, buttons[i]);
            assertEquals(screens[i].getName(), started(main));
        }
        // ll_dongtai opens my own page with my uid in the id extra.
        click(tab, R.id.ll_dongtai);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDongTaiInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(me.getUid(), page.getStringExtra("id"));
        click(tab, R.id.ll_share);
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), invite.getComponent().getClassName());
        // The invite page's url is built from the server url and my uid.
        assertEquals(server.url() + "mobile/my-share-" + me.getUid() + "-1.htm", invite.getStringExtra("url"));
        click(tab, R.id.iv_header);
        // When logged in, the avatar toast reads 已登录.
        assertEquals("已登录", ShadowToast.getTextOfLatestToast());
    }
}
