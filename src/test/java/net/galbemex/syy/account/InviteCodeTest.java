/*
 * Drives the invite-code popup through MainActivity against the in-process server. A helper sets
 * the is_first flag, opens the main screen, waits for its HTTP calls, taps the user tab and waits
 * until a popup is showing. The tests then fill in and confirm the popup, and check the toasts,
 * the popup that follows and the server's answer to a repeated code.
 */
package net.galbemex.syy.account;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The invite code popup that the user tab (UserFragment) shows once after a registration. */
public class InviteCodeTest extends ServerTest {

    @Test
    public void entersInviteCode() throws Exception {
        UserVO inviter = login();
        // Two logins in a row: the first user only supplies a uid to use as the code, and the
        // second stays stored and logged in.
        UserVO me = login();
        PopupWindow popup = openUserTabAfterRegistration();
        assertTrue(shows(popup.getContentView(), "填写邀请码"));
        // The default of 1 means a missing value would fail, so reading 0 shows the flag was reset
        // when the popup appeared.
        assertEquals(0, SharePreferenceUtils.getIntValue("is_first", 1));

        ((EditText) popup.getContentView().findViewById(R.id.pup_et)).setText(inviter.getUid());
        popup.getContentView().findViewById(R.id.pup_ok).performClick();
        // Success is detected by a newer popup replacing this one as the latest that Robolectric
        // records.
        waitFor(() -> latestPopup() != popup);
        assertFalse(popup.isShowing());
        assertTrue(shows(latestPopup().getContentView(), "代币+10"));
        // the server took the code: a second one is refused
        JsonObject again = post("mobile/user-fill_invite.htm", me.getToken(), "code", inviter.getUid(), "uid", me.getUid());
        assertEquals("已填写过邀请码", again.get("message").getAsString());
    }

    @Test
    public void refusesEmptyAndUnknownCodes() throws Exception {
        login();
        PopupWindow popup = openUserTabAfterRegistration();
        View content = popup.getContentView();
        content.findViewById(R.id.pup_ok).performClick();
        // No wait is needed: the empty input is rejected at once on the click.
        assertEquals("邀请码不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) content.findViewById(R.id.pup_et)).setText("9");
        content.findViewById(R.id.pup_ok).performClick();
        // An unknown code produces only a toast; the same popup stays open and remains the latest.
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(popup.isShowing());
        assertTrue(latestPopup() == popup);
    }

    /** A tap on the backdrop around the popup closes it. */
    @Test
    public void backdropTapClosesPopup() throws Exception {
        login();
        PopupWindow popup = openUserTabAfterRegistration();
        popup.getContentView().findViewById(R.id.pup_close2).performClick();
        assertFalse(popup.isShowing());
    }

    /** The main screen's user tab, with the flag that PwdModifyActivity leaves after a registration. */
    private static PopupWindow openUserTabAfterRegistration() throws Exception {
        SharePreferenceUtils.saveInt("is_first", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the app's HTTP client is idle before the user tab is tapped.
        settle();
        main.findViewById(R.id.rl_home_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(getApplication()).getLatestPopupWindow();
    }
}
