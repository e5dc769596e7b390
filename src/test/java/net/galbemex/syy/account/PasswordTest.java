/*
 * Drives the password screens through Robolectric against the test server from ServerTest, then
 * asks the server directly, so a toast alone never counts as success. Registration moves from the
 * SMS-code screen to the set-password screen by replaying the intent the first screen started. The
 * change screen's result is checked by posting to the change-password endpoint with old and new
 * digests. Passwords are compared as MD5.md5 digests, as the screens are expected to send them.
 * setPassword and smsLogin repeat the server calls of signup and SMS login, and type only sets a
 * field's text.
 */
package net.galbemex.syy.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.login.PwdModifyActivity;
import net.galbemex.syy.ui.login.PwdResetActivity;
import net.galbemex.syy.ui.login.ValidCodeActivity;
import net.galbemex.syy.utils.MD5;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Register a phone with an SMS code and set its password (ValidCodeActivity, PwdModifyActivity); change
 * the password (PwdResetActivity); and their input checks. */
public class PasswordTest extends ServerTest {

    @Test
    public void registersPhoneAndSetsPassword() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // shown before the first check.
        ValidCodeActivity valid = Robolectric.buildActivity(ValidCodeActivity.class,
                new Intent(getApplication(), ValidCodeActivity.class)).setup().get();
        assertTrue(shows(valid, "手机注册"));
        String phone = newPhone();
        type(valid, R.id.et_phone, phone);
        // The countdown view asks the server for a code; there is no real SMS, so the code is read
        // back from the server's record of it.
        click(valid, R.id.tv_count_time);
        waitFor(() -> ShadowToast.showedToast("验证码已发送"));
        type(valid, R.id.et_code, server.lastSmsCode(phone));
        click(valid, R.id.tv_ok);
        // The code screen finishes once the server accepts the code, and the intent it started is
        // left on its shadow for the next step.
        waitFor(valid::isFinishing);

        Intent next = shadowOf(valid).getNextStartedActivity();
        assertEquals(PwdModifyActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed into a fresh PwdModifyActivity, so the extras the code
        // screen put in reach it unchanged.
        PwdModifyActivity modify = Robolectric.buildActivity(PwdModifyActivity.class, next).setup().get();
        assertTrue(shows(modify, "设置密码"));
        type(modify, R.id.et_new_pwd, "abcd1234");
        type(modify, R.id.et_confirm_pwd, "abcd1234");
        click(modify, R.id.tv_ok);
        waitFor(modify::isFinishing);

        // After registration the stored user holds the phone and the MD5 of the password, and
        // is_first is 1. RoleUtils still reports no login, so registering alone does not log in.
        assertTrue(ShadowToast.showedToast("注册成功"));
        UserVO stored = SharePreferenceUtils.getObject("curr_user", UserVO.class);
        assertEquals(phone, stored.getPhone());
        assertEquals(MD5.md5("abcd1234"), stored.getPwd());
        assertEquals(1, SharePreferenceUtils.getIntValue("is_first", 0));
        assertFalse(RoleUtils.isLogin());
        // the account exists with that password: a later SMS login is not new, and the password is known
        JsonObject user = smsLogin(phone);
        // An SMS login for an account that already exists reports is_new_user as 0.
        assertEquals(0, user.get("is_new_user").getAsInt());
        // Old and new digests are both the registered password, so a code of 0 proves the server
        // holds that password without changing it.
        JsonObject change = post("mobile/my-chg_pwd.htm", user.get("token").getAsString(),
                "pwd_set", "1", "pwd", MD5.md5("abcd1234"), "new_pwd", MD5.md5("abcd1234"));
        assertEquals(0, change.get("code").getAsInt());
    }

    @Test
    public void changesPassword() throws Exception {
        UserVO user = login();
        // login gives an account with a token; setPassword then gives it a known old password
        // before the change screen opens.
        setPassword(user.getPhone(), "oldpass123");
        PwdResetActivity reset = Robolectric.buildActivity(PwdResetActivity.class).setup().get();
        assertTrue(shows(reset, "修改密码"));
        type(reset, R.id.et_old_pwd, "oldpass123");
        type(reset, R.id.et_new_pwd, "newpass456");
        type(reset, R.id.et_confirm_pwd, "newpass456");
        click(reset, R.id.tv_ok);
        waitFor(reset::isFinishing);

        assertTrue(ShadowToast.showedToast("密码修改成功"));
        // the old password is no longer the account's, the new one is
        JsonObject withOld = post("mobile/my-chg_pwd.htm", user.getToken(),
                "pwd_set", "1", "pwd", MD5.md5("oldpass123"), "new_pwd", MD5.md5("x"));
        // The old digest is now refused with the wrong-old-password message. The new digest is
        // accepted, and passing it as both old and new leaves it in place.
        assertEquals("原密码错误", withOld.get("message").getAsString());
        JsonObject withNew = post("mobile/my-chg_pwd.htm", user.getToken(),
                "pwd_set", "1", "pwd", MD5.md5("newpass456"), "new_pwd", MD5.md5("newpass456"));
        assertEquals(0, withNew.get("code").getAsInt());
    }

    @Test
    public void validCodeRefusesBadPhoneEmptyAndWrongCode() throws Exception {
        // A ten-digit number is refused by the phone check itself: the field gets an error, and
        // after settle the server has no code recorded for that number.
        ValidCodeActivity valid = Robolectric.buildActivity(ValidCodeActivity.class).setup().get();
        EditText phoneField = valid.findViewById(R.id.et_phone);
        type(valid, R.id.et_phone, "1391234567");
        click(valid, R.id.tv_count_time);
        assertEquals("手机号格式有误", String.valueOf(phoneField.getError()));
        settle();
        assertNull(server.lastSmsCode("1391234567"));

        String phone = newPhone();
        type(valid, R.id.et_phone, phone);
        // With a valid phone but no code typed, OK puts the error on the code field instead of
        // submitting.
        click(valid, R.id.tv_ok);
        assertEquals("请输入验证码", String.valueOf(((EditText) valid.findViewById(R.id.et_code)).getError()));

        click(valid, R.id.tv_count_time);
        waitFor(() -> server.lastSmsCode(phone) != null);
        // The wrong code always differs from whatever the server made: 000000, unless that is the
        // real code, then 111111.
        type(valid, R.id.et_code, server.lastSmsCode(phone).equals("000000") ? "111111" : "000000");
        click(valid, R.id.tv_ok);
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        // A rejected code leaves the screen open and starts no next screen.
        assertFalse(valid.isFinishing());
        assertNull(shadowOf(valid).getNextStartedActivity());
    }

    @Test
    public void setPasswordMustBeAgreedLongEnoughAndMatch() throws Exception {
        // The extras are put in directly, so this screen is tested without the code screen; every
        // case below is expected to be refused by the screen's own checks.
        Intent intent = new Intent(getApplication(), PwdModifyActivity.class)
                .putExtra("phone", newPhone()).putExtra("code", "123456").putExtra("type", 1);
        PwdModifyActivity modify = Robolectric.buildActivity(PwdModifyActivity.class, intent).setup().get();
        // Each row is new password, confirmation and expected toast. abc1234 has 7 characters and
        // the long one has 21, both outside 8 to 20; abcd1234 against abcd12345 gives the mismatch
        // message.
        String[][] refused = {{"abc1234", "abc1234", "请输入长度8~20位的新密码"},
                {"abcdefghij1234567890x", "abcdefghij1234567890x", "请输入长度8~20位的新密码"},
                {"abcd1234", "abcd12345", "两次密码输入不一致"}};
        for (String[] input : refused) {
            // Clearing the toasts first makes getTextOfLatestToast show only this attempt's
            // result.
            ShadowToast.reset();
            type(modify, R.id.et_new_pwd, input[0]);
            type(modify, R.id.et_confirm_pwd, input[1]);
            click(modify, R.id.tv_ok);
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        // The new field still holds abcd1234 from the last row, so the fields now agree. The tap
        // on iv_select is expected to leave the user agreement unaccepted, the only fault left.
        type(modify, R.id.et_confirm_pwd, "abcd1234");
        click(modify, R.id.iv_select);
        click(modify, R.id.tv_ok);
        assertEquals("尚未同意用户协议！", ShadowToast.getTextOfLatestToast());
        // settle runs whatever the tap posted before checking that the screen stayed open.
        settle();
        assertFalse(modify.isFinishing());
    }

    @Test
    public void changeChecksItsFieldsAndTheOldPassword() throws Exception {
        // Only the short and the mismatched cases are repeated here.
        String[][] refused = {{"abc1234", "abc1234", "请输入长度8~20位的新密码"},
                {"abcd1234", "abcd12345", "两次密码输入不一致"}};
        UserVO user = login();
        setPassword(user.getPhone(), "oldpass123");
        PwdResetActivity reset = Robolectric.buildActivity(PwdResetActivity.class).setup().get();
        // With every field empty, the old-password field is flagged first.
        click(reset, R.id.tv_ok);
        assertEquals("请输入原密码", String.valueOf(((EditText) reset.findViewById(R.id.et_old_pwd)).getError()));
        // The old password is filled in so the loop reaches the checks on the new password.
        type(reset, R.id.et_old_pwd, "oldpass123");
        for (String[] input : refused) {
            ShadowToast.reset();
            type(reset, R.id.et_new_pwd, input[0]);
            type(reset, R.id.et_confirm_pwd, input[1]);
            click(reset, R.id.tv_ok);
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed change with a wrong old password passes the local checks, so the refusal
        // comes from the server as a toast and the screen stays open.
        type(reset, R.id.et_old_pwd, "wrongpass1");
        type(reset, R.id.et_new_pwd, "newpass456");
        type(reset, R.id.et_confirm_pwd, "newpass456");
        click(reset, R.id.tv_ok);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
    }

    /** Sets the account's password as a registration with an SMS code does (user-signup). */
    private static void setPassword(String phone, String password) throws IOException {
        // A type 1 code is requested and read from the server. Signup with it sets the MD5
        // password on the phone, which here belongs to an account already logged in.
        post("mobile/user-get_code.htm", "", "mobile", phone, "type", "1");
        post("mobile/user-signup.htm", "", "mobile", phone, "check_code", server.lastSmsCode(phone),
                "password", MD5.md5(password), "client_type", "1", "device_id", "test");
    }

    /** Logs the phone in by SMS code as LoginActivity does; the user of the reply. */
    private static JsonObject smsLogin(String phone) throws IOException {
        post("mobile/user-get_code.htm", "", "mobile", phone, "type", "1");
        JsonObject reply = post("mobile/user-signup_code.htm", "", "mobile", phone,
                "check_code", server.lastSmsCode(phone), "client_type", "1", "device_id", "test");
        // The user object sits two levels down, under data and then data again.
        return reply.getAsJsonObject("data").getAsJsonObject("data");
    }

    /**
     * Sets the text without focusing the field, unlike the type helper of ArticlesTest.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
