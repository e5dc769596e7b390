/*
 * Opens UserDongTaiInfoActivity for a uid passed in the id extra. It checks the header, meaning
 * nick, signature and the counts in tv_num_1 and tv_num_2, and the posts list held in its
 * CircleHomeOneFragment. It also checks the follow toggle tv_cancel_follow, confirmed against
 * my-home_head.htm through profile(). Another user's page hides btn_sign and starts
 * MyFollowActivity from ll_follow and ll_fans. My own page hides the toggle and offers the
 * check-in, whose run is seeded by writing checkin_date and continute_day straight into
 * server.users.
 */
package net.galbemex.syy.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.circle.CircleHomeOneFragment;
import net.galbemex.syy.ui.user.MyFollowActivity;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A user's page (UserDongTaiInfoActivity): profile, posts, follow, the daily check-in on one's own page. */
public class UserPageTest extends UserCentreTest {

    @Test
    public void anotherUsersPageShowsTheProfileAndPostsAndFollowsAndUnfollows() throws Exception {
        // The miner gets a signature, one post in circle 4 and a follow of uid 801; me logs in
        // last and is the viewer.
        UserVO miner = user("矿工小刘");
        post("mobile/my-info_edit.htm", miner.getToken(), "signature", "只挖不卖");
        postIn(miner, "4", "新矿机到货");
        post("mobile/my-user_follow.htm", miner.getToken(), "uid", "801");
        UserVO me = login();

        UserDongTaiInfoActivity page = Robolectric.buildActivity(UserDongTaiInfoActivity.class,
                new Intent().putExtra("id", miner.getUid())).setup().get();
        // The nick shows once the profile reply arrives, and the other header fields are read only
        // after that.
        waitFor(() -> text(root(page), R.id.tv_circle_name).equals("矿工小刘"));
        assertEquals("只挖不卖", text(root(page), R.id.tv_circle_brif));
        // With the one post and one follow made above, both counts read 1.
        assertEquals("1", text(root(page), R.id.tv_num_1));
        assertEquals("1", text(root(page), R.id.tv_num_2));
        // btn_sign is hidden on another user's page.
        assertFalse(page.findViewById(R.id.btn_sign).isShown());
        RecyclerView posts = fragment(page, CircleHomeOneFragment.class, null).findViewById(R.id.recycleView);
        waitFor(() -> row(posts, "新矿机到货") != null);
        // Exactly one row: the miner's only post.
        assertEquals(1, posts.getChildCount());

        // The toggle follows, then unfollows; each step is confirmed by its toast, the button text
        // and is_follow from the server.
        click(root(page), R.id.tv_cancel_follow);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", text(root(page), R.id.tv_cancel_follow));
        assertEquals(1, profile(me, miner).get("is_follow").getAsInt());
        click(root(page), R.id.tv_cancel_follow);
        waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(root(page), R.id.tv_cancel_follow));
        assertEquals(0, profile(me, miner).get("is_follow").getAsInt());

        // ll_follow opens the miner's follows list (type 1) with isMe false, and ll_fans opens the
        // fans list (type 2).
        click(root(page), R.id.ll_follow);
        Intent follows = shadowOf(page).getNextStartedActivity();
        assertEquals(MyFollowActivity.class.getName(), follows.getComponent().getClassName());
        assertEquals(miner.getUid(), follows.getStringExtra("uid"));
        assertEquals(1, follows.getIntExtra("type", 0));
        assertFalse(follows.getBooleanExtra("isMe", true));
        click(root(page), R.id.ll_fans);
        assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void beforeTheProfileArrivesTheCountsOpenNothing() throws Exception {
        UserVO miner = user("矿工小刘");
        login();
        // Only create, start and resume run and nothing is awaited, so the profile has not arrived
        // when ll_follow is tapped, and no screen may start.
        UserDongTaiInfoActivity page = Robolectric.buildActivity(UserDongTaiInfoActivity.class,
                new Intent().putExtra("id", miner.getUid())).create().start().resume().get();
        page.findViewById(R.id.ll_follow).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void onMyOwnPageTheCheckInExtendsTheRunOnceADay() throws Exception {
        UserVO me = login();
        // The user checked in on the three days up to yesterday.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday's date as yyyy-MM-dd with a run of 3 means a check-in today extends the run: 3
        // + 1 = 4.
        server.users.get(me.getUid()).addProperty("checkin_date", new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()));
        server.users.get(me.getUid()).addProperty("continute_day", 3);

        // With isMe true the page is my own: tv_cancel_follow is hidden and btn_sign reads 签到.
        UserDongTaiInfoActivity page = Robolectric.buildActivity(UserDongTaiInfoActivity.class,
                new Intent().putExtra("id", me.getUid()).putExtra("isMe", true)).setup().get();
        waitFor(() -> text(root(page), R.id.tv_continuous_sign).equals("连续签到3天"));
        assertEquals("签到", text(root(page), R.id.btn_sign));
        assertFalse(page.findViewById(R.id.tv_cancel_follow).isShown());

        // A check-in raises the shown run to 4, turns the button into 已签到, and sets the server's
        // continute_day to 4.
        click(root(page), R.id.btn_sign);
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("连续签到4天", text(root(page), R.id.tv_continuous_sign));
        assertEquals("已签到", text(root(page), R.id.btn_sign));
        assertEquals(4, profile(me, me).get("continute_day").getAsInt());

        // a second check-in on the same day: the page offers none, and the server refuses one
        UserDongTaiInfoActivity again = Robolectric.buildActivity(UserDongTaiInfoActivity.class,
                new Intent().putExtra("id", me.getUid())).setup().get();
        // A second page for my uid, opened without isMe, still shows the run of 4 and 已签到.
        waitFor(() -> text(root(again), R.id.tv_continuous_sign).equals("连续签到4天"));
        assertEquals("已签到", text(root(again), R.id.btn_sign));
        // The toast record is cleared, so a null toast afterwards shows that tapping 已签到 produced
        // none.
        ShadowToast.reset();
        click(root(again), R.id.btn_sign);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // A direct user-checkin.htm call is refused with 今天已签到, and the run stays at 4.
        assertEquals("今天已签到", post("mobile/user-checkin.htm", me.getToken()).get("message").getAsString());
        assertEquals(4, profile(me, me).get("continute_day").getAsInt());
    }

    @Test
    public void myOwnPageListsMyPosts() throws Exception {
        UserVO me = login();
        // The post goes to circle 3, and the page is opened without isMe.
        postIn(me, "3", "网格参数第二版");
        UserDongTaiInfoActivity page = Robolectric.buildActivity(UserDongTaiInfoActivity.class,
                new Intent().putExtra("id", me.getUid())).setup().get();
        View posts = fragment(page, CircleHomeOneFragment.class, null);
        waitFor(() -> row(posts.findViewById(R.id.recycleView), "网格参数第二版") != null);
        // One post made gives tv_num_1 the value 1.
        assertEquals("1", text(root(page), R.id.tv_num_1));
    }

    private static JsonObject profile(UserVO viewer, UserVO user) throws Exception {
        // Header data of user as the viewer sees it; is_follow is the viewer's follow flag, and
        // continute_day is the check-in run.
        return post("mobile/my-home_head.htm", viewer.getToken(), "uid", user.getUid()).getAsJsonObject("data");
    }
}
