package net.galbemex.syy.shell;

import android.content.Intent;
import android.os.Looper;

import net.galbemex.syy.ServerTest;
import net.galbemex.syy.eventbus.MessageEvent;
import net.galbemex.syy.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** jpush.MyReceiver: the push service's broadcasts (registration, message, notification received and opened,
 * connection) as the system hands them to the app. */
public class PushTest extends ServerTest {
    private final Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void receiverHandlesEachPushAction() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        shadowOf(getApplication()).clearNextStartedActivities();  // its permission request

        push(new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-4711"));
        assertTrue(logged("接收Registration Id : reg-4711"));

        push(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "今日行情提醒"));
        assertTrue(logged("接收到推送下来的自定义消息: 今日行情提醒"));
        assertTrue(events.messages.isEmpty());

        // a notification while the main screen is in front asks its listeners to refresh
        push(notification("cn.jpush.android.intent.NOTIFICATION_RECEIVED"));
        assertTrue(logged("接收到推送下来的通知的ID: 7"));
        assertEquals("[ribaojike, todo]", events.messages.toString());
        // not in front: nothing to refresh
        main.pause();
        push(notification("cn.jpush.android.intent.NOTIFICATION_RECEIVED"));
        assertEquals(2, events.messages.size());

        push(notification("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        assertTrue(logged("用户点击打开了通知"));
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        push(new Intent("cn.jpush.android.intent.CONNECTION")
                .putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        assertTrue(logged("connected state change to true"));
    }

    @Test
    public void openedNotificationWithoutItsKeysShowsTheError() throws Exception {
        push(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 8)
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"3\"}"));
        assertEquals("[MyReceiver] No value for sys_type", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
    }

    /** A notification as the push service hands it over: its id and the extra JSON of the message. */
    private static Intent notification(String action) {
        return new Intent(action)
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.ALERT", "比特币突破新高")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"3\",\"sys_type\":\"1\",\"type_id\":\"501\"}");
    }

    /** Broadcasts to the app as the push service does (the app's package as category) and lets it arrive. */
    private static void push(Intent intent) {
        getApplication().sendBroadcast(intent.addCategory(getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JIGUANG-Example")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Listens to the app's EventBus messages as its screens do. */
    public static class Events {
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            messages.add(event.message);
        }
    }
}
