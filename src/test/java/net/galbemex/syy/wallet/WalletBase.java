package net.galbemex.syy.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the wallet, red-packet, mission and invite tests share: the user's wallet on the server, dialogs, toasts. */
abstract class WalletBase extends ServerTest {

    /** The user as the server keeps it. */
    protected static JsonObject onServer(UserVO user) {
        return server.users.get(user.getUid());
    }

    /** The user's balance on the server, as the app shows it ("1.23"). */
    protected static String balance(UserVO user) {
        return String.format(Locale.US, "%.2f", onServer(user).get("redpack_amount").getAsDouble());
    }

    /** Opens one of the user's packets through the server, as the app's openRedPack does. */
    protected static void openPacket(UserVO user) throws IOException {
        assertEquals(0, post("mobile/user-exchange.htm", user.getToken()).get("code").getAsInt());
    }

    /** Binds an Alipay account as the Alipay sign-in would have (the stand-in here always cancels). */
    protected static void bindAlipay(UserVO user, String account) {
        onServer(user).addProperty("alipay_id", "ali-" + user.getUid());
        onServer(user).addProperty("alipay_account", account);
    }

    /** A showing dialog with the text, or null. */
    protected static Dialog showingDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    protected static Dialog waitForDialog(String text) throws Exception {
        waitFor(() -> showingDialog(text) != null);
        return showingDialog(text);
    }

    /** Clicks the view and waits for the toast that it gives. */
    protected static String toastAfter(View view) throws Exception {
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** Clicks the view and gives the intent of the activity that the click started (null if none). */
    protected static Intent startedBy(View view) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // forget what earlier steps started
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return app.getNextStartedActivity();
    }

    /** The class name of the activity that clicking the view starts. */
    protected static String opens(View view) {
        Intent intent = startedBy(view);
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
