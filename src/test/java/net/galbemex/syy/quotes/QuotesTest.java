/*
 * Robolectric tests that drive the app's quotation screens against the server that ServerTest
 * provides, and check what those screens show against what that server answers. Each test logs in
 * through login() where it needs a user, seeds data with post calls, starts activities through
 * start(), and uses waitFor or settle until the asynchronous loads have landed before it asserts.
 * Helpers reach pages through child fragment managers, read RecyclerView rows by adapter position,
 * and imitate a finger with MotionEvents while advancing the main looper. Every controller that
 * start() builds is kept in screens so that pauseScreens can pause it after the test.
 */
package net.galbemex.syy.quotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.CoinVO;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.ui.flashnews.FlashNewsMainFragment;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.main.QuotationFragment;
import net.galbemex.syy.ui.quotation.ChannelListActivity;
import net.galbemex.syy.ui.quotation.ChannelSearchListActivity;
import net.galbemex.syy.ui.quotation.ChartActivity;
import net.galbemex.syy.ui.quotation.CoinAndPlatFragment;
import net.galbemex.syy.ui.quotation.CoinChartActivity;
import net.galbemex.syy.ui.quotation.CoinEditListActivity;
import net.galbemex.syy.ui.quotation.CoinListFragment;
import net.galbemex.syy.ui.quotation.CoinListSearchActivity;
import net.galbemex.syy.ui.quotation.IndexListActivity;
import net.galbemex.syy.utils.SharePreferenceUtils;

import org.junit.After;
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
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coin quotations on the home tab, a coin's detail and chart, the watchlist and the channels,
 * against the replacement server. A tall screen, so that the lists show all their rows.
 */
@Config(qualifiers = "w400dp-h1600dp")
public class QuotesTest extends ServerTest {
    /**
     * Controllers built by start() during the current test, in the order they were started. JUnit
     * makes a new test instance for each test method, so this list begins empty for each test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The global index header, the channels by coin and by platform, their lists and the watchlist. */
    @Test
    public void browseQuotations() throws Exception {
        // The returned user's token authorises the server calls below, and the app itself is
        // logged in as that user.
        UserVO user = login();
        // Puts Polaris's ETH on the server watchlist before the home screen loads, so the 自选 page
        // has exactly one row, checked below as "Polaris 以太坊" and as the stored key
        // polaris_ethusdt.
        post("mobile/market-add_trading.htm", user.getToken(), "m", "Polaris", "key", "ETH");
        MainActivity main = home().get();
        QuotationFragment quotation = quotation(main);
        // Expected prices are read from the same server data the header shows, with an empty
        // token, rather than written in as fixed numbers.
        JsonObject index = post("mobile/market-global_index.htm", "").getAsJsonObject("data");
        String btc = index.getAsJsonObject("BTC").get("cnyPrice").getAsString();
        // The header fills in asynchronously. The ETH price below is read without a wait because
        // it is expected to arrive with the BTC price.
        waitFor(() -> btc.equals(text(quotation.getView(), R.id.tv_btc_1)));
        String eth = index.getAsJsonObject("ETH").get("usdPrice").getAsString();
        // USD prices carry a "$" prefix, while the CNY price above is compared as the bare server
        // string.
        assertEquals("$" + eth, text(quotation.getView(), R.id.tv_eth_2));

        // Type 1 is the page of coin channels.
        CoinAndPlatFragment coins = page(quotation, 1);
        // Six titles: 自选 plus five coins. At least two lists are required because children() skips
        // pages whose views the pager has not built yet, and index 0 is 自选 while index 1 is BTC.
        waitFor(() -> titles(coins).size() == 6 && lists(coins).size() >= 2);
        assertEquals(Arrays.asList("自选", "BTC", "ETH", "BCH", "LTC", "EOS"), titles(coins));
        RecyclerView btcList = recycler(lists(coins).get(1).getView(), R.id.recycleView);
        // The BTC channel lists one row per market, four here, in the order the names below give.
        waitFor(() -> btcList.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Aurora 比特币", "Polaris 比特币", "Meridian 比特币", "Zenith 比特币"),
                texts(btcList, R.id.tv_name));
        // On the coin page the CNY price and the 24h change of the first market come straight from
        // the row.
        assertEquals("446400.0", texts(btcList, R.id.tv_cny).get(0));
        assertEquals("+1.74%", texts(btcList, R.id.tv_changeRate24H).get(0));
        // After lists() sorts by the order argument, index 0 is the 自选 channel.
        View mine = lists(coins).get(0).getView();
        waitFor(() -> texts(recycler(mine, R.id.recycleView), R.id.tv_name).equals(Arrays.asList("Polaris 以太坊")));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_zx).getVisibility());
        // The app mirrors the watchlist in shared preferences as comma-wrapped keys, so one key
        // gives ",polaris_ethusdt,".
        assertEquals(",polaris_ethusdt,", SharePreferenceUtils.getStringValue("zx_list"));

        // Type 0 is the page of platform channels, whose titles are the platform names.
        CoinAndPlatFragment markets = page(quotation, 0);
        waitFor(() -> titles(markets).size() == 4 && lists(markets).size() >= 2);
        assertEquals(Arrays.asList("自选", "极光", "北辰", "子午"), titles(markets));
        RecyclerView aurora = recycler(lists(markets).get(1).getView(), R.id.recycleView);
        waitFor(() -> aurora.getAdapter().getItemCount() == 8);
        assertEquals("BTC 比特币", texts(aurora, R.id.tv_name).get(0));

        // A row opens the coin's screen; the BTC index opens the list of its markets.
        row(btcList, 0).performClick();
        // Robolectric only records the intent a click starts, and getNextStartedActivity takes it
        // off the queue, so the test inspects the intent instead of a running screen.
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(CoinChartActivity.class.getName(), chart.getComponent().getClassName());
        // The coin travels as a serialized CoinVO whose key joins platform and pair in lower case.
        assertEquals("aurora_btcusdt", ((CoinVO) chart.getSerializableExtra("CoinVO")).getKey());
        quotation.getView().findViewById(R.id.ll_btc).performClick();
        // The recorded intent is started for real so that the index screen's own loads can be
        // checked.
        IndexListActivity btcIndex = start(IndexListActivity.class, shadowOf(main).getNextStartedActivity()).get();
        View screen = btcIndex.getWindow().getDecorView();
        // The title joins the coin and its market count, here BTC and 4.
        assertEquals("BTC(4)", text(screen, R.id.tv_title));
        waitFor(() -> texts(recycler(screen, R.id.recycleView), R.id.tv_form)
                .equals(Arrays.asList("极光", "北辰", "子午", "天顶")));
    }

    /** After a swipe to the platforms page, a pull refreshes that page: its watchlist shows a coin added since. */
    @Test
    public void pullRefreshesThePageOnScreen() throws Exception {
        UserVO user = login();
        QuotationFragment quotation = quotation(home().get());
        CoinAndPlatFragment markets = page(quotation, 0);
        waitFor(() -> lists(markets).size() >= 2);
        // The platforms are the second page; the swipe's scroll runs out before the finger comes down again.
        ((ViewPager) quotation.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        // On the platforms page the first list is again the 自选 channel, still empty because
        // nothing has been added yet.
        RecyclerView mine = recycler(lists(markets).get(0).getView(), R.id.recycleView);
        assertEquals(0, mine.getAdapter().getItemCount());

        // The coin is added only after the page has loaded, so only the pull refresh can bring it
        // in.
        post("mobile/market-add_trading.htm", user.getToken(), "m", "Polaris", "key", "ETH");
        pull(quotation.getView().findViewById(R.id.refreshLayout1));
        settle();
        // Rows on the platforms page show the coin name, not the platform, hence "ETH 以太坊" where
        // the coin page showed "Polaris 以太坊".
        assertEquals(Arrays.asList("ETH 以太坊"), texts(mine, R.id.tv_name));
    }

    /** Logged out, the watchlist stays empty and its buttons and the channel button lead to the login. */
    @Test
    public void watchlistAndChannelsNeedLogin() throws Exception {
        // No login here, so the app runs logged out.
        MainActivity main = home().get();
        QuotationFragment quotation = quotation(main);
        CoinAndPlatFragment coins = page(quotation, 1);
        waitFor(() -> titles(coins).size() == 6 && lists(coins).size() >= 2);
        View mine = lists(coins).get(0).getView();
        RecyclerView btcList = recycler(lists(coins).get(1).getView(), R.id.recycleView);
        waitFor(() -> btcList.getAdapter().getItemCount() == 4);
        // Logged out, the 自选 list has no rows even after the BTC list has loaded.
        assertEquals(0, recycler(mine, R.id.recycleView).getAdapter().getItemCount());

        // The add button of the empty watchlist leads straight to the login screen.
        mine.findViewById(R.id.tv_zx_add).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        // These buttons take one click a frame.
        shadowOf(Looper.getMainLooper()).idle();
        mine.findViewById(R.id.tv_zx_edit).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        // The channel button asks first with a dialog; only its positive button leads on to the
        // login screen, after the looper has run.
        coins.getView().findViewById(R.id.chance_add).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此功能需要登录才可以使用", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    /** A coin's detail, brief, chart and related articles; the full chart. */
    @Test
    public void coinDetailAndChart() throws Exception {
        UserVO user = login();
        // Market 0 of the BTC channel is the first market row, which the name below shows to be
        // Aurora.
        CoinChartActivity coin = start(CoinChartActivity.class, chartIntent(user.getToken(), "BTC", 0)).get();
        View screen = coin.getWindow().getDecorView();
        // The detail fields arrive in a separate load after the coin from the intent has been
        // shown, so the test waits for the Chinese name first.
        waitFor(() -> "比特币".equals(text(screen, R.id.tv_detail_chinnse)));
        assertEquals("Aurora 比特币", text(screen, R.id.tv_chart_name));
        assertEquals("BTC/USDT", text(screen, R.id.tv_chart_enname));
        assertEquals("446400.0", text(screen, R.id.tv_cny_price));
        assertEquals("+1.74%", text(screen, R.id.tv_changeRate24H));
        // The detail shows the number of markets, 4, and the coin's rank, 1.
        assertEquals("4", text(screen, R.id.tv_detail_market));
        assertEquals("1", text(screen, R.id.tv_detail_rank));
        assertEquals("2009-01-03", text(screen, R.id.tv_detail_time));
        assertTrue(text(screen, R.id.tv_jj2).startsWith("比特币是最早出现的去中心化数字货币"));
        // a brief of more than three lines shows three and 展开, which shows it all and 收起
        waitFor(() -> screen.findViewById(R.id.tv_show).getVisibility() == View.VISIBLE);
        // Collapsed, tv_jj1 shows the shortened brief and tv_jj2, which holds the whole text, is
        // gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_jj1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_jj2).getVisibility());
        assertEquals("展开", text(screen, R.id.tv_show));
        screen.findViewById(R.id.tv_show).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_jj2).getVisibility());
        assertEquals("收起", text(screen, R.id.tv_show));
        LineChart chart = screen.findViewById(R.id.linechart);
        // The chart's data is loaded asynchronously; the series has 13 points on both this chart
        // and the full-screen one.
        waitFor(() -> chart.getData() != null);
        assertEquals(13, chart.getData().getEntryCount());
        // Related articles are fetched straight from the server by tag, so the count, first title
        // and id are compared with live data.
        JsonArray related = post("mobile/community-get_relate.htm", "", "tag", "BTC").getAsJsonArray("data");
        RecyclerView articles = recycler(screen, R.id.recycleView);
        waitFor(() -> articles.getAdapter().getItemCount() == related.size());
        assertEquals(related.get(0).getAsJsonObject().get("title").getAsString(), texts(articles, R.id.tv_name).get(0));
        row(articles, 0).performClick();
        Intent article = shadowOf(coin).getNextStartedActivity();
        assertEquals(TopicInfoActivity.class.getName(), article.getComponent().getClassName());
        // The article screen gets the article id as the string extra "id".
        assertEquals(related.get(0).getAsJsonObject().get("id").getAsString(), article.getStringExtra("id"));

        // The scale icon opens the chart full screen.
        screen.findViewById(R.id.iv_scale).performClick();
        Intent full = shadowOf(coin).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), full.getComponent().getClassName());
        LineChart big = start(ChartActivity.class, full).get().findViewById(R.id.linechart);
        waitFor(() -> big.getData() != null);
        assertEquals(13, big.getData().getEntryCount());
    }

    /** Without a coin the detail screen says so and closes. */
    @Test
    public void coinDetailNeedsACoin() {
        // The intent carries no CoinVO extra at all.
        CoinChartActivity coin = start(CoinChartActivity.class, new Intent(app(), CoinChartActivity.class)).get();
        assertEquals("缺少必要参数", ShadowToast.getTextOfLatestToast());
        // The activity has finished itself during setup, after showing the toast above.
        assertTrue(coin.isFinishing());
    }

    /** Search coins, add and remove them; then edit the watchlist: delete, reorder, save. */
    @Test
    public void editWatchlist() throws Exception {
        UserVO user = login();
        View search = start(CoinListSearchActivity.class, new Intent(app(), CoinListSearchActivity.class)).get()
                .getWindow().getDecorView();
        assertEquals("添加自选", text(search, R.id.tv_title));
        // type() focuses the box the way a tap would before setting its text.
        type(search.findViewById(R.id.et_search), "以太坊");
        search.findViewById(R.id.tv_r_search).performClick();
        RecyclerView rows = recycler(search, R.id.recycleView);
        // Searching 以太坊 finds ETH on all four platforms, each row naming its platform in tv_show.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("ETH 以太坊 USDT", texts(rows, R.id.tv_name).get(0));
        assertEquals(Arrays.asList("所属平台：Aurora", "所属平台：Polaris", "所属平台：Meridian", "所属平台：Zenith"),
                texts(rows, R.id.tv_show));
        // Adds Polaris, Aurora and Zenith in that order, leaving Meridian out. The toast record is
        // cleared each time so that waitFor sees the toast of this click, not the previous one's.
        for (int i : new int[]{1, 0, 3}) {
            ShadowToast.reset();
            // In search rows, tv_changeRate24H is the add or remove button, and its text shows
            // which action it takes next.
            row(rows, i).findViewById(R.id.tv_changeRate24H).performClick();
            waitFor(() -> "已加入自选".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Rows 0, 1 and 3 now offer removal, while row 2, Meridian, still offers to add.
        assertEquals(Arrays.asList("移除自选", "移除自选", "加入自选", "移除自选"), texts(rows, R.id.tv_changeRate24H));
        row(rows, 0).findViewById(R.id.tv_changeRate24H).performClick();
        waitFor(() -> "已移除自选".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加入自选", texts(rows, R.id.tv_changeRate24H).get(0));
        // With Aurora removed, the server keeps the other two in the order they were added.
        assertEquals(Arrays.asList("polaris_ethusdt", "zenith_ethusdt"), watchlist(user));

        // Aurora's BTC is added on the server directly, which makes three entries for the edit
        // screen.
        post("mobile/market-add_trading.htm", user.getToken(), "m", "Aurora", "key", "BTC");
        // The key extra "自选" picks the watchlist for editing.
        CoinEditListActivity edit = start(CoinEditListActivity.class,
                new Intent(app(), CoinEditListActivity.class).putExtra("key", "自选")).get();
        View screen = edit.getWindow().getDecorView();
        RecyclerView mine = recycler(screen, R.id.recycleView);
        waitFor(() -> mine.getAdapter().getItemCount() == 3);
        assertTrue(screen.findViewById(R.id.tv_right).isEnabled());
        // Row 1 is zenith_ethusdt; its delete icon asks for confirmation naming the key.
        row(mine, 1).findViewById(R.id.iv_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认是否删除zenith_ethusdt", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Arrays.asList("ETH 以太坊 USDT", "BTC 比特币 USDT"), texts(mine, R.id.tv_name));
        // Drags the ETH row by its handle over the BTC row, which swaps them.
        drag(mine, row(mine, 0).findViewById(R.id.iv_drag), 0, 1);
        assertEquals(Arrays.asList("BTC 比特币 USDT", "ETH 以太坊 USDT"), texts(mine, R.id.tv_name));
        screen.findViewById(R.id.tv_right).performClick();
        // Saving closes the screen once the server has answered; the toast and the stored order
        // are checked only after that.
        waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("aurora_btcusdt", "polaris_ethusdt"), watchlist(user));
        // The preference mirror follows the saved order, comma-wrapped.
        assertEquals(",aurora_btcusdt,polaris_ethusdt,", SharePreferenceUtils.getStringValue("zx_list"));
    }

    /** On a coin's screen, its button puts the coin on the watchlist, and, opened again, takes it off. */
    @Test
    public void coinScreenTogglesWatchlist() throws Exception {
        UserVO user = login();
        // Market 1 of the LTC channel is Polaris, as the key checked below shows.
        Intent ltc = chartIntent(user.getToken(), "LTC", 1);
        // On the coin screen tv_right is the watchlist toggle, and its text names the action it
        // will take.
        TextView toggle = start(CoinChartActivity.class, ltc).get().findViewById(R.id.tv_right);
        assertEquals("加入自选", toggle.getText().toString());
        toggle.performClick();
        waitFor(() -> "移除自选".equals(toggle.getText().toString()));
        assertEquals("已加入自选", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("polaris_ltcusdt"), watchlist(user));

        // A fresh intent and a new screen, so the toggle's first state must come from the
        // watchlist the server now holds.
        ltc = chartIntent(user.getToken(), "LTC", 1);
        TextView again = start(CoinChartActivity.class, ltc).get().findViewById(R.id.tv_right);
        assertEquals("移除自选", again.getText().toString());
        again.performClick();
        waitFor(() -> "加入自选".equals(again.getText().toString()));
        assertEquals("已移除自选", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), watchlist(user));
    }

    /** An empty search key sends nothing (at the start, or on Enter): the rows found before stay. */
    @Test
    public void emptySearchKeySendsNothing() throws Exception {
        login();
        View search = start(CoinListSearchActivity.class, new Intent(app(), CoinListSearchActivity.class)).get()
                .getWindow().getDecorView();
        RecyclerView rows = recycler(search, R.id.recycleView);
        EditText key = search.findViewById(R.id.et_search);
        // Lets any load on opening run; with no key typed, none should fill the list or show the
        // empty notice.
        settle();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.tv_notext).getVisibility());
        type(key, "doge");
        search.findViewById(R.id.tv_r_search).performClick();
        // The key "doge" finds two rows on the server.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Clearing the box hides the search button, so Enter is the only way left to search.
        type(key, "");
        assertEquals(View.GONE, search.findViewById(R.id.tv_r_search).getVisibility());
        // Enter on the empty box must not send a search, so the two rows from before remain.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(Arrays.asList("DOGE 狗狗币 USDT", "DOGE 狗狗币 USDT"), texts(rows, R.id.tv_name));

        // A key that matches nothing empties the list and shows tv_notext.
        type(key, "没有这种币");
        search.findViewById(R.id.tv_r_search).performClick();
        waitFor(() -> search.findViewById(R.id.tv_notext).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** Move channels between the two lists, add one by search, reorder, save; the quotation page follows. */
    @Test
    public void manageChannels() throws Exception {
        UserVO user = login();
        // The controller is kept so the home screen can be paused and resumed at the end.
        ActivityController<MainActivity> home = home();
        QuotationFragment quotation = quotation(home.get());
        CoinAndPlatFragment coins = page(quotation, 1);
        waitFor(() -> titles(coins).size() == 6);
        // Logged in, the channel button opens the channel list directly, with no dialog.
        coins.getView().findViewById(R.id.chance_add).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), open.getComponent().getClassName());
        ChannelListActivity channels = start(ChannelListActivity.class, open).get();
        View screen = channels.getWindow().getDecorView();
        // taken holds the chosen channels, while more holds the others; the first entry of more is
        // the 搜索 entry, which opens a search.
        RecyclerView taken = recycler(screen, R.id.recycleView);
        RecyclerView more = recycler(screen, R.id.recycleView1);
        waitFor(() -> taken.getAdapter().getItemCount() == 6 && more.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("搜索", "+XRP", "+ETC", "+DOGE"), texts(more, R.id.tv_channel));

        // Tapping +XRP moves it to the end of taken: 自选, BTC, ETH, BCH, LTC, EOS, XRP.
        row(more, 1).performClick();
        // The icon on taken row 4, LTC, removes it, and it reappears at the end of more as +LTC.
        row(taken, 4).findViewById(R.id.iv_channel).performClick();
        assertEquals(Arrays.asList("自选", "BTC", "ETH", "BCH", "EOS", "XRP"), texts(taken, R.id.tv_channel));
        assertEquals(Arrays.asList("搜索", "+ETC", "+DOGE", "+LTC"), texts(more, R.id.tv_channel));

        // The 搜索 entry opens the channel search screen.
        row(more, 0).performClick();
        Intent find = shadowOf(channels).getNextStartedActivity();
        ChannelSearchListActivity search = start(ChannelSearchListActivity.class, find).get();
        View searchScreen = search.getWindow().getDecorView();
        RecyclerView found = recycler(searchScreen, R.id.recycleView);
        // Before any key is typed, the search screen lists eight channels.
        waitFor(() -> found.getAdapter().getItemCount() == 8);
        type(searchScreen.findViewById(R.id.et_search), "狗");
        searchScreen.findViewById(R.id.tv_r_search).performClick();
        waitFor(() -> texts(found, R.id.tv_channel).equals(Arrays.asList("DOGE")));
        // Picking a result finishes the search screen with a result intent.
        row(found, 0).performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not deliver results between screens, so the search's result intent is
        // handed to the channel list with the intent that started the search.
        shadowOf(channels).receiveResult(find, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The chosen channel is appended as the seventh channel, index 6.
        assertEquals("DOGE", texts(taken, R.id.tv_channel).get(6));

        // In the second row of three, XRP goes to the front.
        drag(taken, row(taken, 5), 5, 3);
        // From 自选, BTC, ETH, BCH, EOS, XRP, DOGE, moving XRP from 5 to 3 gives this order.
        List<String> order = Arrays.asList("自选", "BTC", "ETH", "XRP", "BCH", "EOS", "DOGE");
        assertEquals(order, texts(taken, R.id.tv_channel));
        screen.findViewById(R.id.tv_right).performClick();
        waitFor(channels::isFinishing);
        // Type "1" reads the server's coin channels, which must match the saved order.
        assertEquals(order, channels(user, "1"));

        // Back on the home tab, the coin page is built again with the new channels.
        home.pause().resume();
        // The page must be a new fragment instance, not the old one, and it must show all seven
        // titles.
        waitFor(() -> page(quotation, 1) != coins && titles(page(quotation, 1)).size() == 7);
        assertEquals(order, titles(page(quotation, 1)));
    }

    /** The first channel (自选) has no delete button, can't be dragged, and nothing can take its place. */
    @Test
    public void firstChannelStaysFirst() throws Exception {
        UserVO user = login();
        // Type 0 opens the list of platform channels.
        ChannelListActivity channels = start(ChannelListActivity.class,
                new Intent(app(), ChannelListActivity.class).putExtra("type", 0)).get();
        View screen = channels.getWindow().getDecorView();
        RecyclerView taken = recycler(screen, R.id.recycleView);
        waitFor(() -> taken.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("自选", "极光", "北辰", "子午"), texts(taken, R.id.tv_channel));
        // The first row has no remove icon, while the other rows have one.
        assertEquals(View.GONE, row(taken, 0).findViewById(R.id.iv_channel).getVisibility());
        assertEquals(View.VISIBLE, row(taken, 1).findViewById(R.id.iv_channel).getVisibility());
        // Dragging 自选 down, and then dragging row 1 up over it, both leave the order unchanged.
        drag(taken, row(taken, 0), 0, 1);
        drag(taken, row(taken, 1), 1, 0);
        assertEquals(Arrays.asList("自选", "极光", "北辰", "子午"), texts(taken, R.id.tv_channel));
        // A move between two other rows still works: 极光 and 北辰 swap.
        drag(taken, row(taken, 2), 2, 1);
        assertEquals(Arrays.asList("自选", "北辰", "极光", "子午"), texts(taken, R.id.tv_channel));
        screen.findViewById(R.id.tv_right).performClick();
        waitFor(channels::isFinishing);
        // Type "0" reads the saved platform channels back from the server.
        assertEquals(Arrays.asList("自选", "北辰", "极光", "子午"), channels(user, "0"));
    }

    /** Starts a screen as the app does; it is paused after the test, which stops its refresh timer. */
    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // first loads are already under way on return.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    /** The app from its launcher; the permission request of its start is left aside. */
    private ActivityController<MainActivity> home() {
        // A null intent makes Robolectric build a default one for the activity.
        ActivityController<MainActivity> home = start(MainActivity.class, null);
        // Drains every intent the start-up recorded, so that later getNextStartedActivity calls
        // see only intents that the test's own clicks started.
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            continue;
        }
        return home;
    }

    /**
     * Pauses each started screen after the test.
     */
    @After
    public void pauseScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause();
        }
    }

    /** The home tab's quotation page (its title 行情). */
    private static QuotationFragment quotation(MainActivity main) throws Exception {
        // The first fragment of the main activity is expected to be the home tab; any other type
        // fails the cast.
        FlashNewsMainFragment home = (FlashNewsMainFragment) main.getSupportFragmentManager().getFragments().get(0);
        // This title switches the home tab to its quotation page.
        home.getView().findViewById(R.id.tv_title_customer).performClick();
        // Waits until exactly one quotation page has a view and that page has built at least one
        // CoinAndPlatFragment.
        waitFor(() -> children(home, QuotationFragment.class).size() == 1
                && !children(children(home, QuotationFragment.class).get(0), CoinAndPlatFragment.class).isEmpty());
        return children(home, QuotationFragment.class).get(0);
    }

    /** The quotation page's part of the type (1 coins, 0 platforms). */
    private static CoinAndPlatFragment page(QuotationFragment quotation, int type) {
        // Only pages with views are seen, and isAdded also leaves out pages already removed. The
        // result is null when no page of that type is present.
        for (CoinAndPlatFragment page : children(quotation, CoinAndPlatFragment.class)) {
            if (page.getArguments().getInt("type") == type && page.isAdded()) {
                return page;
            }
        }
        return null;
    }

    /**
     * The tab titles come from the ry_view_title strip.
     */
    private static List<String> titles(CoinAndPlatFragment page) {
        return texts(recycler(page.getView(), R.id.ry_view_title), R.id.item_tv);
    }

    /** The channel pages that the pager holds, in the order of their titles. */
    private static List<CoinListFragment> lists(CoinAndPlatFragment page) {
        // The pager can hold its pages in any order, so they are sorted by their "order" argument
        // to line up with the titles.
        List<CoinListFragment> lists = children(page, CoinListFragment.class);
        lists.sort((a, b) -> a.getArguments().getInt("order") - b.getArguments().getInt("order"));
        return lists;
    }

    /**
     * Fragments whose views are not built are left out, so pages the pager has not yet created do
     * not count.
     */
    private static <T extends Fragment> List<T> children(Fragment parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                found.add(type.cast(f));
            }
        }
        return found;
    }

    /** As CoinListFragment opens a coin: a row of the coin's channel (the market-th, as the user sees it), its key. */
    private static Intent chartIntent(String token, String show, int market) throws Exception {
        // Asks the server for the channel's rows with an empty search word and takes the market-th
        // row.
        JsonElement row = post("mobile/market-coins_val.htm", token, "key", show, "kw", "")
                .getAsJsonArray("data").get(market);
        // server.gson turns the JSON row into the CoinVO that the screen expects in its extra.
        return new Intent(app(), CoinChartActivity.class)
                .putExtra("CoinVO", server.gson.fromJson(row, CoinVO.class)).putExtra("key", show);
    }

    /**
     * The server's watchlist keys, in the order the server returns them.
     */
    private static List<String> watchlist(UserVO user) throws Exception {
        List<String> keys = new ArrayList<>();
        for (JsonElement e : post("mobile/market-optional.htm", user.getToken()).getAsJsonArray("data")) {
            keys.add(e.getAsJsonObject().get("key").getAsString());
        }
        return keys;
    }

    /**
     * Channel names of the type, "0" for platforms and "1" for coins, in the saved order.
     */
    private static List<String> channels(UserVO user, String type) throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement e : post("mobile/market-channels.htm", user.getToken(), "type", type).getAsJsonArray("data")) {
            names.add(e.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen that the activity started last. */
    private static String started(Activity activity) {
        // Takes the next recorded intent off the queue, so two calls see two different starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent without a component is returned as its toString, so a failed assertion shows
        // what was started instead.
        return intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName();
    }

    /** Types into a search box that the user tapped first (Robolectric keeps the activity's focus itself). */
    private static void type(EditText box, String text) {
        // Focus is set both on the view and in the activity's shadow, since Robolectric tracks the
        // current focus itself.
        box.requestFocus();
        shadowOf((Activity) box.getContext()).setCurrentFocus(box);
        // setText fires the box's text watchers, which is how clearing the box hides the search
        // button.
        box.setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView recycler(View root, int id) {
        RecyclerView view = root.findViewById(id);
        // Fails right here with an assertion when the id is missing, rather than at some later use
        // of the view.
        assertNotNull(view);
        return view;
    }

    /** The row that the list shows at the position. */
    private static View row(RecyclerView list, int position) {
        // Runs pending layout first, so that rows just added or moved have view holders.
        layout();
        // Only positions that are laid out have a holder; the tall screen of the Config keeps the
        // rows used here on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view id in each row that the list shows, top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        // Layout runs before reading, for the same reason as in row().
        layout();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Positions that have no holder are skipped, so the result can be shorter than the
            // item count.
            if (holder != null) {
                texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    /** Pulls the refresh layout down with a finger; the header closes a second later. */
    private static void pull(ViewGroup layout) {
        // The finger goes down in the middle of the width, a quarter of the way down the height.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 60 px apart and 20 ms apart, carry the finger 600 px down over 200 ms.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        // The finger lifts at 300 ms at the last point, which lets the layout decide whether to
        // refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 600, 0));
        // 1.5 s of clock time lets the refresh start and the header's delayed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Lets the views lay out what changed. */
    private static void layout() {
        // Advances the main looper by 20 ms of clock, running any layout and animation work due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Drags the row at from over the row at to as a finger would: press, long press the handle, move, lift. The
     * finger stays within the list's height (beyond it the list would try to scroll on every frame).
     */
    private static void drag(RecyclerView list, View handle, int from, int to) {
        // Both rows must be on screen, since row() reads their holders.
        View a = row(list, from);
        View b = row(list, to);
        // The finger starts at the centre of the dragged row.
        float x = a.getLeft() + a.getWidth() / 2f;
        float y = a.getTop() + a.getHeight() / 2f;
        // Half a row past the target, so that the dragged row crosses it.
        float dx = b.getLeft() - a.getLeft() + Math.signum(b.getLeft() - a.getLeft()) * a.getWidth() / 2f;
        // Vertical offset, worked the same way as the horizontal one. In a three-column grid,
        // moving 5 to 3 keeps the same top, so dy is 0 and dx is two columns left plus half a
        // cell. In a vertical list, moving 0 to 1 gives dx 0 and dy one and a half rows.
        float dy = b.getTop() - a.getTop() + Math.signum(b.getTop() - a.getTop()) * a.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down event gives the list a touch in progress, so the long press and the moves
        // continue that same gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long click on the handle is what starts the drag; without it the moves would only
        // scroll or do nothing.
        handle.performLongClick();
        // Twenty steps, each one twentieth of the way and 20 ms apart, with layout between them so
        // the list can swap rows as the finger crosses them.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x + dx * i / 20, y + dy * i / 20, 0));
            layout();
        }
        // The finger lifts at 500 ms on the end point, which drops the row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Lets the drop animation and any resulting update of the list finish before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
