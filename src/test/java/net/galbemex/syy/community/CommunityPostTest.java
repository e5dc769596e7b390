/*
 * Checks the post editor and the repost screen against the test server. Each test logs in, may
 * join a community on the server, and opens the screen with the extras its callers pass. It then
 * fills the fields, taps the publish button, and reads the result back through server lists such
 * as forum-threads, forum-new and my-dynamics. Images are fed in by answering the picker's started
 * intent with a result, and pickImage then waits until no upload dialog shows, so each pick has
 * finished uploading before the next step. Dialogs are found among all those shown so far by their
 * text.
 */
package net.galbemex.syy.community;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.module.community.activity.CommunityEditActivity;
import net.galbemex.syy.module.community.activity.CommunitySecretActivity;
import net.galbemex.syy.module.community.activity.TransshipmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting into a community or the secret circle with images (CommunityEditActivity), and reposting
 * (TransshipmentActivity).
 */
public class CommunityPostTest extends CommunityBase {

    @Test
    public void postIntoACommunityWithImages() throws Exception {
        UserVO me = login();
        // Joining community 4 on the server first lets the post through; without it the server
        // refuses, as a later test shows.
        post("mobile/forum-join.htm", me.getToken(), "cid", "4");
        CommunityEditActivity edit = openEditor(3, 4);
        assertTrue(shows(edit, "信息发布"));
        RecyclerView photos = edit.findViewById(R.id.rlv_edit_photo);
        // Child 0 is the tile that opens the picker, and each picked image adds a tile after it,
        // so two picks give 3 children.
        pickImage(edit, photos.getChildAt(0), image("one.png", 2000));
        pickImage(edit, photos.getChildAt(0), image("two.png", 3000));
        assertEquals(3, photos.getChildCount());
        // The second picture is taken out again (and deleted on the server).
        tap(photos.getChildAt(2).findViewById(R.id.iv_false));
        assertEquals(2, photos.getChildCount());

        String title = me.getUid() + "号发的帖";
        ((EditText) edit.findViewById(R.id.et_edit_title)).setText(title);
        ((EditText) edit.findViewById(R.id.et_edit_detail)).setText("#矿机# 散热要做好");
        // Publishing shows the success toast before the mission dialog appears.
        tap(edit.findViewById(R.id.tv_right));
        waitFor(() -> ShadowToast.showedToast("发布成功"));
        // The user's first post completes the "发表贴子" mission; closing its dialog closes the editor.
        Dialog packet = dialog("恭喜您完成“发表贴子”任务");
        assertNotNull(packet);
        // Closing the packet dialog is what finishes the editor.
        tap(packet.findViewById(R.id.iv_close));
        assertTrue(edit.isFinishing());

        JsonObject posted = moment(me, 4, title);
        // The # marks around the topic are dropped from the stored content.
        assertEquals("矿机 散热要做好", posted.get("content").getAsString());
        JsonArray pictures = posted.getAsJsonArray("small_photos");
        // Only one.png remains among the small photos because the second picture was removed.
        assertEquals(1, pictures.size());
        assertTrue(pictures.get(0).getAsString().endsWith("one.png"));
    }

    @Test
    public void anAnonymousSecretPostShowsOnlyInTheSecretCircle() throws Exception {
        UserVO me = login();
        CommunityEditActivity edit = openEditor(1, 0);
        assertTrue(shows(edit, "编辑"));
        // Checking the anonymous box unchecks the real-name box.
        tap(edit.findViewById(R.id.cb_anonymous));
        assertFalse(((android.widget.CheckBox) edit.findViewById(R.id.cb_real_name)).isChecked());
        String title = me.getUid() + "号的秘密";
        ((EditText) edit.findViewById(R.id.et_edit_title)).setText(title);
        ((EditText) edit.findViewById(R.id.et_edit_detail)).setText("不想让人知道");
        tap(edit.findViewById(R.id.tv_right));
        waitFor(() -> ShadowToast.showedToast("发布成功"));

        // The secret circle is started fresh, so its list loads with the new post at the top.
        CommunitySecretActivity secret = Robolectric.buildActivity(CommunitySecretActivity.class).setup().get();
        RecyclerView list = secret.findViewById(R.id.rv_secret);
        waitFor(() -> list.getChildCount() > 0 && shows(list.getChildAt(0), title));
        assertTrue(shows(list.getChildAt(0), "匿名用户"));
        assertFalse(shows(list.getChildAt(0), me.getNick()));
        // The post is absent from the general newest list, so it shows only in the secret circle.
        assertFalse(titles(post("mobile/forum-new.htm", me.getToken(), "page", "1", "pageSize", "100")).contains(title));
    }

    @Test
    public void theEditorRefusesEmptyFieldsBigImagesAndImagesNotUploaded() throws Exception {
        UserVO me = login();
        post("mobile/forum-join.htm", me.getToken(), "cid", "4");
        CommunityEditActivity edit = openEditor(3, 4);
        EditText title = edit.findViewById(R.id.et_edit_title);
        EditText content = edit.findViewById(R.id.et_edit_detail);
        // The checks run title first, then content, each with its own toast.
        tap(edit.findViewById(R.id.tv_right));
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        title.setText("有标题");
        tap(edit.findViewById(R.id.tv_right));
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        content.setText("有内容");

        RecyclerView photos = edit.findViewById(R.id.rlv_edit_photo);
        // 6 * 1024 * 1024 = 6291456 bytes is refused with a toast and adds no tile, so only the
        // picker tile stays.
        pickImage(edit, photos.getChildAt(0), image("big.png", 6 * 1024 * 1024));
        assertEquals("图片大小超过限制，暂不支持上传", ShadowToast.getTextOfLatestToast());
        assertEquals(1, photos.getChildCount());

        // A picture whose upload fails stays waiting, and publishing waits for it.
        pickImage(edit, photos.getChildAt(0), new File(app().getCacheDir(), "gone.png"));
        assertEquals(2, photos.getChildCount());
        tap(edit.findViewById(R.id.tv_right));
        // Publishing is refused while a picture is still waiting; after settle the editor is still
        // open and the user has no posts on the server.
        assertEquals("还有未上传的图片，正在上传...请稍后", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(edit.isFinishing());
        assertEquals(0, post("mobile/my-dynamics.htm", me.getToken(), "page", "1").getAsJsonArray("data").size());
    }

    @Test
    public void postingIntoACommunityNotJoinedShowsTheServersRefusal() throws Exception {
        UserVO me = login();
        CommunityEditActivity edit = openEditor(3, 4);
        ((EditText) edit.findViewById(R.id.et_edit_title)).setText("没加入也想发");
        ((EditText) edit.findViewById(R.id.et_edit_detail)).setText("内容");
        tap(edit.findViewById(R.id.tv_right));
        // The server's refusal shows in an AlertDialog rather than a toast, and the editor stays
        // open with nothing posted.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "请先加入该社区"));
        assertFalse(edit.isFinishing());
        assertEquals(0, post("mobile/my-dynamics.htm", me.getToken(), "page", "1").getAsJsonArray("data").size());
    }

    @Test
    public void repostAPostWithAMessage() throws Exception {
        UserVO me = login();
        // As the post menu of a circle list starts it: the post's tid and title, its circle's id and name.
        Intent intent = new Intent(app(), TransshipmentActivity.class).putExtra("dongId", "502")
                .putExtra("dongName", "新手请教：冷钱包怎么选").putExtra("allType", false).putExtra("id", "1")
                .putExtra("cidName", "比特币圈");
        TransshipmentActivity repost = Robolectric.buildActivity(TransshipmentActivity.class, intent).setup().get();
        assertTrue(shows(repost, "新手请教：冷钱包怎么选"));
        // Publishing with no message is refused with a toast first.
        tap(repost.findViewById(R.id.tv_right));
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) repost.findViewById(R.id.et_edit_detail)).setText("推荐给新人看看");
        tap(repost.findViewById(R.id.tv_right));
        waitFor(() -> ShadowToast.showedToast("发布成功"));
        assertTrue(repost.isFinishing());
        // The newest dynamic is the repost: it carries the circle id from the id extra and, as
        // original_thread's id, the post id from dongId.
        JsonObject mine = post("mobile/my-dynamics.htm", me.getToken(), "page", "1").getAsJsonArray("data").get(0)
                .getAsJsonObject();
        assertEquals(1, mine.get("circle_id").getAsInt());
        assertEquals("推荐给新人看看", mine.get("message").getAsString());
        assertEquals(502, mine.getAsJsonObject("original_thread").get("id").getAsInt());
    }

    // ---- helpers ----

    /** The editor as CommunityEditActivity.toCommunityEditActivity starts it. */
    private static CommunityEditActivity openEditor(int type, int cid) throws Exception {
        // Builds the editor with the type and cid extras, then settles so its first loads finish
        // before the test touches it.
        Intent intent = new Intent(app(), CommunityEditActivity.class).putExtra("type", type).putExtra("cid", cid);
        CommunityEditActivity edit = Robolectric.buildActivity(CommunityEditActivity.class, intent).setup().get();
        settle();
        return edit;
    }

    /** Picks the image through the picker as the user would (tap, the picker opens, its result comes back), and
     * waits while it uploads. */
    private static void pickImage(Activity activity, View button, File image) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(button);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Returns only once no showing dialog has the upload text, so the upload's outcome (a new
        // tile or a toast) is in place.
        waitFor(() -> dialog("上传中...") == null);
    }

    /** The showing dialog that shows the text, or null. */
    private static Dialog dialog(String text) {
        // Dismissed dialogs stay in getShownDialogs, so isShowing filters them out; the first
        // showing match is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Collects the title of each entry in the reply's data array.
     */
    private static List<String> titles(JsonObject reply) {
        List<String> titles = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonArray("data")) {
            titles.add(e.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    /** The post of the community with the title, as the community's list gives it. */
    private static JsonObject moment(UserVO user, int cid, String title) throws IOException {
        // Scans the first page of the community's threads and returns null if no thread has the
        // title.
        for (JsonElement e : post("mobile/forum-threads.htm", user.getToken(), "cid", String.valueOf(cid), "page", "1",
                "pageSie", "100").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
