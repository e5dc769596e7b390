/*
 * Covers my collections and my comments against the server. Each test seeds data through endpoints
 * with the user's token from login(), builds the screen, and waits for rows showing the seeded
 * text. row() is used as null when no row shows a text, so "!= null" waits mean a row appeared and
 * assertNull means it is gone. A reload is forced with controller.pause().resume(), and the checks
 * after it show the list reads the server again. pullUpAtTheEnd sends a drag gesture to the list's
 * parent to load the next page of ten.
 */
package net.galbemex.syy.user;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.circle.CircleHomeOneFragment;
import net.galbemex.syy.ui.circle.DongTaiInfoActivity;
import net.galbemex.syy.ui.community.TopicFragment;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.ui.user.MyCollectActivity;
import net.galbemex.syy.ui.user.MyCommentListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My collections (MyCollectActivity: articles and posts) and my comments (MyCommentListActivity). */
public class CollectAndCommentsTest extends UserCentreTest {
    /**
     * The titles as the rows show them for article 101 and post 501, the ids the tests collect.
     */
    private static final String ARTICLE = "比特币全网算力创出新高";
    private static final String POST = "#比特币减半# 减半之后行情怎么走";

    @Test
    public void myCollectionsListTheArticlesAndPostsIKeptAndOpenThem() throws Exception {
        UserVO me = login();
        // Articles and posts are kept through two endpoints: community-favorite with tid 101 and
        // cir-favor with tid 501.
        post("mobile/community-favorite.htm", me.getToken(), "tid", "101");
        post("mobile/cir-favor.htm", me.getToken(), "tid", "501");

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView articles = fragment(collect, TopicFragment.class, null).findViewById(R.id.recycleView);
        waitFor(() -> row(articles, ARTICLE) != null);
        // getChildCount counts laid-out rows; exactly one means nothing but the kept article is
        // listed.
        assertEquals(1, articles.getChildCount());
        click(row(articles, ARTICLE));
        Intent article = shadowOf(collect).getNextStartedActivity();
        assertEquals(TopicInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("id"));

        // ll_2 switches to the posts tab; that tab's list is looked up only after the click.
        click(root(collect), R.id.ll_2);
        RecyclerView posts = fragment(collect, CircleHomeOneFragment.class, null).findViewById(R.id.recycleView);
        waitFor(() -> row(posts, POST) != null);
        assertEquals(1, posts.getChildCount());
        click(row(posts, POST));
        Intent post = shadowOf(collect).getNextStartedActivity();
        assertEquals(DongTaiInfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("501", post.getStringExtra("id"));
    }

    @Test
    public void aPostTakenOutOfTheCollectionLeavesItAndAnEmptyCollectionSaysSo() throws Exception {
        UserVO me = login();
        // Only a post is kept, so the articles tab must show its empty text.
        post("mobile/cir-favor.htm", me.getToken(), "tid", "501");

        ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class).setup();
        MyCollectActivity collect = controller.get();
        View articlesTab = fragment(collect, TopicFragment.class, null);
        waitFor(() -> shows(articlesTab, "暂无数据"));
        click(root(collect), R.id.ll_2);
        View postsTab = fragment(collect, CircleHomeOneFragment.class, null);
        RecyclerView posts = postsTab.findViewById(R.id.recycleView);
        waitFor(() -> row(posts, POST) != null);

        click(row(posts, POST), R.id.iv_more);
        // The menu opened by iv_more is a PopupWindow, read as the application's latest.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView favour = menu.getContentView().findViewById(R.id.pup_1);
        // The first entry reads as un-collect because the post is in the collection.
        assertEquals("取消收藏", favour.getText().toString());
        click(favour);
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        // pause() then resume() makes the screen reload, so the empty text and the missing row
        // show the server dropped the post.
        controller.pause().resume();
        waitFor(() -> shows(postsTab, "暂无数据"));
        assertNull(row(posts, POST));
    }

    @Test
    public void myCommentsAreListedAndOpenTheirArticle() throws Exception {
        UserVO me = login();
        // The comment goes on article 102, whose title the row shows in tv_from.
        post("mobile/community-reply.htm", me.getToken(), "tid", "102", "message", "手续费终于降了");

        MyCommentListActivity comments = Robolectric.buildActivity(MyCommentListActivity.class).setup().get();
        RecyclerView list = comments.findViewById(R.id.recycleView);
        waitFor(() -> row(list, "手续费终于降了") != null);
        assertEquals("以太坊网络手续费明显回落", text(row(list, "手续费终于降了"), R.id.tv_from));
        click(row(list, "手续费终于降了"));
        Intent article = shadowOf(comments).getNextStartedActivity();
        assertEquals(TopicInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("102", article.getStringExtra("id"));
    }

    @Test
    public void myCommentsComeTenAPageAndTheNextPageLoadsAtTheEndOfTheList() throws Exception {
        UserVO me = login();
        // Twelve replies are more than one page of ten: the first load gives 10 and the next page
        // 2.
        for (int i = 1; i <= 12; i++) {
            post("mobile/community-reply.htm", me.getToken(), "tid", "104", "message", "第" + i + "条");
        }
        MyCommentListActivity comments = Robolectric.buildActivity(MyCommentListActivity.class).setup().get();
        RecyclerView list = comments.findViewById(R.id.recycleView);
        // The adapter's count is used because rows off screen are not laid out and getChildCount
        // would miss them.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        pullUpAtTheEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Settling and checking again proves no further page or duplicate rows are appended after
        // the second page.
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aDeletedCommentIsGoneFromTheListAndTheArticle() throws Exception {
        UserVO me = login();
        post("mobile/community-reply.htm", me.getToken(), "tid", "105", "message", "稳定币值得关注");
        post("mobile/community-reply.htm", me.getToken(), "tid", "105", "message", "第二条评论");

        ActivityController<MyCommentListActivity> controller = Robolectric.buildActivity(MyCommentListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycleView);
        waitFor(() -> row(list, "稳定币值得关注") != null && row(list, "第二条评论") != null);

        // iv_clear on the row deletes that comment.
        click(row(list, "稳定币值得关注"), R.id.iv_clear);
        waitFor(() -> row(list, "稳定币值得关注") == null);
        assertEquals(1, list.getChildCount());
        // The server's comment list for article 105, read with an empty token, must no longer hold
        // the deleted text.
        assertFalse(post("mobile/community-comments.htm", "", "tid", "105").toString().contains("稳定币值得关注"));

        // After a reload the list still has only the other comment, so the deletion came from the
        // server and not just the adapter.
        controller.pause().resume();
        settle();
        assertNull(row(list, "稳定币值得关注"));
        assertEquals(1, list.getChildCount());
    }

    /** Scrolls to the last row and drags the list's refresh layout up, as a finger would. */
    private static void pullUpAtTheEnd(RecyclerView list) throws Exception {
        // Scrolling to the last row first puts the list at its end, where a pull up loads more
        // rather than moving the rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // The list's direct parent is taken as the refresh layout that handles the drag.
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 2f;
        // The gesture starts at the layout's center. Ten moves follow at 10 ms steps, each 30 px
        // higher, and it lifts at t + 120 ms, 300 px above the start.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
