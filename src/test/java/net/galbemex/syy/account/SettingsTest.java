/*
 * Checks the settings and profile screens for a logged-in user, and for one after logout, under
 * Robolectric. Each result is read both from the screen and from what the ServerTest server
 * recorded. Navigation is followed by taking the next started intent from a shadow and replaying
 * it through open, which first checks the target class. Popup menus are driven by pick on the
 * latest popup window. The update test edits the server's shared version data and restores it in a
 * finally block, so later tests see the original.
 */
package net.galbemex.syy.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.mine.AboutActivity;
import net.galbemex.syy.ui.mine.FeedbackSubmitActivity;
import net.galbemex.syy.ui.mine.PersonalDataActivity;
import net.galbemex.syy.ui.mine.SettingActivity;
import net.galbemex.syy.ui.mine.UserModifyActivity;
import net.galbemex.syy.ui.user.UserManagerActivity;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Settings, personal data, account binding info, logout, about, feedback and the update check. */
public class SettingsTest extends ServerTest {

    @Test
    public void settingsShowAccountBindingAboutAndFeedback() throws Exception {
        UserVO user = login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        click(settings, R.id.tv_zhanghao);
        UserManagerActivity account = open(UserManagerActivity.class, shadowOf(settings).getNextStartedActivity());
        // The account screen loads its binding state after setup, so the test waits for the bound
        // label before reading any field.
        waitFor(() -> shows(account, "已绑定"));
        // The phone is masked by keeping its first three characters and those from index 7 on:
        // 13912345678 becomes 139****5678.
        assertEquals(user.getPhone().substring(0, 3) + "****" + user.getPhone().substring(7), text(account, R.id.tv_phone));
        assertEquals("已绑定", text(account, R.id.tv_b_phone));
        assertEquals("未绑定", text(account, R.id.tv_b_wx));
        // Besides the labels, the bound phone shows up in preferences as 1 under
        // login_bind_mobile.
        assertEquals(1, SharePreferenceUtils.getIntValue("login_bind_mobile", 0));

        // The same settings activity is tapped again; each tap queues one started intent, read
        // right after the tap.
        click(settings, R.id.tv_about);
        AboutActivity about = open(AboutActivity.class, shadowOf(settings).getNextStartedActivity());
        assertTrue(shows(about, "当前版本：V1.0"));

        click(settings, R.id.tv_faceback);
        FeedbackSubmitActivity feedback = open(FeedbackSubmitActivity.class, shadowOf(settings).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("行情页希望能加上提醒");
        click(feedback, R.id.tv_feedback_submit);
        waitFor(feedback::isFinishing);
        assertTrue(ShadowToast.showedToast("感谢您的反馈"));
        // The server keeps feedback in arrival order, so the last entry is this submission; it
        // carries the logged-in uid and the typed text.
        JsonObject stored = server.feedback.get(server.feedback.size() - 1);
        assertEquals(user.getUid(), stored.get("uid").getAsString());
        assertEquals("行情页希望能加上提醒", stored.get("content").getAsString());
    }

    @Test
    public void personalDataEditsNickBriefAndGender() throws Exception {
        UserVO user = login();
        // The controller is kept so pause and resume can be driven after each edit; the labels are
        // expected to refresh on resume.
        ActivityController<PersonalDataActivity> controller = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        PersonalDataActivity data = controller.get();
        assertEquals(user.getNick(), text(data, R.id.personal_tv_name));

        click(data, R.id.personal_ll_name);
        // The name row opens UserModifyActivity in nick mode, titled to match; tv_right saves and
        // finishes it.
        UserModifyActivity nick = open(UserModifyActivity.class, shadowOf(data).getNextStartedActivity());
        assertTrue(shows(nick, "修改昵称"));
        ((EditText) nick.findViewById(R.id.et_nick)).setText("币圈小白");
        click(nick, R.id.tv_right);
        waitFor(nick::isFinishing);
        // Under Robolectric a child screen's finish does not resume the parent, so pause then
        // resume is run by hand before the label is read.
        controller.pause().resume();
        assertEquals("币圈小白", text(data, R.id.personal_tv_name));
        // The new nick reaches both the label and App's current user.
        assertEquals("币圈小白", App.getCurrentUser().getNick());

        click(data, R.id.personal_ll_company);
        // The company row opens the same modify screen, this time for the brief in et_brief.
        UserModifyActivity brief = open(UserModifyActivity.class, shadowOf(data).getNextStartedActivity());
        ((EditText) brief.findViewById(R.id.et_brief)).setText("每天看行情");
        click(brief, R.id.tv_right);
        waitFor(brief::isFinishing);
        controller.pause().resume();
        assertTrue(shows(data, "每天看行情"));
        settle();

        click(data, R.id.personal_ll_gender);
        // The gender row opens a popup list; picking the row updates the label once the server
        // replies.
        pick(latestPopup(), "女");
        waitFor(() -> "女".equals(text(data, R.id.personal_tv_gender)));

        // The server's profile holds all three edits, with gender 2 for the female choice, and a
        // fresh screen shows the stored gender.
        JsonObject profile = post("mobile/my-home_head.htm", user.getToken()).getAsJsonObject("data");
        assertEquals("币圈小白", profile.get("nick").getAsString());
        assertEquals("每天看行情", profile.get("signature").getAsString());
        assertEquals(2, profile.get("gender").getAsInt());
        PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        waitFor(() -> "女".equals(text(again, R.id.personal_tv_gender)));
    }

    @Test
    public void personalDataUploadsAvatar() throws Exception {
        UserVO user = login();
        // Both permissions are granted first, so the avatar flow reaches the picker instead of a
        // permission prompt.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        click(data, R.id.personal_ll_head);
        pick(latestPopup(), "本地图册");
        // The local-album row starts the image library's ImageGridActivity.
        Intent picker = shadowOf(data).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());

        // The picker's reply is given by hand as one ImageItem with a real PNG path, sent as
        // RESULT_CODE_ITEMS with the list under EXTRA_RESULT_ITEMS.
        ImageItem image = new ImageItem();
        image.path = smallImage().getAbsolutePath();
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(image);
        shadowOf(data).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images));
        // The upload runs after the result arrives; the stored user's avatar goes from null or
        // empty to the uploaded URL.
        waitFor(() -> {
            String avatar = SharePreferenceUtils.getObject("curr_user", UserVO.class).getAvatar();
            return avatar != null && !avatar.isEmpty();
        });
        String avatar = SharePreferenceUtils.getObject("curr_user", UserVO.class).getAvatar();
        // The URL is under the server's upload path, and the server profile holds the same URL.
        assertTrue(avatar.startsWith(server.url() + "upload/"));
        JsonObject profile = post("mobile/my-home_head.htm", user.getToken()).getAsJsonObject("data");
        assertEquals(avatar, profile.get("avatar").getAsString());
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToLogin() throws Exception {
        UserVO user = login();
        assertTrue(RoleUtils.isLogin());
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        click(data, R.id.btn_logout);

        assertFalse(RoleUtils.isLogin());
        // Logout empties App's token as well as the login state.
        assertTrue(TextUtils.isEmpty(App.getInstance().getToken()));
        // the login screen above a new task of the main screen, which a login finishes back to
        Intent next = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout starts two activities on the application, read in the order started: login first,
        // then main.
        Intent main = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking with the flag checks that CLEAR_TASK is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // logged out, feedback asks for a login first
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_faceback);
        // The feedback row checks the login before starting anything, so no intent is queued.
        assertEquals("此功能需要登录后才能使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
        // the login screen keeps the phone
        LoginActivity login = open(LoginActivity.class, next);
        // The username field of the login screen is filled with the phone of the account just
        // logged out.
        assertEquals(user.getPhone(), text(login, R.id.et_username));
    }

    @Test
    public void updateCheckTellsTheNewestVersion() throws Exception {
        // Storage permissions are granted first, so the check goes on to its server request.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.setting_tv_update);
        // With the server's default version data, the check reports the app as up to date.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject version = server.data.getAsJsonObject("version");
        // The deep copy keeps the original values, so the finally block restores the shared server
        // data even when an assertion fails.
        JsonObject before = version.deepCopy();
        try {
            // Raising versionCode to 2 makes the check offer an update in a dialog titled with the
            // versionName and showing the content.
            version.addProperty("versionCode", 2);
            version.addProperty("versionName", "1.1");
            version.addProperty("content", "新增行情提醒");
            click(settings, R.id.setting_tv_update);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本 1.1", String.valueOf(shadowOf(dialog).getTitle()));
            assertEquals("新增行情提醒", String.valueOf(shadowOf(dialog).getMessage()));
        } finally {
            // The same object is cleared and refilled instead of replaced, because server.data
            // still refers to this instance.
            version.entrySet().clear();
            before.entrySet().forEach(e -> version.add(e.getKey(), e.getValue()));
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // buildActivity builds type whatever the intent names, so the component is checked first
        // to catch a wrong navigation.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the row with the text in a PupWndList popup. */
    private static void pick(PopupWindow popup, String row) {
        // Idling first lets the popup's RecyclerView lay out its rows before the search; idling
        // after the tap runs what the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerView);
        // Only laid-out children are searched; a row that is not laid out is not found and ends in
        // the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (shows(child, row)) {
                child.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    private static PopupWindow latestPopup() {
        // The application shadow gives the most recent popup window shown anywhere in the app.
        return shadowOf(getApplication()).getLatestPopupWindow();
    }

    /** A small PNG in the app's cache, as the picker would return it. */
    private static File smallImage() throws Exception {
        // Writes a real 4 by 4 RGB PNG with the JVM's ImageIO into the cache directory, replacing
        // the file on each call.
        File file = new File(getApplication().getCacheDir(), "avatar.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }
}
