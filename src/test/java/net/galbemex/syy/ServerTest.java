package net.galbemex.syy;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.server.SyyServer;
import net.galbemex.syy.utils.SharePreferenceUtils;

import net.galbemex.syy.rxbus.RxBus;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of the app's jobs: the replacement server runs in-process on a free port of 127.0.0.1 (one
 * for the whole run) and the setting syy.server points the app at it. Each test starts logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static SyyServer server;
    private static int phones;

    @Before
    public void pointAppAtServer() throws IOException {
        if (server == null) {
            server = new SyyServer(SyyServer.dataFile()).start(0);
            System.setProperty("syy.server", server.url());
        }
        App.setUser(null);
    }

    /** What the earlier tests left in static state: screens that they never destroyed stay registered on the
     * event buses, and a ButterKnife click on a view without a window leaves every later click off. */
    @Before
    public void resetStaticState() throws Exception {
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(RxBus.class, "instance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs what the test left on the main looper, such as ButterKnife's re-enabling of clicks (a static flag
     * that would otherwise swallow the next test's first click). */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number that no other test uses. */
    protected static synchronized String newPhone() {
        return String.format("139%08d", ++phones);
    }

    /** Logs a new user in as LoginActivity does (the SMS code through the server), and stores it for the app. */
    protected UserVO login() throws IOException {
        String phone = newPhone();
        post("mobile/user-get_code.htm", "", "mobile", phone, "type", "1");
        JsonObject reply = post("mobile/user-signup_code.htm", "", "mobile", phone,
                "check_code", server.lastSmsCode(phone), "client_type", "1", "device_id", "test");
        UserVO user = server.gson.fromJson(reply.getAsJsonObject("data").get("data"), UserVO.class);
        user.setPhone(phone);
        user.setType(1);
        SharePreferenceUtils.setObject("curr_user", user);
        App.setUser(user);
        return user;
    }

    /** A form POST to the server, as the app sends it (raw token in Authorization). */
    protected static JsonObject post(String path, String token, String... keyValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path).header("Authorization", token)
                .post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (the app's calls answer on io threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Lets the app's pending calls answer: waits until its HTTP client has none running. */
    protected static void settle() throws Exception {
        Field field = RetrofitUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) field.get(RetrofitUtils.getInstance())).dispatcher();
        for (int i = 0; i < 800 && (i < 20 || calls.runningCallsCount() + calls.queuedCallsCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a visible view of the activity shows the text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The list row (a direct child of a RecyclerView) of the activity that shows the text, or null. */
    protected static View rowOf(Activity activity, String text) {
        return rowOf(activity.getWindow().getDecorView(), text);
    }

    protected static View rowOf(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Clicks the view of the activity and lets the main looper run what the click posted. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
