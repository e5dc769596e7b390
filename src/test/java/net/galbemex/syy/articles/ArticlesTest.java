/*
 * Drives the community screens against the test server: MainActivity's home tab with its nested
 * pager of boards, TopicActivity for a board or special topic, TopicInfoActivity for one article,
 * CommentListActivity for a comment's replies, and SearchTopicActivity. The helpers find views as
 * a user sees them. page walks nested fragments down to the visible one, find looks for an exact
 * visible text, row climbs from a text to its list row, and titleColor reads a title's colour to
 * tell read from unread. Taps go through this class's click, which idles the main looper, and
 * typing through type, which focuses the field first. Results loaded from the server are awaited
 * with waitFor. Changes such as likes or comments are checked by reopening the screen or by
 * querying the server.
 */
package net.galbemex.syy.articles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.community.CommentListActivity;
import net.galbemex.syy.ui.community.SearchTopicActivity;
import net.galbemex.syy.ui.community.TopicActivity;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.ui.fund.fundList.WebViewActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.widget.ADBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The articles of the home tab's second page (CommunityFragment), against the server: boards, special
 * topics and the hot list, read marks, search, an article with its likes, favourite, comments and share, and the
 * replies of a comment.
 */
public class ArticlesTest extends ServerTest {

    @Test
    public void browseBoardsAndArticles() throws Exception {
        login();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hottest title is fetched from the server first, so the check follows whatever the
        // hot list holds.
        String hottest = hotTitles(1).get(0).getAsJsonObject().get("title").getAsString();
        // 头条: the banner, three special topics and the first five of today's hot list.
        waitFor(() -> shows(page(main), "量化策略入门") && shows(page(main), hottest));
        // The first load of the hot list shows five rows.
        assertEquals(5, list(page(main)).getChildCount());
        ViewPager banner = (ViewPager) page(main).findViewById(R.id.ad_viewpager);
        // The banner's pages arrive after the page shows, so the adapter count is awaited before
        // any child is tapped.
        waitFor(() -> banner.getAdapter().getCount() == 5);
        // Only the child whose left edge equals the pager's scroll offset is on screen, so that is
        // the one tapped, which opens its link in WebViewActivity.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                click(banner.getChildAt(i));
            }
        }
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link's URL travels in the bundle extra data, under url.
        assertEquals(server.url() + "mobile/cir-share-101.htm", web.getBundleExtra("data").getString("url"));

        // The board named 量化 is kept for the fund screens; its tab shows its articles only.
        assertEquals("2", SPUtils.getInstance().getString("save_id"));
        // The tab's label is found and its parent is tapped, since the tab item holds the click.
        click((View) find(main.findViewById(R.id.ry_view_title), "量化").getParent());
        waitFor(() -> shows(page(main), "网格交易策略入门"));
        // The board's tab lists its own articles and not those of the other boards.
        assertFalse(shows(page(main), "比特币全网算力创出新高"));

        // A special topic opens its articles; a tap on one opens it and greys its title.
        click((View) find(main.findViewById(R.id.ry_view_title), "头条").getParent());
        waitFor(() -> shows(page(main), "比特币专题"));
        // The first special topic image starts TopicActivity with fid 1.
        click(page(main).findViewById(R.id.low_iv1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("fid", 0));
        Activity topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        waitFor(() -> shows(topic, "比特币全网算力创出新高"));
        // Topic 1 lists three articles, and an article from another board is absent.
        assertEquals(3, list(root(topic)).getAdapter().getItemCount());
        assertFalse(shows(topic, "网格交易策略入门"));
        // Unread titles use text_33. After the tap and settle the list has redrawn, and the same
        // title uses text_88.
        assertEquals(ContextCompat.getColor(topic, R.color.text_33), titleColor(topic, "比特币全网算力创出新高"));
        tapRow(topic, "比特币全网算力创出新高");
        Intent open = shadowOf(topic).getNextStartedActivity();
        assertEquals(TopicInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("id"));
        settle();
        assertEquals(ContextCompat.getColor(topic, R.color.text_88), titleColor(topic, "比特币全网算力创出新高"));

        // The search icon opens the search.
        click(page(main).getRootView().findViewById(R.id.iv_search));
        assertEquals(SearchTopicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBannerTakenOffTheScreenStopsTurning() throws Exception {
        // No login here; the banner loads for a guest as well.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(main);
        ViewPager banner = (ViewPager) page.findViewById(R.id.ad_viewpager);
        waitFor(() -> banner.getAdapter().getCount() == 5);
        // a pull reloads the banner, and the banner leaves the screen before its pictures come
        pull(page.findViewById(R.id.refreshLayout), 1);
        View view = banner;
        // Climbs from the pager to the enclosing ADBannerView and detaches it, so the banner
        // leaves the screen before its reload ends.
        while (!(view instanceof ADBannerView)) {
            view = (View) view.getParent();
        }
        ((ViewGroup) view.getParent()).removeView(view);
        settle();
        int shown = banner.getCurrentItem();
        // Four seconds of looper time pass, and the shown page is still the same: a detached
        // banner does not advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, banner.getCurrentItem());
    }

    @Test
    public void searchArticles() throws Exception {
        Activity search = Robolectric.buildActivity(SearchTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchTopicActivity.class)).setup().get();
        // The empty view shows before any search has run.
        assertTrue(shows(search, "暂无数据"));
        type(search, R.id.et_search, "比特币");
        click(search.findViewById(R.id.tv_r_search));
        waitFor(() -> shows(search, "比特币全网算力创出新高"));
        assertTrue(shows(search, "比特币周线收阳，多头力量增强"));
        // The keyword matches exactly two titles, and the empty view is hidden again.
        assertEquals(2, list(root(search)).getAdapter().getItemCount());
        assertFalse(shows(search, "暂无数据"));
        // The keyword is marked red in each title.
        Spanned title = (Spanned) find(root(search), "比特币全网算力创出新高").getText();
        // Each matched title carries exactly one foreground span, opaque red 0xFFFF0000, covering
        // just the keyword.
        ForegroundColorSpan[] red = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals(0xFFFF0000, red[0].getForegroundColor());
        assertEquals("比特币", title.subSequence(title.getSpanStart(red[0]), title.getSpanEnd(red[0])).toString());
    }

    @Test
    public void readLikeFavouriteCommentAndShareAnArticle() throws Exception {
        login();
        Activity info = openArticle("101");
        waitFor(() -> shows(info, "比特币全网算力创出新高") && shows(info, "算力新高说明矿工信心很足。"));
        assertTrue(shows(info, "币市日报"));
        assertTrue(shows(info, "本文为示例资讯正文"));
        assertTrue(shows(info, "相关推荐"));
        assertTrue(shows(info, "以太坊网络手续费明显回落"));

        // The count reads 1 after the like, so this article starts this test with no likes.
        click(info.findViewById(R.id.tv_dzan));
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(info, R.id.tv_dzan));
        click(info.findViewById(R.id.iv_collect));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        click(info.findViewById(R.id.btn_comment));
        // The comment button shows the send bar; after a successful send the field is cleared and
        // the comment is listed.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_send).getVisibility());
        type(info, R.id.et_comment, "写得清楚，收藏了");
        click(info.findViewById(R.id.btn_send));
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && shows(info, "写得清楚，收藏了"));
        assertEquals("", text(info, R.id.et_comment));

        // Share: the board of platforms; no platform's app is installed here.
        click(find(root(info), "分享"));
        // The share board is an AlertDialog. Picking its first platform ends in the failure toast
        // because no platform's app is installed.
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享到", board.getTitle().toString());
        board.clickOnItem(0);
        settle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // Opened again, the article shows the like, the favourite and the comment.
        Activity again = openArticle("101");
        // A fresh screen reloads from the server: the like count is 1, and the like and favourite
        // icons use their selected drawables.
        waitFor(() -> shows(again, "写得清楚，收藏了"));
        assertEquals("1", text(again, R.id.tv_dzan));
        assertEquals(R.mipmap.dzan_s, drawableRes(((TextView) again.findViewById(R.id.tv_dzan)).getCompoundDrawables()[0]));
        assertEquals(R.mipmap.c_collect_s, drawableRes(((ImageView) again.findViewById(R.id.iv_collect)).getDrawable()));
    }

    @Test
    public void readAndAnswerTheRepliesOfAComment() throws Exception {
        UserVO me = login();
        Activity info = openArticle("101");
        waitFor(() -> shows(info, "算力新高说明矿工信心很足。"));
        View comment = row(root(info), "算力新高说明矿工信心很足。");
        // t_ll_comment on a comment row starts CommentListActivity, checked by class before it is
        // built from the same intent.
        click(comment.findViewById(R.id.t_ll_comment));
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());
        Activity replies = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // The screen shows the comment itself right after setup; its replies appear once they
        // load.
        assertEquals("算力新高说明矿工信心很足。", text(replies, R.id.t_content1));
        waitFor(() -> shows(replies, "同意，减半之后也没有明显下降。"));

        type(replies, R.id.et_comment, "长期看好");
        click(replies.findViewById(R.id.btn_send));
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()) && shows(replies, "长期看好"));
        assertEquals("", text(replies, R.id.et_comment));
        // The new reply's row carries the nick of the logged-in user.
        assertTrue(shows(row(root(replies), "长期看好"), me.getNick()));
        // A reply to a reply quotes its author.
        click(row(root(replies), "同意，减半之后也没有明显下降。").findViewById(R.id.t_comment));
        type(replies, R.id.et_comment, "说得对");
        click(replies.findViewById(R.id.btn_send));
        // The list grows to three, and it is scrolled so the third row is laid out, since find
        // only sees laid-out views.
        waitFor(() -> list(root(replies)).getAdapter().getItemCount() == 3);
        list(root(replies)).scrollToPosition(2);
        waitFor(() -> shows(replies, "回复 链上老王：说得对"));
    }

    /** Likes of an article and of a comment, and the favourite, toggle back on a second tap. */
    @Test
    public void likesAndFavouriteToggleBack() throws Exception {
        login();
        Activity info = openArticle("107");
        waitFor(() -> shows(info, "网格参数怎么设比较合适？"));
        // The starting count is read from the screen, so the checks hold whatever count article
        // 107 has.
        int likes = Integer.parseInt(text(info, R.id.tv_dzan));
        click(info.findViewById(R.id.tv_dzan));
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("" + (likes + 1), text(info, R.id.tv_dzan));
        click(info.findViewById(R.id.tv_dzan));
        waitFor(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("" + likes, text(info, R.id.tv_dzan));
        // After the second tap the like icon returns to its unselected drawable.
        assertEquals(R.mipmap.dzan, drawableRes(((TextView) info.findViewById(R.id.tv_dzan)).getCompoundDrawables()[0]));

        String comment = "网格参数怎么设比较合适？";
        // likesOf finds the row again on each call, because the list may rebind its views after a
        // change.
        int before = Integer.parseInt(likesOf(info, comment).getText().toString());
        click(likesOf(info, comment));
        waitFor(() -> ("" + (before + 1)).equals(likesOf(info, comment).getText().toString()));
        assertEquals(R.mipmap.dzan_s, drawableRes(likesOf(info, comment).getCompoundDrawables()[0]));
        click(likesOf(info, comment));
        waitFor(() -> ("" + before).equals(likesOf(info, comment).getText().toString()));
        assertEquals(R.mipmap.dzan, drawableRes(likesOf(info, comment).getCompoundDrawables()[0]));

        click(info.findViewById(R.id.iv_collect));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(info.findViewById(R.id.iv_collect));
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.c_collect, drawableRes(((ImageView) info.findViewById(R.id.iv_collect)).getDrawable()));

        // A fresh screen shows the original count and the unselected favourite, so both undos
        // reached the server.
        Activity again = openArticle("107");
        waitFor(() -> shows(again, "网格参数怎么设比较合适？"));
        assertEquals("" + likes, text(again, R.id.tv_dzan));
        assertEquals(R.mipmap.c_collect, drawableRes(((ImageView) again.findViewById(R.id.iv_collect)).getDrawable()));
    }

    /** An empty comment or reply is refused before anything is sent; an emoji is filtered out of the text. */
    @Test
    public void emptyCommentIsRefused() throws Exception {
        login();
        Activity info = openArticle("103");
        waitFor(() -> shows(info, "多家交易平台上线新的风控规则"));
        click(info.findViewById(R.id.btn_comment));
        // With the field empty, send is refused at once; after settle the server still lists no
        // comments for 103.
        click(info.findViewById(R.id.btn_send));
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, comments("103").size());

        // The surrogate pair is one emoji; the field drops it as it is typed, so the text is the
        // two words joined.
        type(info, R.id.et_comment, "赞同\uD83D\uDE00作者");
        assertEquals("赞同作者", text(info, R.id.et_comment));
        click(info.findViewById(R.id.btn_send));
        // The list is awaited until it shows one row, the new comment, which the server stores
        // without the emoji.
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && list(root(info)).getChildCount() == 1);
        assertEquals("赞同作者", comments("103").get(0).getAsJsonObject().get("content").getAsString());

        View comment = row(root(info), "赞同作者");
        // t_comment on a comment row opens its replies screen, where an empty send is refused and
        // the server's reply count stays 0.
        click(comment.findViewById(R.id.t_comment));
        Activity replies = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        settle();
        click(replies.findViewById(R.id.btn_send));
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, comments("103").get(0).getAsJsonObject().get("reply").getAsInt());
    }

    /** Without the id that each screen needs, it says so and loads nothing. */
    @Test
    public void missingIdIsRefused() throws Exception {
        // With no id the article screen shows a toast and finishes.
        Activity info = Robolectric.buildActivity(TopicInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicInfoActivity.class)).setup().get();
        assertEquals("缺少必要参数", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());

        Activity topic = Robolectric.buildActivity(TopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)).setup().get();
        // The topic screen shows the same toast but does not finish; it just never sets an
        // adapter.
        assertEquals("缺少必要参数", ShadowToast.getTextOfLatestToast());
        assertNull(list(root(topic)).getAdapter());

        Activity replies = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("tid", "101")).setup().get();
        // The replies screen is given tid but still misses an extra it needs, so it shows its own
        // toast, with a trailing mark, and finishes.
        assertEquals("缺少必要参数！", ShadowToast.getTextOfLatestToast());
        assertTrue(replies.isFinishing());
    }

    /** An empty key sends nothing and keeps the results; a key that matches nothing shows the empty view. */
    @Test
    public void searchKeyRules() throws Exception {
        Activity search = Robolectric.buildActivity(SearchTopicActivity.class).setup().get();
        type(search, R.id.et_search, "策略");
        click(search.findViewById(R.id.tv_r_search));
        waitFor(() -> shows(search, "网格交易策略入门"));
        // The key 策略 matches three articles.
        assertEquals(3, list(root(search)).getAdapter().getItemCount());

        type(search, R.id.et_search, "");
        // Clearing the key hides the search button, so no search can be sent, and after settle the
        // earlier results remain.
        assertEquals(View.GONE, search.findViewById(R.id.tv_r_search).getVisibility());
        settle();
        assertEquals(3, list(root(search)).getAdapter().getItemCount());
        assertTrue(shows(search, "网格交易策略入门"));

        type(search, R.id.et_search, "没有这个词");
        click(search.findViewById(R.id.tv_r_search));
        waitFor(() -> shows(search, "暂无数据"));
        // A key that matches nothing leaves the adapter empty and shows the empty view.
        assertEquals(0, list(root(search)).getAdapter().getItemCount());
    }

    /** Read marks are kept per user (uid "-1" when logged out) and read back when a list loads. */
    @Test
    public void readMarkIsKeptPerUser() throws Exception {
        // As a guest, tapping an article in topic 2 marks it read, and a reopened list greys only
        // that title.
        Activity guest = openTopic(2);
        waitFor(() -> shows(guest, "以太坊网络手续费明显回落"));
        tapRow(guest, "以太坊网络手续费明显回落");
        Activity guestAgain = openTopic(2);
        waitFor(() -> shows(guestAgain, "以太坊网络手续费明显回落"));
        assertEquals(ContextCompat.getColor(guest, R.color.text_88), titleColor(guestAgain, "以太坊网络手续费明显回落"));
        assertEquals(ContextCompat.getColor(guest, R.color.text_33), titleColor(guestAgain, "以太坊突破关键阻力位"));

        login();
        Activity user = openTopic(2);
        waitFor(() -> shows(user, "以太坊网络手续费明显回落"));
        // After login the guest's mark does not carry over: the same title is unread for this
        // user.
        assertEquals(ContextCompat.getColor(guest, R.color.text_33), titleColor(user, "以太坊网络手续费明显回落"));
        // The user marks a different article, which the main screen's board tab should show as
        // read.
        tapRow(user, "以太坊突破关键阻力位");
        // The board tab 行情 reads the same mark.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.findViewById(R.id.ry_view_title), "行情") != null);
        click((View) find(main.findViewById(R.id.ry_view_title), "行情").getParent());
        waitFor(() -> shows(page(main), "以太坊突破关键阻力位"));
        assertEquals(ContextCompat.getColor(main, R.color.text_88), find(page(main), "以太坊突破关键阻力位").getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.text_33), find(page(main), "比特币周线收阳，多头力量增强").getCurrentTextColor());
    }

    /** The hot list of 头条 loads five more at its end, and a pull down starts again from the first five. */
    @Test
    public void hotListPages() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is checked for null first, because the visible page may not have its view yet.
        waitFor(() -> list(page(main)) != null && list(page(main)).getChildCount() == 5);
        // The second page of five comes straight from the server, to compare with what the list
        // appends.
        JsonArray second = hotTitles(2);
        // The list sits two levels inside a NestedScrollView. Scrolling it by its content's height
        // puts the list's end on screen, so a pull up loads more.
        NestedScrollView scroll = (NestedScrollView) list(page(main)).getParent().getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pull(page(main).findViewById(R.id.refreshLayout), -1);
        // Ten rows mean the second page was appended; its first and fifth titles are on show.
        waitFor(() -> list(page(main)).getChildCount() == 10);
        assertTrue(shows(page(main), second.get(0).getAsJsonObject().get("title").getAsString()));
        assertTrue(shows(page(main), second.get(4).getAsJsonObject().get("title").getAsString()));

        // Back at the top, a pull down reloads from the first page: five rows, with no second-page
        // title.
        scroll.scrollTo(0, 0);
        pull(page(main).findViewById(R.id.refreshLayout), 1);
        waitFor(() -> list(page(main)).getChildCount() == 5);
        assertFalse(shows(page(main), second.get(0).getAsJsonObject().get("title").getAsString()));
    }

    // ---- helpers ----

    private Activity openArticle(String id) {
        // As TypeAdapter opens it: the id as text and the first picture (none here).
        return Robolectric.buildActivity(TopicInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TopicInfoActivity.class).putExtra("id", id).putExtra("icon", (String) null)).setup().get();
    }

    /**
     * The fid goes in as an int extra, as read by getIntExtra in the special-topic check.
     */
    private Activity openTopic(int fid) {
        return Robolectric.buildActivity(TopicActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TopicActivity.class).putExtra("fid", fid)).setup().get();
    }

    private static JsonArray hotTitles(int page) throws Exception {
        // The hot list is paged five at a time, as the home tab shows it.
        return post("mobile/community-todayhot.htm", "", "page", "" + page, "pageSize", "5").getAsJsonArray("data");
    }

    private static JsonArray comments(String tid) throws Exception {
        // Reads up to 50 comments of the article from the first page, with no token.
        return post("mobile/community-comments.htm", "", "tid", tid, "page", "1", "pageSize", "50").getAsJsonArray("data");
    }

    /** The page of the home tab that the user sees: the visible page of the visible page. */
    private static View page(FragmentActivity main) {
        // Starts from the activity's visible fragment and goes down while a child manager has a
        // visible fragment; the deepest one's view is the page.
        Fragment f = visible(main.getSupportFragmentManager());
        while (visible(f.getChildFragmentManager()) != null) {
            f = visible(f.getChildFragmentManager());
        }
        return f.getView();
    }

    private static Fragment visible(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // A ViewPager keeps neighbouring pages added and visible, but only the current page
            // has the user-visible hint, so both checks are needed.
            if (f.isVisible() && f.getUserVisibleHint()) {
                return f;
            }
        }
        return null;
    }

    private static View root(Activity activity) {
        // The decor view is the root of the whole window, so searches under it cover every part of
        // the screen.
        return activity.getWindow().getDecorView();
    }

    private static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recycleView);
    }

    /** Types into the field as a user does: it gets the focus first. */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // The shadow's current focus is set too, so the activity reports this field as focused
        // when the text changes.
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /** Taps the article row that shows this title. */
    private static void tapRow(Activity activity, String title) {
        click(row(root(activity), title));
    }

    /** A tap, then the main looper runs what it posted (ButterKnife takes a second tap only after that). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int titleColor(Activity activity, String title) {
        return find(root(activity), title).getCurrentTextColor();
    }

    /** The row of the list under root that holds this text. */
    private static View row(View root, String text) {
        View view = find(root, text);
        // Climbs until the parent is a RecyclerView, so the view returned is the whole row. find
        // returns null when no visible view shows the text, so only on-screen text may be asked
        // for.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The like count of the comment row that shows this text. */
    private static TextView likesOf(Activity activity, String comment) {
        return row(root(activity), comment).findViewById(R.id.t_good_num);
    }

    private static int drawableRes(Drawable drawable) {
        // The Robolectric shadow records the resource a drawable was made from, so icons are
        // compared by resource id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** A drag on the refresh layout: down (direction 1) refreshes at the top, up (-1) loads more at the end. */
    private static void pull(View layout, int direction) {
        // All events share down time t. y starts 10 px below the top for a pull down, or 10 px
        // above the bottom for a pull up. Five moves of 60 px follow, so a pull down ends at 310,
        // and the up event comes at t plus 60.
        long t = SystemClock.uptimeMillis();
        float y = direction > 0 ? 10 : layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 5; i++) {
            y += direction * 60;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, y, 0));
    }

    /** The visible text view that shows exactly this text. */
    private static TextView find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree. The search is depth-first, the first
        // exact match wins, and null means no match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
