/*
 * Drives MainActivity through Robolectric with link intents and checks which detail screen it
 * starts and which tab it shows. Each link case builds an intent from main() and takes the intent
 * MainActivity started from its shadow. It hands that intent to open(), which checks the target
 * class and the "id" extra and then starts that screen. The test then waits until the screen shows
 * the expected title. The running-screen cases reuse one ActivityController and deliver intents
 * with newIntent, so they share one queue of started activities, which is read and emptied in
 * order. shown() and color() read the fragment manager and the resources to check the tab switch.
 */
package net.galbemex.syy.shell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.module.community.fragment.CommunityFragment;
import net.galbemex.syy.ui.circle.DongTaiInfoActivity;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.ui.flashnews.FlashNewsMainFragment;
import net.galbemex.syy.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's links: the type/id extras and a VIEW uri with type and id open the article or the moment, at
 * start and while it runs (singleTask: onNewIntent); the index extra switches the tab. */
public class LinksTest extends ServerTest {

    @Test
    public void linksOpenTheArticleOrTheMoment() throws Exception {
        // The link here comes as the extras "type" = "news" and "id" = "101" at launch;
        // getNextStartedActivity pops the intent MainActivity started during setup().
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                main().putExtra("type", "news").putExtra("id", "101")).setup().get();
        // open() both checks the started intent and builds the article screen from it, so the
        // title check below also proves the id reached that screen.
        TopicInfoActivity article = open(TopicInfoActivity.class, shadowOf(main).getNextStartedActivity(), "101");
        waitFor(() -> shows(article, "比特币全网算力创出新高"));

        // In the uri form the type is a number: type=2 leads to the moment screen here and type=1
        // to the article below, while the extras form uses the words "news" and "dongtai".
        main = Robolectric.buildActivity(MainActivity.class,
                main().setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://app.service.example/open?type=2&id=501")))
                .setup().get();
        DongTaiInfoActivity moment = open(DongTaiInfoActivity.class, shadowOf(main).getNextStartedActivity(), "501");
        waitFor(() -> shows(moment, "减半之后行情怎么走"));

        // while the main screen runs, links come in as new intents
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // Without clearing, the next getNextStartedActivity would return that request instead of
        // the screen the link opens.
        shadowOf(getApplication()).clearNextStartedActivities();  // its permission request
        running.newIntent(main().setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://app.service.example/open?type=1&id=101")));
        // The same article is reached by the uri while running, so onNewIntent must read the data
        // uri as the launch path does.
        open(TopicInfoActivity.class, shadowOf(running.get()).getNextStartedActivity(), "101");
        running.newIntent(main().putExtra("type", "dongtai").putExtra("id", "501"));
        open(DongTaiInfoActivity.class, shadowOf(running.get()).getNextStartedActivity(), "501");
        // a link without an id, or of another type, opens nothing
        running.newIntent(main().setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://app.service.example/open?type=2&id=")));
        // Neither this intent nor the one before it may start anything: an empty id and an unknown
        // type 3 are both rejected.
        running.newIntent(main().setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://app.service.example/open?type=3&id=501")));
        // One null check covers both intents above, because the shadow keeps a queue; had either
        // started a screen, this would not be null.
        assertNull(shadowOf(running.get()).getNextStartedActivity());
    }

    @Test
    public void indexExtraSwitchesTheTab() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // settle() lets the default tab's fragment attach and become visible before shown() is
        // asked.
        settle();
        assertTrue(shown(main, FlashNewsMainFragment.class));

        // the mission screen's "go to the community" sends index 1
        controller.newIntent(main().putExtra("index", 1));
        settle();
        assertTrue(shown(main, CommunityFragment.class));
        assertFalse(shown(main, FlashNewsMainFragment.class));
        // Index 1 highlights tv_home_3, not tv_home_2: the label ids do not follow the index. This
        // is why the colors are checked by id.
        assertEquals(color(R.color.tab_text_selected), ((TextView) main.findViewById(R.id.tv_home_3)).getCurrentTextColor());
        assertEquals(color(R.color.tab_text_normal), ((TextView) main.findViewById(R.id.tv_home_1)).getCurrentTextColor());

        // Index 0 must undo the switch: the first tab is visible again, the community fragment is
        // hidden and tv_home_1 is selected again.
        controller.newIntent(main().putExtra("index", 0));
        settle();
        assertTrue(shown(main, FlashNewsMainFragment.class));
        assertFalse(shown(main, CommunityFragment.class));
        assertEquals(color(R.color.tab_text_selected), ((TextView) main.findViewById(R.id.tv_home_1)).getCurrentTextColor());
    }

    /**
     * An explicit intent to MainActivity in the Robolectric application; it is the base that every
     * link and index extra is added to.
     */
    private static Intent main() {
        return new Intent(getApplication(), MainActivity.class);
    }

    /** The started screen is of the type and gets the id; it is started as the system would. */
    private static <T extends Activity> T open(Class<T> type, Intent intent, String id) {
        // getComponent() is null for an implicit intent, so a screen started without an explicit
        // class fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        // The target is built with the very intent MainActivity produced, so it reads the same
        // extras it would in the app.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether the tab's fragment is on screen. */
    private static boolean shown(MainActivity main, Class<? extends Fragment> tab) {
        // Only the first attached fragment of the class counts; when none is attached the result
        // is false, the same as a hidden one.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.isVisible();
            }
        }
        return false;
    }

    private static int color(int id) {
        // Resolves the resource to its ARGB int so it can be compared with getCurrentTextColor().
        return getApplication().getResources().getColor(id);
    }
}
