/*
 * Robolectric tests that drive the post publishing screen and the screens it opens against the
 * test server that ServerTest provides. Each test logs in, sets up membership or drafts through
 * the server's endpoints, builds activities with Robolectric and taps their views. Robolectric
 * only records the screens an activity starts, so the tests build each next screen from the
 * recorded intent and hand its result back with receiveResult. They then check toasts, dialogs and
 * the lists the server returns. The helpers share the sequence tap, then idle the main looper, and
 * read the screen's private image list by reflection to count finished uploads.
 */
package net.galbemex.syy.circles;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.ImageVO;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.module.community.activity.TransshipmentActivity;
import net.galbemex.syy.ui.circle.AddCircleActivity;
import net.galbemex.syy.ui.circle.CircleMainActivity;
import net.galbemex.syy.ui.circle.DongTaiInfoActivity;
import net.galbemex.syy.ui.circle.HuaTiInfoActivity;
import net.galbemex.syy.ui.circle.HuaTiSelectActivity;
import net.galbemex.syy.ui.circle.TrashListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post with images, a topic and a repost, and drafts (AddCircleActivity and the screens it opens). */
// a tall screen, so that every row of a page of a list is laid out
@Config(qualifiers = "h1600dp")
public class PublishTest extends ServerTest {

    /**
     * Publishing from a circle's own screen: the circle is preset, two images upload, and the
     * saved post keeps the title, the escaped text and both photos.
     */
    @Test
    public void publishAPostWithImagesFromACircle() throws Exception {
        UserVO me = login();
        // Joining first matters: the refusal test shows that the server turns away a post to a
        // circle the user has not joined.
        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "1");
        AddCircleActivity add = publishFrom(openCircle(1));
        // The circle screen's intent carries its circle, so the publish screen shows that circle's
        // name already chosen.
        assertEquals("比特币圈", ((TextView) add.findViewById(R.id.tv_my_circle)).getText().toString());

        byte[] first = {1, 2, 3, 4};
        // The two files differ in content, so the bytes of the first photo can later prove that
        // order and content survived the upload.
        ImageItem[] picked = {image("a.jpg", first), image("b.jpg", new byte[]{5, 6, 7})};
        pick(add, picked);
        // Uploads finish after the pick returns, so the test waits until both entries have status
        // 2 and a server id before publishing.
        waitFor(() -> uploaded(add) == 2);

        ((EditText) add.findViewById(R.id.et_info_biao_title)).setText("我的冷钱包");
        ((EditText) add.findViewById(R.id.et_info_voice)).setText("硬件钱包用了一年，<b>很稳</b>");
        click(add.findViewById(R.id.tv_right));
        waitFor(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The test reads index 0 of the user's dynamics as the post it has just made.
        JsonObject mine = post("mobile/my-dynamics.htm", me.getToken()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("我的冷钱包", mine.get("title").getAsString());
        // typed angle brackets are sent as text, not as markup
        assertTrue(mine.get("message").getAsString(),
                mine.get("message").getAsString().contains("硬件钱包用了一年，&lt;b&gt;很稳&lt;/b&gt;"));
        assertEquals(1, mine.get("circle_id").getAsInt());
        assertEquals(2, mine.getAsJsonArray("photos").size());
        // fetch downloads the first photo URL, and its body must be exactly {1, 2, 3, 4}, the
        // bytes written for a.jpg.
        assertArrayEquals(first, fetch(mine.getAsJsonArray("photos").get(0).getAsString()));

        // A fresh circle screen reloads the feed, and the tall screen lets the new row be laid out
        // so that rowOf can find it.
        CircleMainActivity circle = openCircle(1);
        waitFor(() -> rowOf(circle, "我的冷钱包") != null);
    }

    /**
     * Without a circle in the intent, the screen chooses among the user's circles itself, and the
     * pick list replaces that choice.
     */
    @Test
    public void thePostGoesToTheCircleChosenFromTheList() throws Exception {
        UserVO me = login();
        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "2");
        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "4");
        // as the circle tab's publish button opens it: any of the user's circles
        AddCircleActivity add = Robolectric.buildActivity(AddCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCircleActivity.class)).setup().get();
        TextView chosen = add.findViewById(R.id.tv_my_circle);
        // This name is the one the repost test passes as cidName with id "2", so the screen starts
        // on circle 2.
        waitFor(() -> "以太坊社区".equals(chosen.getText().toString()));
        click(chosen);
        // Tapping the circle label opened a pick list popup; choosing a row there sets the label
        // and closes the popup.
        pickFromPopup("矿业交流");
        assertEquals("矿业交流", chosen.getText().toString());

        ((EditText) add.findViewById(R.id.et_info_biao_title)).setText("矿池怎么选");
        ((EditText) add.findViewById(R.id.et_info_voice)).setText("看手续费和稳定性");
        click(add.findViewById(R.id.tv_right));
        waitFor(add::isFinishing);
        // The saved post carries circle 4, the circle chosen from the list, not the preset circle
        // 2.
        assertEquals(4, post("mobile/my-dynamics.htm", me.getToken()).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("circle_id").getAsInt());
    }

    @Test
    public void publishATopicInACircle() throws Exception {
        UserVO me = login();
        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "3");
        AddCircleActivity add = publishFrom(openCircle(3));
        // The type label opens a pick list; choosing the topic type shows the topic fields and
        // hides the post fields.
        click(add.findViewById(R.id.tv_market_type));
        pickFromPopup("话题");
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_huati).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.ll_dongtai).getVisibility());

        ((EditText) add.findViewById(R.id.et_info_huati_title)).setText("止损策略");
        ((EditText) add.findViewById(R.id.et_info_huati)).setText("#止损# 怎么设才合理");
        click(add.findViewById(R.id.tv_right));
        waitFor(add::isFinishing);
        assertEquals("话题发布成功", ShadowToast.getTextOfLatestToast());

        CircleMainActivity circle = openCircle(3);
        // Tapping ll_2 switches the circle screen to the list in which the new topic appears with
        // its title wrapped in # marks.
        click(circle.findViewById(R.id.ll_2));
        waitFor(() -> rowOf(circle, "#止损策略#") != null);
        // The row shows the message with the hash marks of "#止损#" removed.
        assertTrue(shows(rowOf(circle, "#止损策略#"), "止损 怎么设才合理"));
    }

    @Test
    public void aPostJoinsATopicPickedFromTheList() throws Exception {
        UserVO me = login();
        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "1");
        AddCircleActivity add = publishFrom(openCircle(1));
        click(add.findViewById(R.id.iv_huati));
        // The topic picker is started for a result, so the test builds it from the same intent and
        // later returns its result by hand.
        ShadowActivity.IntentForResult forResult = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(HuaTiSelectActivity.class.getName(), forResult.intent.getComponent().getClassName());

        HuaTiSelectActivity select = Robolectric.buildActivity(HuaTiSelectActivity.class, forResult.intent).setup().get();
        waitFor(() -> rowOf(select, "#比特币减半#") != null);
        // the keywords search the topics of this circle only
        searchTopics(select, "升级");
        waitFor(() -> select.findViewById(R.id.view_dnodata).getVisibility() == View.VISIBLE);
        assertNull(rowOf(select, "#比特币减半#"));
        searchTopics(select, "减半");
        waitFor(() -> rowOf(select, "#比特币减半#") != null);
        rowOf(select, "#比特币减半#").performClick();
        // Tapping a topic row sets the picker's result and finishes it in the same call.
        assertTrue(select.isFinishing());
        shadowOf(add).receiveResult(forResult.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // With the result received, the publish screen shows the chosen topic as a label and
        // attaches the post to it.
        assertTrue(shows(add, "参与话题#比特币减半#"));

        ((EditText) add.findViewById(R.id.et_info_biao_title)).setText("算力创新高");
        ((EditText) add.findViewById(R.id.et_info_voice)).setText("矿工收入在恢复");
        click(add.findViewById(R.id.tv_right));
        waitFor(add::isFinishing);

        // The topic screen for id 601 must list the new post, its title prefixed with the topic
        // name.
        HuaTiInfoActivity topic = Robolectric.buildActivity(HuaTiInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HuaTiInfoActivity.class).putExtra("id", "601")).setup().get();
        waitFor(() -> rowOf(topic, "#比特币减半# 算力创新高") != null);
    }

    @Test
    public void repostAPostFromTheFeedMenu() throws Exception {
        UserVO me = login();
        // as the feed's item menu opens it ("转载")
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransshipmentActivity.class)
                .putExtra("dongId", "503").putExtra("dongName", "#以太坊升级# 手续费下降明显")
                .putExtra("allType", false).putExtra("id", "2").putExtra("cidName", "以太坊社区");
        TransshipmentActivity repost = Robolectric.buildActivity(TransshipmentActivity.class, intent).setup().get();
        assertTrue(shows(repost, "#以太坊升级# 手续费下降明显"));

        // An empty comment is refused with a toast, and the screen stays open.
        click(repost.findViewById(R.id.tv_right));
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(repost.isFinishing());

        ((EditText) repost.findViewById(R.id.et_edit_detail)).setText("转给大家看看");
        click(repost.findViewById(R.id.tv_right));
        waitFor(repost::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JsonObject mine = post("mobile/my-dynamics.htm", me.getToken()).getAsJsonArray("data").get(0).getAsJsonObject();
        // The repost is saved in circle 2, the circle passed in the "id" extra.
        assertEquals(2, mine.get("circle_id").getAsInt());
        DongTaiInfoActivity detail = Robolectric.buildActivity(DongTaiInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DongTaiInfoActivity.class)
                        .putExtra("id", mine.get("tid").getAsString())).setup().get();
        // The detail screen shows both the comment and the quoted original.
        waitFor(() -> shows(detail, "转给大家看看") && shows(detail, "#以太坊升级# 手续费下降明显"));
        // Tapping the quoted original starts a screen for post 503, the dongId passed in.
        detail.findViewById(R.id.tv_z_content).performClick();
        assertEquals("503", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aDraftIsSavedOnLeavingAndReopenedFromTheDraftList() throws Exception {
        UserVO me = login();
        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "2");
        AddCircleActivity add = publishFrom(openCircle(2));
        ((EditText) add.findViewById(R.id.et_info_biao_title)).setText("合约学习笔记");
        ((EditText) add.findViewById(R.id.et_info_voice)).setText("今天看了代币标准");
        pick(add, image("c.jpg", new byte[]{9, 9}));
        waitFor(() -> uploaded(add) == 1);
        // img_left is the back action; with a title, text and an image present it asks before
        // leaving.
        add.findViewById(R.id.img_left).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("内容将丢失，是否保存为草稿后退出", shadowOf(ask).getMessage().toString());
        // The positive button saves the draft, and the screen finishes once the save has gone
        // through.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(add::isFinishing);
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());

        AddCircleActivity again = publishFrom(openCircle(2));
        // iv_trash opens the draft list for a result, handled like the topic picker: built from
        // the recorded intent, result returned by hand.
        click(again.findViewById(R.id.iv_trash));
        ShadowActivity.IntentForResult forResult = shadowOf(again).getNextStartedActivityForResult();
        TrashListActivity drafts = Robolectric.buildActivity(TrashListActivity.class, forResult.intent).setup().get();
        waitFor(() -> rowOf(drafts, "合约学习笔记") != null);
        rowOf(drafts, "合约学习笔记").performClick();
        shadowOf(again).receiveResult(forResult.intent, shadowOf(drafts).getResultCode(), shadowOf(drafts).getResultIntent());
        waitFor(() -> "合约学习笔记".equals(((EditText) again.findViewById(R.id.et_info_biao_title)).getText().toString()));
        assertEquals("今天看了代币标准", ((EditText) again.findViewById(R.id.et_info_voice)).getText().toString());
        // The restored draft brings back its one image as already uploaded, with status 2 and an
        // id, so nothing is uploaded again.
        assertEquals(1, uploaded(again));

        click(again.findViewById(R.id.tv_right));
        waitFor(again::isFinishing);
        // Publishing a reopened draft removes it from the server's drafts; the test waits until
        // the list is empty.
        waitFor(() -> post("mobile/cir-drafts.htm", me.getToken()).getAsJsonArray("data").size() == 0);
        JsonObject mine = post("mobile/my-dynamics.htm", me.getToken()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("合约学习笔记", mine.get("title").getAsString());
        assertEquals(1, mine.getAsJsonArray("photos").size());
    }

    @Test
    public void aReopenedTopicDraftIsUpdatedInPlace() throws Exception {
        UserVO me = login();
        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "3");
        // A topic draft (type 2) in circle 3 is created straight on the server, so the test does
        // not depend on the screen to make it.
        post("mobile/cir-draft_add.htm", me.getToken(), "type", "2", "title", "回测工具", "message", "有哪些好用的", "circle_id", "3");
        AddCircleActivity add = publishFrom(openCircle(3));
        click(add.findViewById(R.id.iv_trash));
        ShadowActivity.IntentForResult forResult = shadowOf(add).getNextStartedActivityForResult();
        TrashListActivity drafts = Robolectric.buildActivity(TrashListActivity.class, forResult.intent).setup().get();
        waitFor(() -> rowOf(drafts, "回测工具") != null);
        rowOf(drafts, "回测工具").performClick();
        shadowOf(add).receiveResult(forResult.intent, shadowOf(drafts).getResultCode(), shadowOf(drafts).getResultIntent());

        EditText title = add.findViewById(R.id.et_info_huati_title);
        waitFor(() -> "回测工具".equals(title.getText().toString()));
        // Reopening a type 2 draft switches the screen to topic mode and fills the topic fields,
        // not the post fields.
        assertEquals("话题", ((TextView) add.findViewById(R.id.tv_market_type)).getText().toString());
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_huati).getVisibility());
        assertEquals("有哪些好用的", ((EditText) add.findViewById(R.id.et_info_huati)).getText().toString());

        title.setText("回测工具推荐");
        click(add.findViewById(R.id.img_left));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(add::isFinishing);
        // The toast differs from the one shown for a new draft, and the server still holds one
        // draft with the changed title, so the draft was updated rather than added.
        assertEquals("草稿已保存", ShadowToast.getTextOfLatestToast());
        JsonArray saved = post("mobile/cir-drafts.htm", me.getToken()).getAsJsonArray("data");
        assertEquals(1, saved.size());
        assertEquals("回测工具推荐", saved.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(2, saved.get(0).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void theDraftListDeletesTheSelectedDrafts() throws Exception {
        UserVO me = login();
        post("mobile/cir-draft_add.htm", me.getToken(), "type", "1", "title", "草稿一", "message", "一");
        post("mobile/cir-draft_add.htm", me.getToken(), "type", "1", "title", "草稿二", "message", "二");
        TrashListActivity drafts = Robolectric.buildActivity(TrashListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrashListActivity.class)).setup().get();
        waitFor(() -> rowOf(drafts, "草稿一") != null && rowOf(drafts, "草稿二") != null);

        // tv_right toggles edit mode; while it is on, its label reads 取消.
        drafts.findViewById(R.id.tv_right).performClick();
        assertTrue(shows(drafts, "取消"));
        // In edit mode a row tap selects the draft instead of returning it.
        rowOf(drafts, "草稿一").performClick();
        drafts.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> rowOf(drafts, "草稿一") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // still in edit mode: the reloaded rows keep their select markers
        assertEquals(View.VISIBLE, rowOf(drafts, "草稿二").findViewById(R.id.iv_select).getVisibility());
        // The server holds only the unselected draft afterwards.
        JsonArray left = post("mobile/cir-drafts.htm", me.getToken()).getAsJsonArray("data");
        assertEquals(1, left.size());
        assertEquals("草稿二", left.get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void leavingAsksForADraftOnlyWhenThereIsSomethingToLose() throws Exception {
        UserVO me = login();
        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "2");
        AddCircleActivity empty = publishFrom(openCircle(2));
        // The latest dialog is taken before the tap, so the identity check below shows that the
        // tap created no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(empty.findViewById(R.id.img_left));
        assertTrue(empty.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);

        AddCircleActivity typed = publishFrom(openCircle(2));
        ((EditText) typed.findViewById(R.id.et_info_voice)).setText("随便写写");
        click(typed.findViewById(R.id.img_left));
        assertFalse(typed.isFinishing());
        // The negative button leaves without saving.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(typed.isFinishing());
        // settle lets pending work run before the server's draft count is read, so a save that ran
        // late would still be counted.
        settle();
        assertEquals(0, post("mobile/cir-drafts.htm", me.getToken()).getAsJsonArray("data").size());
    }

    @Test
    public void aPostNeedsACircleATitleAndContent() throws Exception {
        // Checks run in order on the publish tap: circle, then title, then content, each with its
        // own toast, and nothing is sent.
        UserVO me = login();
        // no circle joined: as the circle tab's publish button opens it
        AddCircleActivity none = Robolectric.buildActivity(AddCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCircleActivity.class)).setup().get();
        // With no circle joined, the loaded circle list is empty, so the circle label only toasts
        // and publishing asks for a circle.
        settle();
        click(none.findViewById(R.id.tv_my_circle));
        assertEquals("请先加入圈子", ShadowToast.getTextOfLatestToast());
        click(none.findViewById(R.id.tv_right));
        assertEquals("请选择发布的圈子", ShadowToast.getTextOfLatestToast());

        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "4");
        AddCircleActivity add = Robolectric.buildActivity(AddCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCircleActivity.class)).setup().get();
        // After joining circle 4, the screen opened without extras presets that circle.
        waitFor(() -> "矿业交流".equals(((TextView) add.findViewById(R.id.tv_my_circle)).getText().toString()));
        click(add.findViewById(R.id.tv_right));
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_info_biao_title)).setText("只有标题");
        click(add.findViewById(R.id.tv_right));
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

        // Topic mode has its own title field, so the title typed in post mode does not count and
        // the same title toast returns.
        click(add.findViewById(R.id.tv_market_type));
        pickFromPopup("话题");
        click(add.findViewById(R.id.tv_right));
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(add.isFinishing());
        // No post reached the server after any of the refused taps.
        assertEquals(0, post("mobile/my-dynamics.htm", me.getToken()).getAsJsonArray("data").size());
    }

    @Test
    public void theServersRefusalIsShownAndTheScreenStays() throws Exception {
        login();
        // not a member of the circle
        AddCircleActivity add = publishFrom(openCircle(4));
        ((EditText) add.findViewById(R.id.et_info_biao_title)).setText("路过");
        ((EditText) add.findViewById(R.id.et_info_voice)).setText("看看");
        click(add.findViewById(R.id.tv_right));
        // The server's message is shown in an alert dialog, not a toast.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "请先加入该社区".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void noMoreThanNineImages() throws Exception {
        UserVO me = login();
        post("mobile/cir-join_circle.htm", me.getToken(), "cid", "1");
        AddCircleActivity add = publishFrom(openCircle(1));
        ImageItem[] nine = new ImageItem[9];
        for (int i = 0; i < 9; i++) {
            // Each file gets one distinct byte, so the nine files differ.
            nine[i] = image("n" + i + ".jpg", new byte[]{(byte) i});
        }
        pick(add, Arrays.copyOf(nine, 8));
        waitFor(() -> uploaded(add) == 8);
        // getNextStartedActivityForResult removes each recorded start it returns, so this empty
        // loop drains them and the null check at the end sees only what the last tap started.
        while (shadowOf(add).getNextStartedActivityForResult() != null) {
            // forget the screens started so far
        }
        // with eight in the grid the add button still opens the picker, for the ninth
        pick(add, nine[8]);
        waitFor(() -> uploaded(add) == 9);
        // With nine images uploaded, the add button refuses with a toast.
        click(add.findViewById(R.id.iv_add));
        assertEquals("限制最多上传9张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivityForResult());
    }

    /**
     * Builds the circle screen for the given id, an int extra, and lets its first loads settle
     * before returning it.
     */
    private CircleMainActivity openCircle(int cid) throws Exception {
        CircleMainActivity activity = Robolectric.buildActivity(CircleMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleMainActivity.class).putExtra("id", cid)).setup().get();
        settle();
        return activity;
    }

    /** The circle's publish button ("发布" in its title bar) and the screen it opens. */
    private static AddCircleActivity publishFrom(CircleMainActivity circle) throws Exception {
        waitFor(() -> shows(circle, "退出") || shows(circle, "加入"));
        circle.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(circle).getNextStartedActivity();
        assertEquals(AddCircleActivity.class.getName(), next.getComponent().getClassName());
        AddCircleActivity add = Robolectric.buildActivity(AddCircleActivity.class, next).setup().get();
        settle();
        return add;
    }

    /** Types keywords into the topic picker's search field and presses Enter. */
    private static void searchTopics(HuaTiSelectActivity select, String keywords) {
        EditText field = select.findViewById(R.id.et_search);
        field.requestFocus();
        shadowOf(select).setCurrentFocus(field);
        field.setText(keywords);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Picks images through the image picker as the user would: the add button, then the picker's result. */
    private static void pick(AddCircleActivity add, ImageItem... images) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(add.findViewById(R.id.iv_add));
        ShadowActivity.IntentForResult forResult = shadowOf(add).getNextStartedActivityForResult();
        assertNotNull("no picker opened, toast: " + ShadowToast.getTextOfLatestToast(), forResult);
        assertEquals(ImageGridActivity.class.getName(), forResult.intent.getComponent().getClassName());
        Intent result = new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(images)));
        shadowOf(add).receiveResult(forResult.intent, 1004, result);
    }

    /**
     * Writes the bytes to a new cache file and wraps its path in an ImageItem, the only field the
     * picker result here carries. The nanoTime prefix keeps names apart, so two calls with the
     * same name write separate files.
     */
    private static ImageItem image(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        return item;
    }

    /** How many of the screen's picked images the server has taken (status 2, with an id). */
    @SuppressWarnings("unchecked")
    private static int uploaded(AddCircleActivity add) throws Exception {
        Field field = AddCircleActivity.class.getDeclaredField("ImgList");
        field.setAccessible(true);
        int count = 0;
        for (ImageVO image : (List<ImageVO>) field.get(add)) {
            count += image.getStatus() == 2 && image.getId() != null ? 1 : 0;
        }
        return count;
    }

    /** Taps the row with the text in the open pick list (PupWndList). */
    private static void pickFromPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View row = rowOf(popup.getContentView(), text);
        row.performClick();
        assertFalse(popup.isShowing());
    }

    /** A tap; then the main looper runs, as between two taps of a user (ButterKnife drops a tap right after another). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A plain OkHttp GET of the photo URL; try-with-resources closes the response after the whole
     * body has been read into the returned array.
     */
    private static byte[] fetch(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}
