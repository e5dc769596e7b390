/*
 * Drives the circle screens under Robolectric against a live backend that is reached through the
 * ServerTest helpers. A test logs in, or stays a guest, and builds an activity from an Intent the
 * way the app would start it. It then waits for rows or text to appear, clicks views, and checks
 * the started Intent, the toast, the dialog or the popup that follows. Intents taken with
 * getNextStartedActivity are passed back into buildActivity to follow the navigation onto the next
 * screen. Server state is checked again by posting to the mobile endpoints with the user's token,
 * so the UI results are matched against the backend.
 */
package net.galbemex.syy.circles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.module.community.activity.TransshipmentActivity;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.circle.AddCircleActivity;
import net.galbemex.syy.ui.circle.CircleFollowListActivity;
import net.galbemex.syy.ui.circle.CircleInfoActivity;
import net.galbemex.syy.ui.circle.CircleMainActivity;
import net.galbemex.syy.ui.circle.CircleSearchActivity;
import net.galbemex.syy.ui.circle.DongTaiInfoActivity;
import net.galbemex.syy.ui.circle.DongTaiSearchActivity;
import net.galbemex.syy.ui.circle.HuaTiInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle (CircleMainActivity, CircleInfoActivity), its posts and topics, a topic, the feed's item menu. */
// a tall screen, so that every row of a page of a list is laid out
@Config(qualifiers = "h1600dp")
public class CircleTest extends ServerTest {

    @Test
    public void aCircleShowsItsPostsTopicsAndBrief() throws Exception {
        // The returned user is not needed here; login only has to come before the screen is built.
        login();
        CircleMainActivity circle = openCircle(2);
        // Both the circle name and a post row are required, so that the tab click below does not
        // run against a screen that is still loading.
        waitFor(() -> shows(circle, "以太坊社区") && rowOf(circle, "#以太坊升级# 手续费下降明显") != null);

        // The topic row below only shows up after this click, so ll_2 is what switches the list to
        // the circle's topics.
        circle.findViewById(R.id.ll_2).performClick();
        waitFor(() -> rowOf(circle, "聊聊升级带来的变化") != null);

        circle.findViewById(R.id.tv_circle_brif).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, and building a new
        // activity from it carries over the same extras the circle screen set.
        Intent next = shadowOf(circle).getNextStartedActivity();
        assertEquals(CircleInfoActivity.class.getName(), next.getComponent().getClassName());
        CircleInfoActivity info = Robolectric.buildActivity(CircleInfoActivity.class, next).setup().get();
        waitFor(() -> shows(info, "以太坊生态、智能合约与升级动态"));
        // The circle name is shown on the brief screen as well as on the header.
        assertTrue(shows(info, "以太坊社区"));
    }

    @Test
    public void joinAndQuitChangeTheButton() throws Exception {
        // The returned user supplies the token for the direct endpoint checks made after each
        // click.
        UserVO me = login();
        CircleMainActivity circle = openCircle(4);
        // Joining and quitting use two separate views, and the test expects exactly one of them to
        // be visible at a time.
        View join = circle.findViewById(R.id.tv_circle_join);
        View quit = circle.findViewById(R.id.tv_circle_join2);
        waitFor(() -> join.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, quit.getVisibility());

        join.performClick();
        waitFor(() -> quit.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, join.getVisibility());
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // The is_join flag from cir-circle_head confirms that the join reached the server, not
        // only the buttons: 1 after joining, 0 after quitting.
        assertEquals(1, post("mobile/cir-circle_head.htm", me.getToken(), "cid", "4").getAsJsonObject("data").get("is_join").getAsInt());

        quit.performClick();
        // Quitting first asks for confirmation, and only the positive button goes on to the quit
        // request.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出该圈子？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A confirmed quit finishes the circle screen, so the test waits on isFinishing instead of
        // on a view.
        waitFor(circle::isFinishing);
        assertEquals("已退出", ShadowToast.getTextOfLatestToast());
        assertEquals(0, post("mobile/cir-circle_head.htm", me.getToken(), "cid", "4").getAsJsonObject("data").get("is_join").getAsInt());
    }

    @Test
    public void aTopicShowsItsPostsAndTakesPart() throws Exception {
        login();
        CircleMainActivity circle = openCircle(3);
        circle.findViewById(R.id.ll_2).performClick();
        waitFor(() -> rowOf(circle, "网格参数与实盘经验") != null);
        // The row is looked up again rather than reused, because the list may rebind views between
        // polls.
        rowOf(circle, "网格参数与实盘经验").performClick();
        Intent next = shadowOf(circle).getNextStartedActivity();
        assertEquals(HuaTiInfoActivity.class.getName(), next.getComponent().getClassName());

        HuaTiInfoActivity topic = Robolectric.buildActivity(HuaTiInfoActivity.class, next).setup().get();
        waitFor(() -> shows(topic, "#网格策略#") && rowOf(topic, "#网格策略# 我的网格参数分享") != null);

        topic.findViewById(R.id.tv_right).performClick();
        Intent publish = shadowOf(topic).getNextStartedActivity();
        assertEquals(AddCircleActivity.class.getName(), publish.getComponent().getClassName());
        // The publish Intent carries the topic name, the circle id as a String ("3") and the
        // circle name, so a new post starts inside this topic.
        assertEquals("#网格策略#", publish.getStringExtra("HuaTiName"));
        assertEquals("3", publish.getStringExtra("id"));
        assertEquals("量化交易", publish.getStringExtra("cidName"));

        topic.findViewById(R.id.tv_circle_brif).performClick();
        CircleInfoActivity brief = Robolectric.buildActivity(CircleInfoActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        // The brief opened from a topic shows text that also appears on the topic row of circle 3.
        assertTrue(shows(brief, "网格参数与实盘经验"));
    }

    @Test
    public void theFeedMenuFavouritesRepostsAndDeletesOwnPosts() throws Exception {
        UserVO me = login();
        // This joins circle 4 and posts there through the API, so the feed holds one row owned by
        // this user next to rows written by others.
        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "4");
        post("mobile/cir-create_message.htm", me.getToken(), "cid", "4", "title", "电费怎么算", "message", "<p>按峰谷电价</p>");
        CircleMainActivity circle = openCircle(4);
        waitFor(() -> rowOf(circle, "电费怎么算") != null);

        // someone else's post: favourite and repost, but no delete
        View others = rowOf(circle, "夏季矿场散热经验");
        PopupWindow menu = menuOf(others);
        assertEquals("收藏", text(menu, R.id.pup_1));
        // pup_3 is the delete entry, and it stays GONE on a post the user did not write.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.pup_3).getVisibility());
        menu.getContentView().findViewById(R.id.pup_1).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A freshly opened menu reflects the new state, so the first entry's text switches once
        // the favourite is saved.
        assertEquals("取消收藏", text(menuOf(rowOf(circle, "夏季矿场散热经验")), R.id.pup_1));
        JsonArray favourites = post("mobile/my-favor.htm", me.getToken(), "well_type", "0").getAsJsonArray("data");
        // The first entry of the user's favourites (well_type 0) must be the post favourited just
        // above.
        assertEquals("夏季矿场散热经验", favourites.get(0).getAsJsonObject().get("title").getAsString());

        menuOf(rowOf(circle, "夏季矿场散热经验")).getContentView().findViewById(R.id.pup_2).performClick();
        Intent repost = shadowOf(circle).getNextStartedActivity();
        assertEquals(TransshipmentActivity.class.getName(), repost.getComponent().getClassName());
        // The repost screen receives the post id under "dongId"; 505 is the id of this seeded
        // post, which the guest test also sees as "id".
        assertEquals("505", repost.getStringExtra("dongId"));

        // like and comment from the row
        rowOf(circle, "电费怎么算").findViewById(R.id.tv_dzan).performClick();
        // The like count text goes from empty or 0 to "1" once the server accepts the like.
        waitFor(() -> "1".equals(((TextView) rowOf(circle, "电费怎么算").findViewById(R.id.tv_dzan)).getText().toString()));
        rowOf(circle, "夏季矿场散热经验").findViewById(R.id.tv_commment).performClick();
        Intent comment = shadowOf(circle).getNextStartedActivity();
        assertEquals(DongTaiInfoActivity.class.getName(), comment.getComponent().getClassName());
        // The extra comment=true opens the detail in comment mode, which shows ll_send and hides
        // ll_send_u.
        assertTrue(comment.getBooleanExtra("comment", false));
        DongTaiInfoActivity detail = Robolectric.buildActivity(DongTaiInfoActivity.class, comment).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_send).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_send_u).getVisibility());

        // own post: delete removes it
        PopupWindow own = menuOf(rowOf(circle, "电费怎么算"));
        assertEquals(View.VISIBLE, own.getContentView().findViewById(R.id.pup_3).getVisibility());
        own.getContentView().findViewById(R.id.pup_3).performClick();
        waitFor(() -> rowOf(circle, "电费怎么算") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete the user has no posts left, because the one made through the API was
        // the only one.
        assertEquals(0, post("mobile/my-dynamics.htm", me.getToken()).getAsJsonArray("data").size());
    }

    @Test
    public void theFeedAsksAGuestToLogInButOpensPosts() throws Exception {
        // Without login() the feed is seen as a guest.
        CircleMainActivity circle = openCircle(4);
        waitFor(() -> rowOf(circle, "夏季矿场散热经验") != null);
        View row = rowOf(circle, "夏季矿场散热经验");
        // Each of the more, like and comment controls must start LoginActivity; each
        // getNextStartedActivity consumes its Intent, so every pass checks only its own click.
        for (int id : new int[]{R.id.iv_more, R.id.tv_dzan, R.id.tv_commment}) {
            row.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
        }
        // Opening a post needs no login: a click on the row itself starts the detail with the post
        // id under "id".
        row.performClick();
        Intent detail = shadowOf(circle).getNextStartedActivity();
        assertEquals(DongTaiInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("505", detail.getStringExtra("id"));
    }

    @Test
    public void aCircleOrTopicNeedsItsKey() throws Exception {
        login();
        // The Intent has no "id" extra, so the screen toasts and finishes during setup and no wait
        // is needed.
        CircleMainActivity circle = Robolectric.buildActivity(CircleMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleMainActivity.class)).setup().get();
        assertEquals("缺少必要参数！", ShadowToast.getTextOfLatestToast());
        assertTrue(circle.isFinishing());

        HuaTiInfoActivity unknown = Robolectric.buildActivity(HuaTiInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HuaTiInfoActivity.class).putExtra("name", "#没有这个话题#")).setup().get();
        // A topic name that the server does not know still builds the screen, but only a toast
        // follows.
        waitFor(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
        unknown.findViewById(R.id.tv_right).performClick();
        // With no topic loaded, the publish button starts nothing.
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void circlesByCategoryJoinFromTheList() throws Exception {
        UserVO me = login();
        CircleFollowListActivity circles = Robolectric.buildActivity(CircleFollowListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleFollowListActivity.class)).setup().get();
        // The category list holds an all-circles entry next to named categories, and every one of
        // them has to load before a click.
        waitFor(() -> rowOf(circles, "全部圈子") != null && rowOf(circles, "以太坊社区") != null);
        assertTrue(rowOf(circles, "矿业交流") != null);

        // Clicking the category row selects page 2 of the pager, as the assertion below checks.
        rowOf(circles, "交易").performClick();
        ViewPager pages = circles.findViewById(R.id.viewpager);
        assertEquals(2, pages.getCurrentItem());
        // the page of the category shows its circles only
        waitFor(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (rowOf(pages.getChildAt(i), "量化交易") != null && rowOf(pages.getChildAt(i), "比特币圈") == null) {
                    return true;
                }
            }
            return false;
        });
        View quant = rowOf(circles, "量化交易");
        assertEquals(View.VISIBLE, quant.findViewById(R.id.btn_add).getVisibility());
        quant.findViewById(R.id.btn_add).performClick();
        // After joining, the row swaps its add button for the joined marker; it is looked up again
        // each poll because the adapter may rebind it.
        waitFor(() -> rowOf(circles, "量化交易").findViewById(R.id.is_add).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rowOf(circles, "量化交易").findViewById(R.id.btn_add).getVisibility());
        // The joined circle becomes the first entry of this user's circles on the server.
        assertEquals("量化交易", post("mobile/cir-my_circles.htm", me.getToken()).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("name").getAsString());

        rowOf(circles, "量化交易").performClick();
        Intent next = shadowOf(circles).getNextStartedActivity();
        assertEquals(CircleMainActivity.class.getName(), next.getComponent().getClassName());

        // tv_right on the circle list leads to circle search.
        circles.findViewById(R.id.tv_right).performClick();
        assertEquals(CircleSearchActivity.class.getName(), shadowOf(circles).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsCirclesAndPosts() throws Exception {
        login();
        CircleSearchActivity circles = Robolectric.buildActivity(CircleSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleSearchActivity.class)).setup().get();
        waitFor(() -> rowOf(circles, "比特币圈") != null);
        search(circles, "以太");
        // The filtered list must both contain the match and drop the non-matching circle, so the
        // wait cannot pass on the initial unfiltered list.
        waitFor(() -> rowOf(circles, "以太坊社区") != null && rowOf(circles, "比特币圈") == null);

        DongTaiSearchActivity posts = Robolectric.buildActivity(DongTaiSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DongTaiSearchActivity.class)).setup().get();
        search(posts, "冷钱包");
        waitFor(() -> rowOf(posts, "新手请教：冷钱包怎么选") != null);
        assertNull(rowOf(posts, "夏季矿场散热经验"));
        rowOf(posts, "新手请教：冷钱包怎么选").performClick();
        // The search result opens the detail of post 502 under the "id" extra.
        assertEquals("502", shadowOf(posts).getNextStartedActivity().getStringExtra("id"));
    }

    private static void search(Activity activity, String keywords) {
        // Focus is requested on the field and also set as the shadow's current focus before the
        // text goes in; the search button is clicked last, so it reads the typed keywords.
        EditText field = activity.findViewById(R.id.et_search);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(keywords);
        activity.findViewById(R.id.tv_r_search).performClick();
    }

    /**
     * Passes cid as an int "id" extra, then calls settle() before handing the screen back, so the
     * first checks in each test run after that call.
     */
    private CircleMainActivity openCircle(int cid) throws Exception {
        // as the feed opens it from a post's circle name
        CircleMainActivity activity = Robolectric.buildActivity(CircleMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleMainActivity.class).putExtra("id", cid)).setup().get();
        settle();
        return activity;
    }

    /** Opens the more-menu of a feed row. */
    private static PopupWindow menuOf(View row) throws Exception {
        // settle() runs before the click, so the row's data is in place when its menu opens.
        settle();
        row.findViewById(R.id.iv_more).performClick();
        // The popup is read from the application shadow's most recent popup window, not from the
        // row.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Returns the text of one entry in the popup's content view; id picks the entry, such as
     * R.id.pup_1.
     */
    private static String text(PopupWindow menu, int id) {
        return ((TextView) menu.getContentView().findViewById(id)).getText().toString();
    }
}
