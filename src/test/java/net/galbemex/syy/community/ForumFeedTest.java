/*
 * Drives the forum tab of MainActivity under Robolectric against a live server. Each test sets up
 * posts, follows, likes, replies or pins over HTTP with post(), then opens the tab with
 * openForumTab and switches pager pages with showPage. It checks the rows the app draws and then
 * the server's copy of the same post. openForumTab must run first, because showPage and page read
 * the main and forum fields it sets. Rows are found by title text through position and row, which
 * also scroll the list so that the row's view exists. latest and moment read a post back from the
 * server to confirm that a change reached it.
 */
package net.galbemex.syy.community;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.module.community.activity.CommunityEditActivity;
import net.galbemex.syy.module.community.activity.CommunitySecretActivity;
import net.galbemex.syy.module.community.activity.CommunitySquareActivity;
import net.galbemex.syy.module.community.activity.SearchCommunityActivity;
import net.galbemex.syy.module.community.bean.MomentBean;
import net.galbemex.syy.module.community.fragment.CommunityFragment;
import net.galbemex.syy.ui.circle.DongTaiInfoActivity;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forum tab (slot 1 of MainActivity): its three lists, follow, like, share, a manager's pin, and the
 * header buttons.
 */
public class ForumFeedTest extends CommunityBase {
    /** Pager pages of the tab: 最新回复, 最新发布, 热度. */
    private static final int LATEST_REPLY = 0;
    /**
     * These values are indexes into both the TabLayout's tab strip and the pager's fragment tags,
     * so they must follow the order of the tabs.
     */
    private static final int LATEST = 1;
    private static final int HEAT = 2;

    /**
     * openForumTab sets this anew in each test; page looks fragments up in its support fragment
     * manager, and shadowOf(main) collects the activities that taps start.
     */
    private MainActivity main;
    /**
     * Found by openForumTab; showPage reads this fragment's TabLayout, so a test must call
     * openForumTab before it.
     */
    private CommunityFragment forum;

    @Test
    public void latestListRefreshesAndLoadsMore() throws Exception {
        UserVO me = login();
        post("mobile/forum-join.htm", me.getToken(), "cid", "1");
        // The uid keeps titles apart between tests that share one server. The "第" in the tag stops
        // "…第1篇" from matching "…第11篇" under the contains test in position.
        String tag = me.getUid() + "号的第";
        // Eleven posts are one more than the ten rows the first load shows, so the oldest post
        // ("1篇") can only be reached by loading more.
        for (int i = 1; i <= 11; i++) {
            write(me, 1, tag + i + "篇");
        }
        openForumTab();
        assertTrue(shows(main, "最新回复") && shows(main, "最新发布") && shows(main, "热度"));
        RecyclerView list = showPage(LATEST);
        // The first page holds 10 rows, with the newest post ("11篇") on top and the oldest one
        // missing.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(0, position(list, tag + "11篇"));
        assertEquals(-1, position(list, tag + "1篇"));

        // A negative dy drags up at the end of the list, which loads the next page; the eleventh
        // post then lands at position 10, behind the first ten.
        pull(list, -400);
        waitFor(() -> position(list, tag + "1篇") == 10);
        assertTrue(shows(row(list, tag + "1篇"), tag + "1篇"));
        assertEquals(0, position(list, tag + "11篇"));

        // A post written after the list has loaded shows up only after a pull-down refresh. The
        // refresh reloads the first page, so the count is back to 10 and not 12.
        write(me, 1, tag + "12篇");
        pull(list, 400);
        waitFor(() -> position(list, tag + "12篇") == 0);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(shows(row(list, tag + "12篇"), tag + "12篇"));
    }

    @Test
    public void followAnAuthorFromTheFeed() throws Exception {
        UserVO author = login();
        post("mobile/forum-join.htm", author.getToken(), "cid", "1");
        String title = author.getUid() + "号作者的帖子";
        write(author, 1, title);
        // The app opens after this second login, so the author's row offers "+关注" to this viewer
        // and not to the author.
        UserVO me = login();
        openForumTab();
        RecyclerView list = showPage(LATEST);
        View row = row(list, title);
        assertTrue(shows(row, "+关注"));

        tap(row.findViewById(R.id.tv_add_follow));
        waitFor(() -> ShadowToast.showedToast("关注成功"));
        assertFalse(shows(row(list, title), "+关注"));
        // The other list of the tab follows too, and the server has the follow.
        assertFalse(shows(row(page(LATEST_REPLY), title), "+关注"));
        // latest asks the server as me, so is_follow reports whether this viewer follows the
        // author.
        assertEquals(1, latest(me, title).get("is_follow").getAsInt());
    }

    @Test
    public void aRowOpensThePostAndItsAvatarTheAuthor() throws Exception {
        UserVO author = login();
        post("mobile/forum-join.htm", author.getToken(), "cid", "1");
        String title = author.getUid() + "号打开帖";
        int tid = write(author, 1, title);
        login();
        openForumTab();
        RecyclerView list = showPage(LATEST);
        // The avatar starts the author's page with the uid as the string extra "id"; the row
        // itself starts the post's page with the tid turned into a string.
        tap(row(list, title).findViewById(R.id.iv_avatar));
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDongTaiInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(author.getUid(), user.getStringExtra("id"));
        tap(row(list, title));
        Intent moment = shadowOf(main).getNextStartedActivity();
        assertEquals(DongTaiInfoActivity.class.getName(), moment.getComponent().getClassName());
        assertEquals(String.valueOf(tid), moment.getStringExtra("id"));
    }

    @Test
    public void likeAPostAndLikeAgainToTakeItBack() throws Exception {
        UserVO me = login();
        post("mobile/forum-join.htm", me.getToken(), "cid", "1");
        String title = me.getUid() + "号点赞帖";
        write(me, 1, title);
        openForumTab();
        RecyclerView list = showPage(LATEST);

        // The first tap on the like count sets it, and the server's like and is_like, to 1; the
        // second tap takes them back to 0.
        tap(row(list, title).findViewById(R.id.tv_goods));
        waitFor(() -> "1".equals(likes(list, title)));
        JsonObject liked = latest(me, title);
        assertEquals(1, liked.get("like").getAsInt());
        assertEquals(1, liked.get("is_like").getAsInt());

        tap(row(list, title).findViewById(R.id.tv_goods));
        waitFor(() -> "0".equals(likes(list, title)));
        assertEquals(0, latest(me, title).get("is_like").getAsInt());
    }

    @Test
    public void aLikedPostKeepsItsCountWhenTheListIsDrawnAgain() throws Exception {
        UserVO author = login();
        post("mobile/forum-join.htm", author.getToken(), "cid", "1");
        String others = author.getUid() + "号作者的帖";
        write(author, 1, others);
        UserVO me = login();
        post("mobile/forum-join.htm", me.getToken(), "cid", "1");
        String title = me.getUid() + "号点赞后重绘";
        write(me, 1, title);
        openForumTab();
        RecyclerView list = showPage(LATEST);

        // The like comes first so that the redraw the follow causes below has to keep it.
        tap(row(list, title).findViewById(R.id.tv_goods));
        waitFor(() -> "1".equals(likes(list, title)));
        // Following the other author draws every row of the list again.
        tap(row(list, others).findViewById(R.id.tv_add_follow));
        waitFor(() -> ShadowToast.showedToast("关注成功"));
        // settle lets the redraw finish before the counts are read again.
        settle();
        assertEquals("1", likes(list, title));
        // After the like the heat count shows 1 as well.
        assertEquals("1", ((TextView) row(list, title).findViewById(R.id.tv_heat)).getText().toString());
    }

    @Test
    public void shareAPostThroughTheShareBoard() throws Exception {
        UserVO me = login();
        post("mobile/forum-join.htm", me.getToken(), "cid", "1");
        String title = me.getUid() + "号分享帖";
        write(me, 1, title);
        openForumTab();
        RecyclerView list = showPage(LATEST);
        tap(row(list, title).findViewById(R.id.iv_share));
        settle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        // The board offers four targets. The app behind the first one isn't installed under
        // Robolectric, so picking it ends in the failure toast.
        assertEquals(4, board.getListView().getAdapter().getCount());
        assertEquals("微信", board.getListView().getAdapter().getItem(0));

        shadowOf(board).clickOnItem(0);
        waitFor(() -> ShadowToast.showedToast("分享失败：没有安装应用：微信"));
    }

    @Test
    public void managerUnpinsAPinnedPostInTheFeed() throws Exception {
        UserVO me = login();
        // The user who creates the community is its manager, and so may pin, as
        // onlyTheManagerMayPin shows.
        int cid = createCommunity(me, me.getUid() + "号社区");
        String title = me.getUid() + "号置顶帖";
        int tid = write(me, cid, title);
        // The pin is made over HTTP before the app starts, so the first load already shows the row
        // as pinned.
        post("mobile/cir-dynamic_top.htm", me.getToken(), "tid", String.valueOf(tid));
        openForumTab();
        RecyclerView list = showPage(LATEST);
        View pinned = row(list, title);
        assertTrue(shows(pinned, "置顶"));
        // A pinned row is drawn without the like view tv_goods. The view comes back once the row
        // is unpinned, which is what the second wait below checks.
        assertNull(pinned.findViewById(R.id.tv_goods));

        // tv_top on a pinned row takes the pin off; a toast follows, and then a redraw of the row.
        tap(pinned.findViewById(R.id.tv_top));
        waitFor(() -> ShadowToast.showedToast("已取消置顶"));
        waitFor(() -> row(list, title) != null && row(list, title).findViewById(R.id.tv_goods) != null);
        assertEquals(0, moment(me, cid, tid).get("is_top").getAsInt());
    }

    @Test
    public void onlyTheManagerMayPin() throws Exception {
        UserVO manager = login();
        int cid = createCommunity(manager, manager.getUid() + "号社区");
        String title = manager.getUid() + "号管理员置顶";
        int tid = write(manager, cid, title);
        post("mobile/cir-dynamic_top.htm", manager.getToken(), "tid", String.valueOf(tid));
        UserVO me = login();
        // A second user's pin request is refused with the server's message. The same user's tap in
        // the app then shows no unpin toast and leaves is_top at 1.
        JsonObject refused = post("mobile/cir-dynamic_top.htm", me.getToken(), "tid", String.valueOf(tid));
        assertEquals("只有社区管理员可以操作", refused.get("message").getAsString());
        openForumTab();
        RecyclerView list = showPage(LATEST);
        View pinned = row(list, title);
        assertTrue(shows(pinned, "置顶"));
        tap(pinned.findViewById(R.id.tv_top));
        settle();
        assertFalse(ShadowToast.showedToast("已取消置顶"));
        assertEquals(1, moment(me, cid, tid).get("is_top").getAsInt());
    }

    @Test
    public void headerButtonsOpenSearchSquareSecretCircleAndPosting() throws Exception {
        login();
        // openForumTab returns the fragment, and the header buttons are in its view.
        View tab = openForumTab().getView();
        tap(tab.findViewById(R.id.img_left));
        assertEquals(SearchCommunityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(tab.findViewById(R.id.imageView));
        assertEquals(CommunitySquareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(tab.findViewById(R.id.imageView2));
        assertEquals(CommunitySecretActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(tab.findViewById(R.id.iv_edit));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityEditActivity.class.getName(), edit.getComponent().getClassName());
        // The posting screen gets type 1 and cid 0 from the forum tab. The defaults 0 and -1 make
        // a missing extra fail these asserts.
        assertEquals(1, edit.getIntExtra("type", 0));
        assertEquals(0, edit.getIntExtra("cid", -1));
    }

    @Test
    public void theForumTabNeedsALogin() throws Exception {
        // This test starts without a login. The tab tap shows the login toast, starts
        // LoginActivity and adds no CommunityFragment.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tap(main.findViewById(R.id.rl_home_3));
        assertTrue(ShadowToast.showedToast("需要登录才能查看"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof CommunityFragment);
        }
    }

    @Test
    public void latestReplyAndHeatListsFollowRepliesAndHeat() throws Exception {
        UserVO me = login();
        post("mobile/forum-join.htm", me.getToken(), "cid", "1");
        String older = me.getUid() + "号先发";
        String newer = me.getUid() + "号后发";
        int first = write(me, 1, older);
        int second = write(me, 1, newer);
        // One reply to the newer post, then three to the older: the older has the latest reply and more heat.
        reply(me, second);
        for (int i = 0; i < 3; i++) {
            reply(me, first);
        }
        openForumTab();
        RecyclerView latest = showPage(LATEST);
        // The latest list orders posts by time of posting, the latest-reply list by time of the
        // last reply, and the heat list by heat. The heat row's comment count is 3, one per reply
        // to the older post.
        assertTrue(position(latest, newer) < position(latest, older));
        RecyclerView replies = showPage(LATEST_REPLY);
        assertTrue(position(replies, older) < position(replies, newer));
        RecyclerView heat = showPage(HEAT);
        assertTrue(position(heat, older) >= 0 && position(heat, older) < position(heat, newer));
        assertEquals("3", ((TextView) row(heat, older).findViewById(R.id.tv_comment)).getText().toString());
    }

    // ---- helpers ----

    /** Starts the app logged in and taps the forum tab (the permission request of the start is left unanswered). */
    private CommunityFragment openForumTab() throws Exception {
        // The activity is rebuilt on every call, so main and forum always point at the newest
        // instance.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Taking the next started activity off the queue here means later getNextStartedActivity
        // calls see only what the test's own taps start.
        shadowOf(main).getNextStartedActivity();
        tap(main.findViewById(R.id.rl_home_3));
        settle();
        // The first CommunityFragment among the support fragments is taken. If there is none, the
        // tab tap did not open the forum.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunityFragment) {
                forum = (CommunityFragment) fragment;
                return forum;
            }
        }
        throw new AssertionError("no forum tab");
    }

    /** Taps the tab of the pager page and returns its list once it shows rows. */
    private RecyclerView showPage(int page) throws Exception {
        // The TabLayout's first child is its tab strip, and that strip's child at page is the tab
        // to tap.
        TabLayout tabs = forum.getView().findViewById(R.id.tab_layout);
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(page));
        settle();
        RecyclerView list = page(page);
        // The wait lasts until the list has drawn child views, not just until the adapter has
        // items.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private RecyclerView page(int page) {
        // Pager fragments are found by the tag "android:switcher:<pager id>:<page>", the form
        // FragmentPagerAdapter gives them, so the page must already have been created by the
        // pager.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pager + ":" + page)
                .getView().findViewById(R.id.rv_latest);
    }

    /** The position of the first post of the list whose title has the text, or -1. */
    private static int position(RecyclerView list, String text) {
        // Every adapter item is cast to MomentBean, so the list must hold only posts. Because
        // contains is used, any title that holds the text matches, and the first match wins.
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (((MomentBean) items.get(i)).getTitle().contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the post whose title has the text, scrolled into view; null when the list hasn't it. */
    private static View row(RecyclerView list, String text) throws Exception {
        int position = position(list, text);
        if (position < 0) {
            return null;
        }
        // Scrolling and then idling the main looper lays the row out. findViewByPosition gives
        // null for a position the layout manager hasn't laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String likes(RecyclerView list, String title) throws Exception {
        // The row is looked up again on each call, since a redraw can rebind rows to other views.
        return ((TextView) row(list, title).findViewById(R.id.tv_goods)).getText().toString();
    }

    /** Drags the list's refresh layout down at its top (dy > 0: refresh) or up at its end (dy < 0: load more), as a
     * finger would. */
    private static void pull(RecyclerView list, float dy) throws Exception {
        // The list first scrolls to its first row for a refresh, or to its last row for a
        // load-more, which puts it at the edge the drag is meant to act on.
        list.scrollToPosition(dy > 0 ? 0 : list.getAdapter().getItemCount() - 1);
        settle();
        // The list's parent is taken as the refresh layout, and the touch events go to it and not
        // to the list.
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 2f;
        // One DOWN at the centre, then ten MOVEs 10 ms apart, each adding a tenth of dy, then an
        // UP at the full dy 120 ms after the DOWN. With dy = 400 the finger ends 400 px below
        // where it started.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static void reply(UserVO user, int tid) throws IOException {
        post("mobile/cir-reply.htm", user.getToken(), "tid", String.valueOf(tid), "message", "回复");
    }

    /** Posts into the community as the user; returns the new post's tid. */
    private static int write(UserVO user, int cid, String title) throws IOException {
        // closed "0" is sent with every post. If code isn't 0, the assert prints the server's
        // whole reply.
        JsonObject reply = post("mobile/cir-create_message.htm", user.getToken(), "cid", String.valueOf(cid),
                "title", title, "message", title + "的内容", "closed", "0");
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        // The tid is taken from the community's post list by exact title match among its first 100
        // posts; the uid in test titles keeps that match to one post.
        for (JsonElement e : post("mobile/forum-threads.htm", user.getToken(), "cid", String.valueOf(cid),
                "page", "1", "pageSie", "100").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject().get("tid").getAsInt();
            }
        }
        throw new AssertionError("no post " + title);
    }

    /** The post with the title as the latest list gives it to the user. */
    private static JsonObject latest(UserVO user, String title) throws IOException {
        // forum-new is read as the user, so fields that depend on the viewer, such as is_like and
        // is_follow, belong to that user.
        for (JsonElement e : post("mobile/forum-new.htm", user.getToken(), "page", "1", "pageSize", "100")
                .getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no post " + title);
    }

    /** The post tid as its community's list gives it to the user. */
    private static JsonObject moment(UserVO user, int cid, int tid) throws IOException {
        for (JsonElement e : post("mobile/forum-threads.htm", user.getToken(), "cid", String.valueOf(cid),
                "page", "1", "pageSie", "100").getAsJsonArray("data")) {
            // If no post has the tid, the result is null; the callers read is_top from it
            // directly.
            if (e.getAsJsonObject().get("tid").getAsInt() == tid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
