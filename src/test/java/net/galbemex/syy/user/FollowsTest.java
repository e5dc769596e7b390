/*
 * Drives MyFollowActivity under Robolectric against the test server. Each test sets up follow
 * relations with post calls made under other users' tokens, then opens the list through open()
 * with the extras that UserDongTaiInfoActivity sends. It waits for the row that shows a nick and
 * checks which of the row's two views, btn_add or is_add, is shown, and what is_add says. The
 * first test turns a fan into a mutual follow and checks that the follows list agrees. The second
 * undoes a one-way follow, then views another user's fans with isMe false.
 */
package net.galbemex.syy.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.user.MyFollowActivity;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follows and fans (MyFollowActivity): the labels of the relation and the follow toggle on each row. */
public class FollowsTest extends UserCentreTest {

    @Test
    public void followingAFanBackShowsInBothListsAsMutual() throws Exception {
        // The fan is created before login(), so me, logged in last, is the app's user; the fan
        // then follows me with its own token, which puts it in my fans list.
        UserVO fan = user("粉丝小陈");
        UserVO me = login();
        post("mobile/my-user_follow.htm", fan.getToken(), "uid", me.getUid());

        // Type 2 with isMe true is my own fans list, and its title must read 粉丝.
        MyFollowActivity fans = open(me, 2, true);
        assertEquals("粉丝", text(root(fans), R.id.tv_title));
        RecyclerView list = fans.findViewById(R.id.recycleView);
        // The list fills only after a server reply, so the row is polled for rather than read at
        // once.
        waitFor(() -> row(list, "粉丝小陈") != null);
        View row = row(list, "粉丝小陈");
        assertTrue(row.findViewById(R.id.btn_add).isShown());
        assertFalse(row.findViewById(R.id.is_add).isShown());

        // Following back replaces btn_add with the 互相关注 label; the row is looked up again on each
        // check instead of reusing the earlier View.
        click(row, R.id.btn_add);
        waitFor(() -> row(list, "粉丝小陈").findViewById(R.id.is_add).isShown());
        assertEquals("互相关注", text(row(list, "粉丝小陈"), R.id.is_add));
        assertFalse(row(list, "粉丝小陈").findViewById(R.id.btn_add).isShown());

        // Type 1 is the follows list, and after following back the fan appears there too, labelled
        // as mutual.
        MyFollowActivity follows = open(me, 1, true);
        assertEquals("关注", text(root(follows), R.id.tv_title));
        RecyclerView followed = follows.findViewById(R.id.recycleView);
        waitFor(() -> row(followed, "粉丝小陈") != null);
        assertEquals("互相关注", text(row(followed, "粉丝小陈"), R.id.is_add));
        // A tap on the row body, not a button, starts UserDongTaiInfoActivity with the fan's uid
        // in the id extra.
        click(row(followed, "粉丝小陈"));
        Intent page = shadowOf(follows).getNextStartedActivity();
        assertEquals(UserDongTaiInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(fan.getUid(), page.getStringExtra("id"));
    }

    @Test
    public void theLabelsFollowTheRelationAndAnotherUsersListsHaveNoButtons() throws Exception {
        UserVO star = user("大V老吴");
        UserVO me = login();
        // Me follows the star one way only, so the label reads 已关注 rather than 互相关注.
        post("mobile/my-user_follow.htm", me.getToken(), "uid", star.getUid());

        // one way: "已关注"; tapped, the follow is taken back and the row offers "+ 关注"
        MyFollowActivity follows = open(me, 1, true);
        RecyclerView list = follows.findViewById(R.id.recycleView);
        waitFor(() -> row(list, "大V老吴") != null);
        assertEquals("已关注", text(row(list, "大V老吴"), R.id.is_add));
        // Tapping the label unfollows: the row switches to btn_add, and my-follow_list.htm returns
        // an empty data array.
        click(row(list, "大V老吴"), R.id.is_add);
        waitFor(() -> row(list, "大V老吴").findViewById(R.id.btn_add).isShown());
        assertFalse(row(list, "大V老吴").findViewById(R.id.is_add).isShown());
        assertEquals(0, post("mobile/my-follow_list.htm", me.getToken()).getAsJsonArray("data").size());

        // the star's fans, seen by me: listed without buttons
        post("mobile/my-user_follow.htm", me.getToken(), "uid", star.getUid());
        // The follow is made again so the star has a fan; the star's fans list, opened with isMe
        // false, must list me with both buttons hidden.
        MyFollowActivity starFans = open(star, 2, false);
        RecyclerView fans = starFans.findViewById(R.id.recycleView);
        waitFor(() -> row(fans, me.getNick()) != null);
        assertEquals(1, fans.getChildCount());
        assertFalse(row(fans, me.getNick()).findViewById(R.id.btn_add).isShown());
        assertFalse(row(fans, me.getNick()).findViewById(R.id.is_add).isShown());
    }

    /** The list as UserDongTaiInfoActivity opens it (type 1 follows, 2 fans). */
    private static MyFollowActivity open(UserVO owner, int type, boolean isMe) {
        // num is always 0 here; setup() takes the activity through create, start and resume and
        // makes it visible, so the list starts loading at once.
        return Robolectric.buildActivity(MyFollowActivity.class, new Intent().putExtra("uid", owner.getUid())
                .putExtra("type", type).putExtra("num", 0).putExtra("isMe", isMe)).setup().get();
    }
}
