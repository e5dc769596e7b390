package net.galbemex.syy.wallet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.invite.InviteFriendsActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.user.ShareDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends: ShareDetailActivity from the user tab, InviteFriendsActivity, with the share board. */
public class InviteTest extends WalletBase {

    /** From the user tab: the server's invite page with the user's invite code, and "分享" opens the share board,
     * whose platforms aren't installed here. */
    @Test
    public void inviteFromUserTabSharesInvitePage() throws Exception {
        UserVO user = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_home_5).performClick();
        settle();
        Intent share = startedBy(main.findViewById(R.id.ll_share));
        assertEquals(ShareDetailActivity.class.getName(), share.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShareDetailActivity page = Robolectric.buildActivity(ShareDetailActivity.class, share).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.url() + "mobile/my-share-" + user.getUid() + "-1.htm", url);
        assertTrue(get(url).contains("邀请码：<b>" + user.getUid() + "</b>"));

        page.findViewById(R.id.tv_right).performClick();
        assertEquals("分享失败", pickPlatform());
    }

    /** Back within the second before the page is captured for the share board: the capture finds no page and
     * does nothing, and the invite poster is not shared. */
    @Test
    public void backBeforeCaptureDoesNotCrash() throws Exception {
        UserVO user = login();
        Intent intent = new Intent().putExtra("url", server.url() + "mobile/my-share-" + user.getUid() + "-1.htm");
        Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().pause().stop().destroy();
        Robolectric.buildActivity(InviteFriendsActivity.class, intent).setup().get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(showingDialog("分享到"));
    }

    /** InviteFriendsActivity (declared, started by nothing): the poster goes to the share board a second after the
     * screen opens; without a page to invite to the screen closes. */
    @Test
    public void invitePosterOpensShareBoard() throws Exception {
        UserVO user = login();
        Intent intent = new Intent().putExtra("url", server.url() + "mobile/my-share-" + user.getUid() + "-1.htm");
        Robolectric.buildActivity(InviteFriendsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("分享失败", pickPlatform());

        Activity noUrl = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        assertTrue(noUrl.isFinishing());
    }

    /** Picks the first platform of the share board that shows and gives the toast of the outcome. */
    private static String pickPlatform() throws Exception {
        waitFor(() -> showingDialog("分享到") != null);
        ShadowToast.reset();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private static String get(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertNotNull(response.body());
            return response.body().string();
        }
    }
}
