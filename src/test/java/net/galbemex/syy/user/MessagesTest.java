/*
 * Drives MessageMainActivity, whose tabs are MessageListFragments told apart by their type
 * argument: 1 holds replies, 2 likes and 3 community invitations. Each test first creates the
 * messages on the server, using other users' tokens and the helpers postIn and community. It then
 * opens the screen, switches tabs through tv_title_2 or tv_title_3, polls list rows by their text
 * and checks where a tap leads. A reply or like starts TopicInfoActivity or DongTaiInfoActivity
 * with the id extra, while an invitation opens a dialog. Afterwards unread and detail query the
 * server to confirm what the screen changed.
 */
package net.galbemex.syy.user;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.circle.DongTaiInfoActivity;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.user.MessageListFragment;
import net.galbemex.syy.ui.user.MessageMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My messages (MessageMainActivity): replies, likes and community invitations, each tab a MessageListFragment. */
public class MessagesTest extends UserCentreTest {

    @Test
    public void repliesAndLikesAreListedAndOpenWhatTheyAreAbout() throws Exception {
        // Me logs in last, after the friend, so the screens run as me.
        UserVO friend = user("小周");
        UserVO me = login();
        // Me replies to topic 101; my-comments.htm then yields that reply's pid from the first
        // data entry, so the friend can answer it through c_pid.
        post("mobile/community-reply.htm", me.getToken(), "tid", "101", "message", "算力还会涨");
        String pid = post("mobile/my-comments.htm", me.getToken()).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("pid").getAsString();
        post("mobile/community-c_reply.htm", friend.getToken(), "tid", "101", "c_pid", pid, "message", "同意你的看法");
        // postIn joins circle 4, posts there and returns the new moment's tid, which the friend
        // then likes.
        String tid = postIn(me, "4", "矿机功耗");
        post("mobile/cir-like.htm", friend.getToken(), "tid", tid);

        // Tab 1 is shown first, so the replies list is read without a tab tap.
        MessageMainActivity messages = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
        RecyclerView replies = list(messages, "1");
        waitFor(() -> row(replies, "同意你的看法") != null);
        View reply = row(replies, "同意你的看法");
        assertEquals("小周", text(reply, R.id.tv_name));
        // tv_form holds the title of the topic the reply belongs to, in quotes.
        assertEquals("“比特币全网算力创出新高”", text(reply, R.id.tv_form));
        // A reply opens its topic, with 101 in the id extra.
        click(reply);
        Intent article = shadowOf(messages).getNextStartedActivity();
        assertEquals(TopicInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("id"));

        // The likes list is read only after its tab is chosen, because row() returns null for a
        // list that is not shown.
        click(root(messages), R.id.tv_title_2);
        RecyclerView likes = list(messages, "2");
        waitFor(() -> row(likes, "矿机功耗") != null);
        assertEquals("小周", text(row(likes, "矿机功耗"), R.id.tv_name));
        // A like opens DongTaiInfoActivity for the liked moment's tid.
        click(row(likes, "矿机功耗"));
        Intent moment = shadowOf(messages).getNextStartedActivity();
        assertEquals(DongTaiInfoActivity.class.getName(), moment.getComponent().getClassName());
        assertEquals(tid, moment.getStringExtra("id"));
    }

    @Test
    public void openingTheMessagesMarksThemReadAndTheBadgeGoes() throws Exception {
        // Both users come from login(); the second, me, is the app's user.
        UserVO friend = login();
        UserVO me = login();
        String tid = postIn(me, "4", "电费怎么算");
        // One reply and one like give me two unread messages, which the badge must show as 2.
        post("mobile/cir-reply.htm", friend.getToken(), "tid", tid, "message", "看地区");
        post("mobile/cir-like.htm", friend.getToken(), "tid", tid);

        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = openUserTab(app.get());
        waitFor(() -> "2".equals(text(tab, R.id.tv_message_num)) && tab.findViewById(R.id.tv_message_num).isShown());
        // Screens started while the tab loaded are dropped, so the next one taken is the one the
        // message button starts.
        drain(app.get());
        click(tab, R.id.me_ll_msg);
        Intent open = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(MessageMainActivity.class.getName(), open.getComponent().getClassName());

        // The main activity is paused while the messages screen, built from the very intent it
        // started, is in front; it is resumed afterwards so the badge can be checked again.
        app.pause();
        MessageMainActivity messages = Robolectric.buildActivity(MessageMainActivity.class, open).setup().get();
        waitFor(() -> row(list(messages, "1"), "看地区") != null);
        // After the replies list shows, settle() runs before the server is asked, and new_msg must
        // then be 0.
        settle();
        assertEquals(0, unread(me));
        messages.finish();
        app.resume();
        // Once resumed, the tab must hide the badge.
        waitFor(() -> !tab.findViewById(R.id.tv_message_num).isShown());
        // the messages stay listed once read
        assertEquals(1, post("mobile/my-message.htm", me.getToken(), "type", "2").getAsJsonArray("data").size());
    }

    @Test
    public void anInvitationIsAcceptedOrRefusedFromItsDialog() throws Exception {
        // The manager creates two communities, and community() returns each one's circle_id.
        UserVO manager = user("阿明");
        String pool = community(manager, "矿池交流群");
        String farm = community(manager, "矿场合作群");
        UserVO me = login();
        // One invitation per community goes to me, who is logged in last and so is the app's user.
        post("mobile/cir-invite_in.htm", manager.getToken(), "cid", pool, "u_ids", me.getUid());
        post("mobile/cir-invite_in.htm", manager.getToken(), "cid", farm, "u_ids", me.getUid());

        MessageMainActivity messages = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
        click(root(messages), R.id.tv_title_3);
        RecyclerView invites = list(messages, "3");
        // Both invitation rows must be laid out before either is tapped.
        waitFor(() -> row(invites, "有人邀请您加入“矿池交流群”社区，点击查看") != null
                && row(invites, "有人邀请您加入“矿场合作群”社区，点击查看") != null);

        click(row(invites, "矿池交流群"));
        // The wait ends only when a dialog exists and its content is inflated.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_inviter_name) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("阿明", text(dialog.getWindow().getDecorView(), R.id.tv_inviter_name));
        assertEquals("矿池交流群", text(dialog.getWindow().getDecorView(), R.id.tv_community_name));
        // Accepting closes the dialog at once, and the 已加入社区 toast follows.
        click(dialog.getWindow().getDecorView(), R.id.btn_accept_invite);
        assertFalse(dialog.isShowing());
        waitFor(() -> "已加入社区".equals(ShadowToast.getTextOfLatestToast()));

        click(row(invites, "矿场合作群"));
        // The latest dialog must differ from the first one, so the first cannot satisfy this wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.tv_inviter_name) != null);
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("矿场合作群", text(second.getWindow().getDecorView(), R.id.tv_community_name));
        // Closing with iv_close refuses the invitation, as the 已拒绝邀请 toast shows.
        click(second.getWindow().getDecorView(), R.id.iv_close);
        waitFor(() -> "已拒绝邀请".equals(ShadowToast.getTextOfLatestToast()));

        // is_follow from forum-detail.htm is 1 for the accepted community and 0 for the refused
        // one.
        assertEquals(1, detail(me, pool).get("is_follow").getAsInt());
        assertEquals(0, detail(me, farm).get("is_follow").getAsInt());
        // opened again, the tab has no invitations left
        MessageMainActivity again = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
        click(root(again), R.id.tv_title_3);
        // A fresh screen's invitations tab shows only the empty text, so both handled invitations
        // are gone.
        waitFor(() -> shows(fragment(again, MessageListFragment.class, "3"), "暂无数据"));
    }

    /**
     * Finds the tab by its type argument and returns its RecyclerView; fragment() throws
     * AssertionError when no such tab exists.
     */
    private static RecyclerView list(MessageMainActivity messages, String type) {
        return fragment(messages, MessageListFragment.class, type).findViewById(R.id.recycleView);
    }

    private static int unread(UserVO user) throws Exception {
        // No uid is sent, so new_msg is read from the token owner's own header data.
        return post("mobile/my-home_head.htm", user.getToken()).getAsJsonObject("data").get("new_msg").getAsInt();
    }

    private static JsonObject detail(UserVO user, String cid) throws Exception {
        // The community's detail as this user sees it, where is_follow tells whether the user has
        // joined.
        return post("mobile/forum-detail.htm", user.getToken(), "cid", cid).getAsJsonObject("data");
    }
}
