/*
 * Tests the moment detail screen, its reply list and its image viewer against the backend,
 * starting each screen from an Intent with an "id" extra through open(). Tests that need counts
 * starting at zero, or a post owned by this user, make one with newPost, which writes through the
 * API and reads the tid back. Results are checked on views, toasts, dialogs and next-started
 * Intents, then confirmed by posting to the circle endpoints with the user's token. The WebView
 * body is checked by downloading its loaded URL with fetch, because the shadow WebView only
 * records the URL. redPacket scans the shown dialogs for the mission dialog.
 */
package net.galbemex.syy.circles;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.ImageVO;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.module.community.activity.CommunityDetailActivity;
import net.galbemex.syy.ui.circle.DongTaiInfoActivity;
import net.galbemex.syy.ui.community.CommentListActivity;
import net.galbemex.syy.ui.record.PhotoviewListActivity;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A moment's detail (DongTaiInfoActivity), its replies (CommentListActivity) and its images. */
// a tall screen, so that every row of a page of a list is laid out
@Config(qualifiers = "h1600dp")
public class MomentDetailTest extends ServerTest {

    @Test
    public void momentDetailShowsThePostAndTakesAComment() throws Exception {
        UserVO me = login();
        DongTaiInfoActivity detail = open("501");
        assertTrue(shows(detail, "#比特币减半# 减半之后行情怎么走"));
        assertTrue(shows(detail, "链上老王"));
        assertTrue(shows(detail, "比特币圈"));
        assertTrue(shows(detail, "我觉得还会震荡一段时间。"));
        // The shadow WebView keeps only the last loaded URL, so the page is downloaded with fetch
        // and its body is searched for the post text.
        String page = fetch(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page.contains("减半已经过去一段时间，大家怎么看后面的走势？"));
        detail.findViewById(R.id.tv_form).performClick();
        Intent circle = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), circle.getComponent().getClassName());
        // The circle name opens the circle screen with the circle id as an int extra "cid"; -1 is
        // only the default used when the extra is missing.
        assertEquals(1, circle.getIntExtra("cid", -1));

        // The comment button is clicked and settle() runs before the text is typed, so the input
        // is ready when setText runs.
        detail.findViewById(R.id.btn_comment).performClick();
        settle();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("减半行情值得期待");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> rowOf(detail, "减半行情值得期待") != null);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // After a successful comment the input field is cleared to an empty string.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_comment)).getText().toString());

        // The server's first comment on post 501 is the one just sent.
        JsonObject info = post("mobile/cir-circle_comments.htm", me.getToken(), "tid", "501").getAsJsonArray("data")
                .get(0).getAsJsonObject();
        assertEquals("减半行情值得期待", info.get("content").getAsString());

        detail.findViewById(R.id.tv_right).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享到", board.getTitle().toString());
        // The first entry of the share board ends in the failure toast under this test
        // environment.
        board.clickOnItem(0);
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void repliesOfACommentOpenInMomentMode() throws Exception {
        login();
        DongTaiInfoActivity detail = open("501");
        // t_ll_comment on a comment row opens its replies, and the extra "form" names
        // DongTaiInfoActivity as the screen it came from.
        rowOf(detail, "我觉得还会震荡一段时间。").findViewById(R.id.t_ll_comment).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DongTaiInfoActivity", next.getStringExtra("form"));

        CommentListActivity replies = Robolectric.buildActivity(CommentListActivity.class, next).setup().get();
        waitFor(() -> shows(replies, "耐心等待方向选择。"));
        assertTrue(shows(replies, "我觉得还会震荡一段时间。"));
        // the comment's avatar opens its author's page
        click(replies, R.id.t_header1);
        Intent author = shadowOf(replies).getNextStartedActivity();
        // The message turns a missing Intent into a clear failure instead of a
        // NullPointerException on the next line.
        assertNotNull("the avatar opened no screen", author);
        assertEquals(UserDongTaiInfoActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("802", author.getStringExtra("id"));

        ((EditText) replies.findViewById(R.id.et_comment)).setText("同意楼上");
        replies.findViewById(R.id.btn_send).performClick();
        waitFor(() -> rowOf(replies, "同意楼上") != null);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

        // a like on a reply counts on the server and shows on its row
        rowOf(replies, "同意楼上").findViewById(R.id.t_good_num).performClick();
        // The like count on the reply's row becomes "1"; the row is fetched again on each poll.
        waitFor(() -> "1".equals(((TextView) rowOf(replies, "同意楼上").findViewById(R.id.t_good_num)).getText().toString()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void imagesOfAMomentOpenInTheViewer() throws Exception {
        login();
        DongTaiInfoActivity detail = open("504");
        RecyclerView images = detail.findViewById(R.id.iv_RecyclerView);
        // Both images must be bound before the second one is clicked.
        waitFor(() -> images.getVisibility() == View.VISIBLE && images.getChildCount() == 2);
        images.getChildAt(1).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoviewListActivity.class.getName(), next.getComponent().getClassName());
        // The image list travels as a Serializable extra, so this cast is unchecked; the method
        // carries @SuppressWarnings for that reason.
        assertEquals(2, ((List<ImageVO>) next.getSerializableExtra("paths")).size());

        PhotoviewListActivity viewer = Robolectric.buildActivity(PhotoviewListActivity.class, next).setup().get();
        // Opening the second image of two sets the indicator to position 2 of list size 2, "2/2".
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_photo_indicator)).getText().toString());
    }

    @Test
    public void likeAndFavouriteToggleBack() throws Exception {
        UserVO me = login();
        // A fresh post makes the like and favourite counts start at 0.
        String tid = newPost(me, "新手求带");
        DongTaiInfoActivity detail = open(tid);
        TextView likes = detail.findViewById(R.id.tv_dzan);
        TextView favourites = detail.findViewById(R.id.tv_collect);

        likes.performClick();
        waitFor(() -> "1".equals(likes.getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The favourite is toggled with iv_collect while its count is shown in tv_collect; the
        // like count sits on tv_dzan itself.
        detail.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> "1".equals(favourites.getText().toString()));
        // The server's is_like and is_favor flags for the post must be 1 after the first clicks
        // and 0 after the second ones.
        JsonObject info = post("mobile/cir-thread_info.htm", me.getToken(), "tid", tid).getAsJsonObject("data");
        assertEquals(1, info.get("is_like").getAsInt());
        assertEquals(1, info.get("is_favor").getAsInt());

        likes.performClick();
        waitFor(() -> "0".equals(likes.getText().toString()));
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> "0".equals(favourites.getText().toString()));
        info = post("mobile/cir-thread_info.htm", me.getToken(), "tid", tid).getAsJsonObject("data");
        assertEquals(0, info.get("is_like").getAsInt());
        assertEquals(0, info.get("is_favor").getAsInt());
    }

    @Test
    public void theCommentThatCompletesTheMissionShowsTheRedPacket() throws Exception {
        login();
        DongTaiInfoActivity detail = open("502");
        for (String text : new String[]{"第一条", "第二条", "第三条"}) {
            // Before each of the three comments no mission dialog may be showing; only the third
            // one completes the task and brings up the red packet.
            assertNull(redPacket());
            ((EditText) detail.findViewById(R.id.et_comment)).setText(text);
            detail.findViewById(R.id.btn_send).performClick();
            waitFor(() -> rowOf(detail, text) != null);
            // settle() runs after each comment, so a dialog that comment triggers is already shown
            // by the next check.
            settle();
        }
        assertEquals("恭喜您完成“评论帖子”任务，获得一个红包", redPacket().getText().toString());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        UserVO me = login();
        String tid = newPost(me, "没人评论");
        DongTaiInfoActivity detail = open(tid);
        // The send button is clicked with the field still empty.
        detail.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        // The refused comment never reaches the server, so the new post has zero comments.
        assertEquals(0, post("mobile/cir-circle_comments.htm", me.getToken(), "tid", tid).getAsJsonArray("data").size());
    }

    @Test
    public void authorsOpenTheirPageUnlessAnonymous() throws Exception {
        login();
        DongTaiInfoActivity anonymous = open("507");
        assertTrue(shows(anonymous, "匿名用户"));
        // Post 507 is anonymous: a click on the author's avatar gives a toast and starts nothing.
        anonymous.findViewById(R.id.iv_header).performClick();
        settle();
        assertEquals("匿名用户无法查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(anonymous).getNextStartedActivity());

        DongTaiInfoActivity named = open("502");
        named.findViewById(R.id.iv_header).performClick();
        Intent next = shadowOf(named).getNextStartedActivity();
        assertEquals(UserDongTaiInfoActivity.class.getName(), next.getComponent().getClassName());
        // A named author's avatar opens their page, with author id "802" as a String extra.
        assertEquals("802", next.getStringExtra("id"));
    }

    @Test
    public void aMissingOrDeletedMomentClosesTheScreen() throws Exception {
        login();
        // An Intent without an "id" extra is refused during setup.
        DongTaiInfoActivity noId = Robolectric.buildActivity(DongTaiInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DongTaiInfoActivity.class)).setup().get();
        assertEquals("缺少必要参数！", ShadowToast.getTextOfLatestToast());
        assertTrue(noId.isFinishing());

        // An id with no post behind it builds the screen, and it then finishes once the server
        // answers.
        DongTaiInfoActivity gone = open("999999");
        waitFor(gone::isFinishing);
        assertEquals("帖子不存在或已删除", ShadowToast.getTextOfLatestToast());
    }

    private static String fetch(String url) throws IOException {
        // A plain OkHttp GET; try-with-resources closes the response once the body has been read
        // as a string.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** The text of the red packet dialog on screen, or null. */
    private static TextView redPacket() {
        // Dialogs that were shown and then dismissed stay in getShownDialogs, so isShowing filters
        // them out; the first dialog that holds the tips view is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_mission_complete_tips) != null) {
                return dialog.findViewById(R.id.tv_mission_complete_tips);
            }
        }
        return null;
    }

    /** A new post of the user (in 矿业交流), made through the server; its tid. */
    private static String newPost(UserVO me, String title) throws IOException {
        // Joins circle 4 first, then posts with the title as both title and HTML message, and
        // returns the tid of the first entry in the user's dynamics list.
        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "4");
        post("mobile/cir-create_message.htm", me.getToken(), "cid", "4", "title", title, "message", "<p>" + title + "</p>");
        return post("mobile/my-dynamics.htm", me.getToken()).getAsJsonArray("data").get(0).getAsJsonObject().get("tid").getAsString();
    }

    private DongTaiInfoActivity open(String tid) throws Exception {
        // The tid goes in as a String "id" extra; settle() runs before the screen is returned to
        // the test.
        DongTaiInfoActivity activity = Robolectric.buildActivity(DongTaiInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DongTaiInfoActivity.class).putExtra("id", tid)).setup().get();
        settle();
        return activity;
    }
}
