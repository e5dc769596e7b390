package net.galbemex.syy.quotes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.flashnews.FlashShareActivity;
import net.galbemex.syy.ui.main.FlashNewsFragment;
import net.galbemex.syy.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flash news of the "电报" tab, their votes per device and sharing one, against the replacement server
 * (14 news, newest first, 10 a page). A tall screen, so that the list shows a whole page.
 */
@Config(qualifiers = "w400dp-h2400dp")
public class FlashNewsTest extends ServerTest {
    private static int devices;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Each test is a device of its own: the votes are kept per device. */
    @Before
    public void newDevice() {
        device("flash-device-" + (++devices));
    }

    /** The list, a good vote then a bad one, and sharing an item (logged in, which earns a credit). */
    @Test
    public void flashNews() throws Exception {
        UserVO user = login();
        MainActivity main = home();
        RecyclerView list = newsList(main);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("2025-06-12 16:08", text(list, 0, R.id.tv_time));
        assertEquals("【行情】狗狗币尾盘快速拉升，日内涨幅一度超过百分之五。", text(list, 0, R.id.tv_content));
        assertEquals("利好(19)", text(list, 0, R.id.tv_good_num));
        assertEquals("利空(7)", text(list, 0, R.id.tv_bad_num));

        row(list, 0).findViewById(R.id.rl_good).performClick();
        waitFor(() -> "利好(20)".equals(text(list, 0, R.id.tv_good_num)));
        assertEquals("已看利好", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.rl_bad).performClick();
        waitFor(() -> "利空(8)".equals(text(list, 0, R.id.tv_bad_num)));
        assertEquals("利好(19)", text(list, 0, R.id.tv_good_num));
        assertEquals("已看利空", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(FlashShareActivity.class.getName(), share.getComponent().getClassName());
        grantStorage();
        FlashShareActivity shareScreen = start(FlashShareActivity.class, share).get();
        assertTrue(shows(shareScreen, "狗狗币尾盘快速拉升"));
        assertTrue(shows(shareScreen, "2025-06-12 16:08"));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("QQ", "QQ空间", "微信", "微信朋友圈"), items(board));
        shadowOf(board).clickOnItem(2);
        waitFor(() -> post("mobile/my-credits_list.htm", user.getToken()).getAsJsonObject("data")
                .get("credits").getAsInt() == 1);
        waitFor(shareScreen::isFinishing);
    }

    /** The share goes to a platform whose app isn't installed here: the screen says it failed and closes. */
    @Test
    public void shareFailsWithoutThePlatformsApp() throws Exception {
        grantStorage();
        FlashShareActivity shareScreen = start(FlashShareActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FlashShareActivity.class).putExtra("time", "2025-06-12 08:05").putExtra("content", "快讯")).get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shareScreen.isFinishing());
    }

    /** Pulling up at the end loads the next page, until there is none; pulling down starts again from the first. */
    @Test
    public void pagingAndRefresh() throws Exception {
        RecyclerView list = newsList(home());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        pull(list, -1);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("2025-06-12 09:58", text(list, 10, R.id.tv_time));
        assertEquals("2025-06-12 08:05", text(list, 13, R.id.tv_time));
        pull(list, -1);
        settle();
        assertEquals(14, list.getAdapter().getItemCount());
        pull(list, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("2025-06-12 16:08", text(list, 0, R.id.tv_time));
        pull(list, -1);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
    }

    /** The same vote again takes it back; a vote is the device's own, and the list brings it back to that device. */
    @Test
    public void votesToggleAndBelongToTheDevice() throws Exception {
        RecyclerView list = newsList(home());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("利好(17)", text(list, 4, R.id.tv_good_num));
        row(list, 4).findViewById(R.id.rl_good).performClick();
        waitFor(() -> "利好(18)".equals(text(list, 4, R.id.tv_good_num)));
        assertEquals(color(R.color.text_liver2), textColor(list, 4, R.id.tv_good_num));
        row(list, 4).findViewById(R.id.rl_good).performClick();
        waitFor(() -> "利好(17)".equals(text(list, 4, R.id.tv_good_num)));
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(color(R.color.text_88), textColor(list, 4, R.id.tv_good_num));
        row(list, 4).findViewById(R.id.rl_bad).performClick();
        waitFor(() -> "利空(6)".equals(text(list, 4, R.id.tv_bad_num)));

        RecyclerView again = newsList(home());
        waitFor(() -> again.getAdapter().getItemCount() == 10);
        assertEquals("利空(6)", text(again, 4, R.id.tv_bad_num));
        assertEquals(color(R.color.text_liver2), textColor(again, 4, R.id.tv_bad_num));

        // Another device sees the count, not the vote; its good vote leaves the first device's bad one standing.
        device("flash-device-other-" + devices);
        RecyclerView other = newsList(home());
        waitFor(() -> other.getAdapter().getItemCount() == 10);
        assertEquals("利空(6)", text(other, 4, R.id.tv_bad_num));
        assertEquals(color(R.color.text_88), textColor(other, 4, R.id.tv_bad_num));
        row(other, 4).findViewById(R.id.rl_good).performClick();
        waitFor(() -> "利好(18)".equals(text(other, 4, R.id.tv_good_num)));
        assertEquals("利空(6)", text(other, 4, R.id.tv_bad_num));
    }

    /** Starts a screen as the app does; it is paused after the test, which stops its refresh timer. */
    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    /** The app from its launcher; the permission request of its start is left aside. */
    private MainActivity home() {
        MainActivity main = start(MainActivity.class, null).get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    @After
    public void pauseScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause();
        }
    }

    private static void device(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, id);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens the "电报" tab and gives its list. */
    private static RecyclerView newsList(MainActivity main) throws Exception {
        main.findViewById(R.id.rl_home_telegram).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FlashNewsFragment) {
                assertEquals("电报", ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString());
                return f.getView().findViewById(R.id.recycleView);
            }
        }
        throw new AssertionError("no 电报 tab");
    }

    /** Pulls the list's refresh layout with a finger: up (-1) at the end to load more, down (1) to refresh. */
    private static void pull(RecyclerView list, int direction) {
        ViewGroup layout = (ViewGroup) list.getParent();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x, y + direction * i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + direction * 600, 0));
        // The header or footer closes a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static int textColor(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getCurrentTextColor();
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        return items;
    }
}
