/*
 * Builds two speech screens directly with Robolectric and checks how their voice input behaves
 * when recognition fails. WlbTestActivity is tapped before and after RECORD_AUDIO is granted:
 * without the permission a tap only requests it, with it the tap shows the error toast and the
 * retry hint. SelectPicPopupWindowActivity, opened with type "voice", keeps its idle labels after
 * the tap. It returns whatever was typed into its field as the "result" extra with RESULT_OK.
 */
package net.galbemex.syy.shell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.test.WlbTestActivity;
import net.galbemex.syy.widget.SelectPicPopupWindowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The screens that the manifest declares though nothing starts them, with the iFlytek speech stand-in: no speech
 * service is reachable here. */
public class SpeechTest extends ServerTest {

    @Test
    public void voiceTestScreenReportsNoSpeechService() throws Exception {
        WlbTestActivity test = Robolectric.buildActivity(WlbTestActivity.class).setup().get();
        // The screen shows a dialog about the contacts permission as soon as it starts, before any
        // tap.
        assertEquals("您需要在设置里打开联系人权限",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // without the microphone a tap asks for it first
        click(test, R.id.btn_ok);
        // The first tap produces only a permission request; the missing toast shows that no
        // recognition was attempted.
        assertTrue(Arrays.asList(shadowOf(test).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Granting through the application's shadow makes the next tap pass the permission check
        // and start recognition.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(test, R.id.btn_ok);
        assertEquals("开始录音", text(test, R.id.tv_voice_ok));
        // The toast carries the recognizer's error code in its text, and the hint switches to its
        // retry wording.
        assertEquals("无法连接语音服务(错误码:20001)", ShadowToast.getTextOfLatestToast());
        assertEquals("点击按钮重说", text(test, R.id.tv_voice_hint));
    }

    @Test
    public void voicePanelGetsNoSpeechAndReturnsWhatIsTyped() throws Exception {
        SelectPicPopupWindowActivity panel = Robolectric.buildActivity(SelectPicPopupWindowActivity.class,
                new Intent(getApplication(), SelectPicPopupWindowActivity.class).putExtra("type", "voice")).setup().get();
        // Idling runs whatever the start posted, so the null toast check covers that work too.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("备注", text(panel, R.id.pw_tv_title));
        assertNull(ShadowToast.getTextOfLatestToast());

        // the recognizer reports its error to the panel, which shows nothing of it: no recording starts
        click(panel, R.id.pw_tv_voice);
        assertEquals("点击说话", text(panel, R.id.pw_tv_voice));
        // The field stays empty after the tap, so the result below can only be what the test
        // typed.
        assertEquals("", text(panel, R.id.pw_et_voice));

        ((EditText) panel.findViewById(R.id.pw_et_voice)).setText("明天提醒我看行情");
        click(panel, R.id.pw_tv_ok);
        // pw_tv_ok finishes the panel with RESULT_OK and puts the field's text in the "result"
        // extra.
        assertTrue(panel.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
        assertEquals("明天提醒我看行情", shadowOf(panel).getResultIntent().getStringExtra("result"));
    }
}
