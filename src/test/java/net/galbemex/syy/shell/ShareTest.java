/*
 * Opens screens that offer sharing or WeChat actions and checks the dialogs they raise and what
 * their buttons start. The latest dialog is read through ShadowAlertDialog. The first test goes
 * from the article's share button to the share board and checks the toast after the first item is
 * picked. The second test walks three entry points, login, account binding and the main screen's
 * bind prompt, which all end in the prompt held in INSTALL_WECHAT. After a click the main looper
 * is idled where the result is posted, so toasts and started activities exist before the
 * assertions.
 */
package net.galbemex.syy.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.user.UserManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Sharing through ShareUtils and the share board (Umeng stand-in), and the WeChat buttons through the served
 * WeChat SDK: WeChat is not installed here. */
public class ShareTest extends ServerTest {
    /**
     * The same message is expected from all three entry points, so a change to its wording breaks
     * each of them at once.
     */
    private static final String INSTALL_WECHAT = "您尚未安装微信，是否下载安装？";

    @Test
    public void shareBoardHandsTheOutcomeToTheArticlesListener() throws Exception {
        TopicInfoActivity article = Robolectric.buildActivity(TopicInfoActivity.class,
                new Intent(getApplication(), TopicInfoActivity.class).putExtra("id", "101")).setup().get();
        waitFor(() -> shows(article, "比特币全网算力创出新高"));
        // The click on tv_right is what raises the share board read next.
        click(article, R.id.tv_right);

        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", String.valueOf(shadowOf(board).getTitle()));
        // The items are compared in order, because clickOnItem(0) below relies on the first entry.
        assertEquals("[微信, 微信朋友圈, QQ, QQ空间]", Arrays.toString(shadowOf(board).getItems()));
        shadowOf(board).clickOnItem(0);
        // The share outcome reaches the article's listener through the main looper, so its toast
        // exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatButtonsOfferToInstallWeChat() throws Exception {
        // the login screen's WeChat login
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(getApplication(), LoginActivity.class)).setup().get();
        click(login, R.id.iv_weixin);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(INSTALL_WECHAT, String.valueOf(shadowOf(prompt).getMessage()));
        // Accepting the prompt leads to a VIEW intent for the client package, which is the next
        // started activity.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://dldir1.qq.com/weixin/android/weixin666android1300.apk", download.getDataString());

        // the account screen's bind WeChat
        login();
        // The account screen needs the logged-in user from login() and loads its binding state, so
        // the test waits for the unbound label before clicking.
        UserManagerActivity account = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        waitFor(() -> shows(account, "未绑定"));
        click(account, R.id.ll_b_wx);
        assertEquals(INSTALL_WECHAT, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // the main screen's prompt to bind WeChat
        Robolectric.buildActivity(MainActivity.class).setup();
        // The prompt arrives asynchronously and earlier dialogs of this test are still the latest
        // ones, so the wait checks the message as well as that a dialog exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "前去绑定微信号".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the bind prompt leads into the same install prompt as the other two entry
        // points.
        assertEquals(INSTALL_WECHAT, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
