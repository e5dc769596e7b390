/*
 * Exercises LoginActivity against the in-process server by typing into its fields and clicking,
 * then reading toasts, the stored user and the server's own records. SMS codes are read from the
 * server with lastSmsCode, and each test takes a fresh number from newPhone so codes never
 * collide. The last test stores a token the server never issued and follows the activities the app
 * starts after the server rejects it.
 */
package net.galbemex.syy.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.mine.SettingActivity;
import net.galbemex.syy.ui.user.UserManagerActivity;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and SMS code (LoginActivity), its input checks, and losing the login (HTTP 400). */
public class LoginTest extends ServerTest {

    @Test
    public void logsInWithPhoneAndSmsCode() throws Exception {
        LoginActivity login = openLogin();
        String phone = newPhone();
        type(login, R.id.et_username, phone);
        click(login, R.id.tv_code);
        // The code request answers on an io thread, so the toast appears only after the result
        // reaches the main looper.
        waitFor(() -> ShadowToast.showedToast("验证码已发送"));
        TextView getCode = login.findViewById(R.id.tv_code);
        assertFalse(getCode.isEnabled());
        // While counting down, the button stays disabled and its text ends in s.
        assertTrue(getCode.getText().toString().endsWith("s"));

        type(login, R.id.et_code, server.lastSmsCode(phone));
        click(login, R.id.tv_ok);
        // A successful login is observed as the activity finishing; the stored user, the App state
        // and the preferences are checked after that.
        waitFor(login::isFinishing);

        assertTrue(ShadowToast.showedToast("登录成功"));
        UserVO stored = SharePreferenceUtils.getObject("curr_user", UserVO.class);
        assertEquals(phone, stored.getPhone());
        assertEquals(1, stored.getType());
        assertTrue(RoleUtils.isLogin());
        assertEquals(stored.getUid(), App.getCurrentUser().getUid());
        assertEquals(stored.getToken(), App.getInstance().getToken());
        assertTrue(SPUtils.getInstance().getBoolean("IS_FIRST"));  // a new user: the main screen offers its red packet
        // the server knows the stored token: it answers with this user's own profile
        JsonObject me = post("mobile/my-home_head.htm", stored.getToken());
        assertEquals(0, me.get("code").getAsInt());
        assertEquals(stored.getUid(), me.getAsJsonObject("data").get("uid").getAsString());
    }

    /** The button comes back when the 60 s countdown ends, and a second code request starts the countdown again. */
    @Test
    public void codeCountdownRestartsForASecondRequest() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_username, newPhone());
        TextView getCode = login.findViewById(R.id.tv_code);
        click(login, R.id.tv_code);
        waitFor(() -> !getCode.isEnabled());
        // idleFor advances the main looper's clock by 61 seconds without real waiting, one second
        // past the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // Reset so that the next showedToast check can only match a toast from the second request.
        ShadowToast.reset();
        click(login, R.id.tv_code);
        waitFor(() -> ShadowToast.showedToast("验证码已发送"));
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s"));
    }

    @Test
    public void refusesBadPhoneBadCodeLengthAndWrongCode() throws Exception {
        LoginActivity login = openLogin();
        EditText phoneField = login.findViewById(R.id.et_username);

        click(login, R.id.tv_code);
        // The empty phone check puts its message on the field as an error rather than in a toast.
        assertEquals("请输入手机号", String.valueOf(phoneField.getError()));
        type(login, R.id.et_username, "12345678901");
        click(login, R.id.tv_code);
        assertEquals("手机号格式有误", String.valueOf(phoneField.getError()));
        // settle lets any request the click might have sent finish, so a null from lastSmsCode
        // shows none reached the server.
        settle();
        assertNull(server.lastSmsCode("12345678901"));

        String phone = newPhone();
        type(login, R.id.et_username, phone);
        // Lengths 3 and 7 lie just outside the accepted 4 to 6 range. Each is rejected by a toast
        // shown right after the click, without waiting.
        for (String code : new String[]{"123", "1234567"}) {
            ShadowToast.reset();
            type(login, R.id.et_code, code);
            click(login, R.id.tv_ok);
            assertTrue(ShadowToast.showedToast("请输入长度4~6位的验证码"));
        }

        click(login, R.id.tv_code);
        waitFor(() -> server.lastSmsCode(phone) != null);
        // Picks a code certain to differ from the real one: 000000, unless that is the real code,
        // in which case 111111.
        String wrong = server.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        type(login, R.id.et_code, wrong);
        click(login, R.id.tv_ok);
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(login.isFinishing());
        assertFalse(RoleUtils.isLogin());
    }

    @Test
    public void tokenThatServerDoesNotKnowLogsOut() throws Exception {
        UserVO user = login();
        // The token is replaced in the stored user, so the app sends one the server does not know.
        user.setToken("a-token-from-an-earlier-server-run");
        SharePreferenceUtils.setObject("curr_user", user);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_zhanghao);
        // The activity started by the settings click is built directly from its intent, since
        // Robolectric does not launch it on its own.
        Robolectric.buildActivity(UserManagerActivity.class, shadowOf(settings).getNextStartedActivity()).setup();

        // Waits until the app starts another activity in response to the rejected call.
        waitFor(() -> shadowOf(getApplication()).peekNextStartedActivity() != null);
        Intent toLogin = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Two starts follow in order: the login screen first, then the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RoleUtils.isLogin());
        assertTrue(TextUtils.isEmpty(App.getInstance().getToken()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        // The phone number of the lost login prefills the login field.
        assertEquals(user.getPhone(), ((EditText) login.findViewById(R.id.et_username)).getText().toString());
    }

    private static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(getApplication(), LoginActivity.class)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
