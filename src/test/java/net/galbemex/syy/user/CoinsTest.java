package net.galbemex.syy.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.mine.PublicWebActivity;
import net.galbemex.syy.ui.user.MyShareActivity;
import net.galbemex.syy.ui.user.ShareDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coins (MyShareActivity "我的硬币"): the total, the entries, the invite page and the rules page. */
public class CoinsTest extends UserCentreTest {

    @Test
    public void myCoinsShowTheTotalAndEachEntryAndTheRules() throws Exception {
        UserVO friend = login();
        UserVO me = login();
        // The code sent is my uid, which is what earns me the invite entry.
        post("mobile/user-fill_invite.htm", friend.getToken(), "code", me.getUid());
        post("mobile/flash-share.htm", me.getToken(), "type", "1");

        MyShareActivity coins = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        RecyclerView list = coins.findViewById(R.id.recycleView);
        waitFor(() -> row(list, "邀请好友") != null && row(list, "分享快讯") != null);
        // The total is read from the server rather than fixed in the test, so the share row is
        // derived from it: a total of 15 would give "+5".
        int total = post("mobile/my-credits_list.htm", me.getToken()).getAsJsonObject("data").get("credits").getAsInt();
        // More than 10 means the share added something beyond the invite.
        assertTrue(total > 10);
        assertEquals("" + total, text(root(coins), R.id.tv_sum));
        assertEquals("+10", text(row(list, "邀请好友"), R.id.tv_num));
        assertEquals("+" + (total - 10), text(row(list, "分享快讯"), R.id.tv_num));

        click(root(coins), R.id.tv_right);
        Intent invite = shadowOf(coins).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), invite.getComponent().getClassName());
        // The invite page is built as my-share-<uid>-1.htm under the server's url.
        assertEquals(server.url() + "mobile/my-share-" + me.getUid() + "-1.htm", invite.getStringExtra("url"));

        click(root(coins), R.id.tv_trouble);
        Intent rules = shadowOf(coins).getNextStartedActivity();
        assertEquals(PublicWebActivity.class.getName(), rules.getComponent().getClassName());
        PublicWebActivity page = Robolectric.buildActivity(PublicWebActivity.class, rules).setup().get();
        assertEquals("硬币规则", text(root(page), R.id.tv_title));
        // The shadow WebView only records the loaded url and fetches nothing, so the page text is
        // checked through get().
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.url() + "mobile/my-credits_rule.htm", url);
        assertTrue(get(url).contains("每位用户只能填写一次邀请码"));
    }

    private static String get(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Returns the body as text whatever the status code.
            return response.body().string();
        }
    }
}
