/*
 * Exercises the fund tab of MainActivity and the screens it opens: product list, ranking, search,
 * detail with its two charts, collection, manager and prospectus. Each test logs in first and
 * keeps the user in me, because server() posts with that user's token. It then starts screens with
 * start, which packs the extras into the "data" bundle the fund screens read. What the views show
 * is compared with the server's reply to the same request. Views are read through texts, which
 * walks the visible text views in layout order, and through image and drawnText for drawables and
 * drawn text.
 */
package net.galbemex.syy.funds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.SPUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.ui.fund.fundList.DownloadUtil;
import net.galbemex.syy.ui.fund.fundList.FundCollectionActivity;
import net.galbemex.syy.ui.fund.fundList.FundDetailActivity;
import net.galbemex.syy.ui.fund.fundList.FundInstructionsActivity;
import net.galbemex.syy.ui.fund.fundList.FundListActivity;
import net.galbemex.syy.ui.fund.fundList.FundManagerActivity;
import net.galbemex.syy.ui.fund.fundList.FundRankingActivity;
import net.galbemex.syy.ui.fund.fundList.FundUpAndDownFrag;
import net.galbemex.syy.ui.fund.fundList.FundUpAndDownFragRight;
import net.galbemex.syy.ui.fund.fundList.SearchActivity;
import net.galbemex.syy.ui.fund.fundList.WebViewActivity;
import net.galbemex.syy.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fund tab (量化基金, slot 2 of MainActivity, login required) and the screens it opens, against the server.
 * A tall screen, so that every row of a list is laid out.
 */
@Config(qualifiers = "h2000dp")
public class FundsTest extends ServerTest {
    /**
     * The colour for a change above zero; GREEN below is the colour for zero or less, as
     * upsAndDownsAreRedAboveZeroAndGreenOtherwise checks on three screens.
     */
    private static final int RED = Color.parseColor("#c7191b");
    private static final int GREEN = Color.parseColor("#3d9277");

    /**
     * Each test sets this with login before calling server, which reads its token.
     */
    private UserVO me;

    // ---- one test per job ----

    @Test
    public void fundTabShowsBannerRecommendedHotFundsAndQuantNews() throws Exception {
        me = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab's topic boards remember the board named "量化"
        String quant = boardId("量化");
        // The test waits for that stored id before tapping the tab, so the flipper's news can
        // later be compared with that board's news from the server.
        waitFor(() -> quant.equals(SPUtils.getInstance().getString("save_id")));
        main.findViewById(R.id.rl_home_fund).performClick();

        // This is the same reply the tab loads, and its hostList, recommendList and banner arrays
        // are what the views are checked against.
        JsonObject index = server("mobile/fund-index.htm").getAsJsonObject("data");
        JsonArray hot = index.getAsJsonArray("hostList");
        // The wait counts the fund name views in the hot list until there is one for each hot
        // fund.
        waitFor(() -> texts(main.findViewById(R.id.ly_hot_fund), R.id.tv_item_fund_name).size() == hot.size());
        View hotList = main.findViewById(R.id.ly_hot_fund);
        for (JsonElement e : hot) {
            JsonObject fund = e.getAsJsonObject();
            assertTrue(shows(hotList, fund.get("fundName").getAsString()));
            assertTrue(shows(hotList, fund.get("annualGrowth").getAsString() + "%"));
            assertTrue(shows(hotList, fund.get("company").getAsString()));
        }
        View recommended = main.findViewById(R.id.rl_index_hot_fund_banner);
        for (JsonElement e : index.getAsJsonArray("recommendList")) {
            assertTrue(shows(recommended, e.getAsJsonObject().get("message").getAsString()));
        }
        ViewGroup dots = main.findViewById(R.id.rl_index_banner).findViewById(R.id.ll_icon);
        // The banner's dot row has one child per banner entry.
        assertEquals(index.getAsJsonArray("banner").size(), dots.getChildCount());
        // a banner opens its page of the server
        main.findViewById(R.id.rl_index_banner).findViewById(R.id.iv_ad).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
        String page = banner.getBundleExtra("data").getString("url");
        // The url must appear as a whole quoted JSON string inside the banner array and begin with
        // the server's base url. The web screen built from the same intent must then load exactly
        // that url.
        assertTrue(index.getAsJsonArray("banner").toString().contains("\"" + page + "\""));
        assertTrue(page.startsWith(server.url()));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, banner).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // the news of the board "量化" roll in the flipper and open the article
        JsonArray news = server("mobile/community-boardinfo.htm", "fid", quant, "page", "1", "pageSize", "6")
                .getAsJsonArray("data");
        waitFor(() -> shows(main, news.get(0).getAsJsonObject().get("title").getAsString()));
        // Only the flipper's current view is read. The article id is checked against whichever
        // news title that view shows, so the check holds whichever item has rolled in.
        TextView line = ((ViewFlipper) main.findViewById(R.id.view_flipper)).getCurrentView().findViewById(R.id.tv_new_tag_1);
        line.performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicInfoActivity.class.getName(), article.getComponent().getClassName());
        for (JsonElement e : news) {
            if (e.getAsJsonObject().get("title").getAsString().equals(line.getText().toString())) {
                assertEquals(e.getAsJsonObject().get("id").getAsString(), article.getStringExtra("id"));
            }
        }

        // a hot fund opens its detail; the entries open their screens
        ((ViewGroup) hotList).getChildAt(1).performClick();
        // Child 1 of the hot list opens hot fund 0, so the list has one child before the first
        // fund row.
        assertOpens(main, FundDetailActivity.class, "fundId", hot.get(0).getAsJsonObject().get("fundId").getAsString());
        main.findViewById(R.id.tv_go_to_fund_ranking).performClick();
        assertOpens(main, FundRankingActivity.class, "title", "基金排行");
        main.findViewById(R.id.tv_go_to_fund_list).performClick();
        assertOpens(main, FundListActivity.class, "title", "产品超市");
        main.findViewById(R.id.tv_go_to_fund_collection).performClick();
        assertOpens(main, FundCollectionActivity.class, "title", "我的收藏");
        main.findViewById(R.id.rl_goto_search_activity).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productListShowsFundsByAnnualGrowthAndFiltersByStrategy() throws Exception {
        me = login();
        FundListActivity list = start(FundListActivity.class, "title", "产品超市");
        // ploy "-1" is the query for every strategy; the list's first load must show these names
        // in the same order.
        List<String> all = names(supermarket("-1"));
        waitFor(() -> fundNames(list).equals(all));
        assertTrue(shows(list, "产品超市"));
        waitFor(() -> shows(list, "全部策略"));

        JsonObject neutral = strategy("市场中性");
        pick(list, "市场中性");
        List<String> neutralFunds = names(supermarket(neutral.get("id").getAsString()));
        waitFor(() -> fundNames(list).equals(neutralFunds));
        // The filtered list must be neither empty nor the whole list; otherwise the filter proves
        // nothing.
        assertTrue(neutralFunds.size() > 0 && neutralFunds.size() < all.size());

        rows(list).get(0).performClick();
        // The first row must open the detail with the fund_id the server gives first for the same
        // filter.
        assertOpens(list, FundDetailActivity.class, "fundId", supermarket(neutral.get("id").getAsString()).get(0)
                .getAsJsonObject().get("fund_id").getAsString());
    }

    @Test
    public void searchFromTheFundTabListsTheFundsFoundAndKeepsTheKey() throws Exception {
        me = login();
        SearchActivity search = start(SearchActivity.class);
        JsonArray hotKeys = server("mobile/fund-history.htm").getAsJsonArray("data");
        waitFor(() -> shows(search.findViewById(R.id.fl_search_hot_key), hotKeys.get(0).getAsJsonObject().get("keyword").getAsString()));

        enter(search, "套利");
        // Enter with a key starts FundListActivity with the results and finishes the search
        // screen.
        Intent found = shadowOf(search).getNextStartedActivity();
        assertEquals(FundListActivity.class.getName(), found.getComponent().getClassName());
        assertTrue(search.isFinishing());
        FundListActivity list = Robolectric.buildActivity(FundListActivity.class, found).setup().get();
        waitFor(() -> fundNames(list).equals(Collections.singletonList("致远统计套利二号")));

        // the key is kept in the history of the next search
        SearchActivity again = start(SearchActivity.class);
        assertTrue(shows(again.findViewById(R.id.fl_search_history_list), "套利"));
    }

    @Test
    public void productListKeepsTheSearchKeyAfterTheSearchScreenCloses() throws Exception {
        me = login();
        FundListActivity list = start(FundListActivity.class, "title", "产品超市");
        // Five is the number of funds in the server data; the tests use it as the size of the
        // unfiltered list.
        waitFor(() -> fundNames(list).size() == 5);
        list.findViewById(R.id.img_right).performClick();
        Intent toSearch = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        enter(search, "启明");
        // A search started from the list narrows the list that is already open; no new list screen
        // is checked here.
        waitFor(() -> fundNames(list).equals(Collections.singletonList("启明量化多头精选")));
        // the search screen closes without a result
        assertTrue(search.isFinishing());
        // Robolectric doesn't pass results between activities that were built separately, so the
        // cancelled result is delivered by hand.
        shadowOf(list).receiveResult(toSearch, Activity.RESULT_CANCELED, null);

        // 股票多头 has two funds; the key still narrows them to the one found
        pick(list, "股票多头");
        settle();
        assertEquals(Collections.singletonList("启明量化多头精选"), fundNames(list));
    }

    @Test
    public void rankingListsEveryFundByAnnualGrowthWithItsRankBadge() throws Exception {
        me = login();
        FundRankingActivity ranking = start(FundRankingActivity.class, "title", "基金排行");
        JsonObject data = server("mobile/fund-product_ranking.htm").getAsJsonObject("data");
        JsonArray funds = data.getAsJsonArray("productRanking");
        LinearLayout rows = ranking.findViewById(R.id.ly_hot_fund);
        waitFor(() -> rows.getChildCount() == funds.size());
        // The date follows the label after exactly four spaces.
        assertTrue(shows(ranking, "最后更新时间    " + data.get("date").getAsString()));
        // Row i must show badge i + 1, so row 0 has _fund_no1 and row 4 has _fund_no5.
        int[] badges = {R.mipmap._fund_no1, R.mipmap._fund_no2, R.mipmap._fund_no3, R.mipmap._fund_no4, R.mipmap._fund_no5};
        for (int i = 0; i < funds.size(); i++) {
            JsonObject fund = funds.get(i).getAsJsonObject();
            View row = rows.getChildAt(i);
            assertEquals(fund.get("fund_name").getAsString(), text(row, R.id.tv_item_fund_rank_name));
            assertEquals(fund.get("annual_growth").getAsString() + "%", text(row, R.id.tv_item_fund_rank_up));
            assertEquals(fund.get("fund_ploy").getAsString(), text(row, R.id.tv_item_fund_company));
            assertEquals(badges[i], image(row.findViewById(R.id.iv_item_fund_rank)));
        }
        rows.getChildAt(2).performClick();
        assertOpens(ranking, FundDetailActivity.class, "fundId", funds.get(2).getAsJsonObject().get("fund_id").getAsString());
    }

    @Test
    public void detailShowsTheFundItsPerformanceAndItsChartsByPeriod() throws Exception {
        me = login();
        FundDetailActivity detail = detail("QF1001");
        JsonObject info = server("mobile/fund-detail.htm", "fundId", "QF1001").getAsJsonObject("data").getAsJsonObject("fundInfo");
        assertTrue(shows(detail, "稳盈资产管理有限公司"));
        assertTrue(shows(detail, "中低风险"));
        assertTrue(shows(detail, "100万人民币  起购"));
        // The net worth label carries fundInfo's date in brackets.
        assertTrue(shows(detail, "单位净值(" + info.get("date").getAsString() + ")"));
        assertTrue(shows(detail, info.get("unit_networth").getAsString()));
        assertTrue(shows(detail, info.get("detail").getAsString()));

        // performance: three periods, all five after "展开更多"
        ListView performance = detail.findViewById(R.id.list_fund_detail_list_performance_ranking);
        // Three periods show while the list is collapsed. "展开更多" shows all five, with "近一年" last,
        // and the button then reads "收起更多".
        waitFor(() -> texts(performance, R.id.tv_performance_rank_time).equals(Arrays.asList("成立以来", "近一个月", "近三个月")));
        detail.findViewById(R.id.tv_fund_list_performance_ranking_open_close).performClick();
        waitFor(() -> texts(performance, R.id.tv_performance_rank_time).size() == 5);
        assertEquals("近一年", texts(performance, R.id.tv_performance_rank_time).get(4));
        assertTrue(shows(detail, "收起更多"));

        // the company, behind "详情"
        assertFalse(shows(detail, "400-800-1001"));
        detail.findViewById(R.id.tv_fund_detail_open_close).performClick();
        assertTrue(shows(detail, "400-800-1001"));
        assertTrue(shows(detail, "上海市浦东新区世纪大道100号20层"));

        // the charts: one month first; a period picked on either side shows on both
        FundUpAndDownFrag left = fragment(detail, FundUpAndDownFrag.class);
        FundUpAndDownFragRight right = fragment(detail, FundUpAndDownFragRight.class);
        // quotation counts the points the server gives for a period code: "1" for one month, "3"
        // for three months, "0" since inception. Both charts must show those counts.
        int month = quotation("QF1001", "1");
        int quarter = quotation("QF1001", "3");
        int all = quotation("QF1001", "0");
        String monthChange = "本基金：" + performance("QF1001", 1);
        // Both charts start on one month, and the left one shows this fund's one-month change as
        // performance formats it.
        waitFor(() -> points(left) == month && points(right) == month && shows(left.getView(), monthChange));
        settle();
        // Index 1 on the left chart is three months; the right chart has to follow.
        period(left, 1);
        waitFor(() -> points(left) == quarter && points(right) == quarter);
        assertTrue(shows(left.getView(), "近三个月涨跌幅"));
        assertTrue(shows(left.getView(), "本基金：" + performance("QF1001", 3)));
        assertTrue(shows(right.getView(), "近三个月估值"));
        // Index 4 on the right chart is since inception; the left chart has to follow, and the
        // labels on both change.
        period(right, 4);
        waitFor(() -> points(left) == all && points(right) == all);
        settle();  // no load of an earlier period lands after it
        assertEquals(all, points(left));
        assertTrue(shows(left.getView(), "成立以来涨跌幅"));
        // The right chart shows the net worth parsed as a Float, so a value given as "1.0500"
        // shows as "1.05".
        assertTrue(shows(right.getView(), "估值：" + Float.valueOf(info.get("unit_networth").getAsString())));
    }

    @Test
    public void collectInTheDetailShowsInMyCollectionUntilUncollected() throws Exception {
        me = login();
        FundDetailActivity detail = detail("QF1004");
        ImageView heart = detail.findViewById(R.id.iv_fund_detail_is_collected);
        assertEquals(R.mipmap._fund_content_icon_like_inactive, image(heart));
        heart.performClick();
        // The heart's drawable resource turns from inactive to active once the server accepts the
        // collect.
        waitFor(() -> image(heart) == R.mipmap._fund_content_icon_like_active);

        FundCollectionActivity mine = start(FundCollectionActivity.class, "title", "我的收藏");
        waitFor(() -> shows(mine, "致远统计套利二号"));
        // A fresh detail screen reads the collected state from the server, so its heart opens
        // active.
        FundDetailActivity again = detail("QF1004");
        ImageView heartAgain = again.findViewById(R.id.iv_fund_detail_is_collected);
        assertEquals(R.mipmap._fund_content_icon_like_active, image(heartAgain));

        heartAgain.performClick();
        waitFor(() -> image(heartAgain) == R.mipmap._fund_content_icon_like_inactive);
        // This user collected only this fund, so after the uncollect the server's collection list
        // is empty.
        assertEquals(0, server("mobile/fund-collection_list.htm").getAsJsonArray("data").size());
        assertEquals(R.mipmap._fund_content_icon_like_inactive,
                image(detail("QF1004").findViewById(R.id.iv_fund_detail_is_collected)));
    }

    @Test
    public void myCollectionListsTheCollectedFundsAndUncollects() throws Exception {
        me = login();
        collect("QF1002");
        collect("QF1004");
        FundCollectionActivity mine = start(FundCollectionActivity.class, "title", "我的收藏");
        RecyclerView list = mine.findViewById(R.id.rv_collection);
        // The rows follow the server's order, which here is the order of collecting.
        waitFor(() -> texts(list, R.id.tv_fund_collection_name).equals(Arrays.asList("远航指数增强一号", "致远统计套利二号")));
        JsonObject first = server("mobile/fund-collection_list.htm").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(first.get("annual_growth").getAsString() + "%", text(list.getChildAt(0), R.id.str_fund_collection_day_ups_downs));
        assertEquals("100万", text(list.getChildAt(0), R.id.str_fund_collection_netWorth));
        assertEquals(first.get("detail").getAsString(), text(list.getChildAt(0), R.id.tv_fund_collection_dec));

        list.getChildAt(1).performClick();
        assertOpens(mine, FundDetailActivity.class, "fundId", "QF1004");

        // Row 0's heart uncollects that fund, and the row goes without a reload. onRefresh(null)
        // then reloads from the server to show that the server agrees.
        list.getChildAt(0).findViewById(R.id.iv_collection).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> texts(list, R.id.tv_fund_collection_name).equals(Collections.singletonList("致远统计套利二号")));
        mine.onRefresh(null);
        settle();
        assertEquals(Collections.singletonList("致远统计套利二号"), texts(list, R.id.tv_fund_collection_name));
    }

    @Test
    public void managerShowsTheProfileAndTheFundsManaged() throws Exception {
        me = login();
        FundDetailActivity detail = detail("QF1003");
        waitFor(() -> shows(detail, "李明华") && shows(detail, "(管理基金:2只)"));
        detail.findViewById(R.id.tv_goto_manager_info).performClick();
        // assertOpens returns the intent, so the manager screen can be built from exactly what the
        // detail started.
        Intent opened = assertOpens(detail, FundManagerActivity.class, "managerId", "m3");

        FundManagerActivity manager = Robolectric.buildActivity(FundManagerActivity.class, opened).setup().get();
        waitFor(() -> shows(manager, "(管理基金:2只)"));
        assertTrue(shows(manager, "基金经理"));
        assertTrue(shows(manager, "李明华"));
        assertTrue(shows(manager, "从业15年"));
        assertTrue(shows(manager, "+9.35%"));
        assertTrue(shows(manager, "长期从事期货交易与套利策略研究"));
        assertEquals(Arrays.asList("恒通趋势管理期货基金", "致远统计套利二号"),
                texts(manager.findViewById(R.id.ly_manager_funds), R.id.tv_fund_manager_fund_name));
        assertEquals(2, texts(manager.findViewById(R.id.ly_manager_funds), R.id.tv_fund_manager_person_time).size());
        // Each managed fund has a tenure line, and the first one's ends with "至今".
        assertTrue(texts(manager.findViewById(R.id.ly_manager_funds), R.id.tv_fund_manager_person_time).get(0).endsWith("至今"));
    }

    @Test
    public void prospectusIsDownloadedAndItsPagesCounted() throws Exception {
        me = login();
        FundDetailActivity detail = detail("QF1001");
        detail.findViewById(R.id.tv_fund_detail_Instructions).performClick();
        Intent opened = assertOpens(detail, FundInstructionsActivity.class, "title", "产品说明书");

        FundInstructionsActivity prospectus = Robolectric.buildActivity(FundInstructionsActivity.class, opened).setup().get();
        View pdf = prospectus.findViewById(R.id.pdfview);
        // The PDF view draws its page counter, and "1 / 1" means the one-page file was loaded.
        waitFor(() -> "1 / 1".equals(drawnText(pdf)));
        assertTrue(shows(prospectus, "产品说明书"));
        // The file is saved as product.pdf under DownloadUtil.PATH_CHALLENGE_VIDEO. Reading it as
        // ISO-8859-1 maps each byte to one char, so the "%PDF" header can be checked as text.
        byte[] file = Files.readAllBytes(new File(DownloadUtil.PATH_CHALLENGE_VIDEO + "/product.pdf").toPath());
        assertTrue(new String(file, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        long updated = server("mobile/fund-detail.htm", "fundId", "QF1001").getAsJsonObject("data")
                .getAsJsonObject("fundInfo").get("ins_update_time").getAsLong();
        // After the download, the fund's ins_update_time is stored under
        // last_down_instructions_time.
        assertEquals(updated, SPUtils.getInstance().getLong("last_down_instructions_time"));
    }

    // ---- the rules and branches they rest on ----

    @Test
    public void strategyFilterShowsOnlyTheFundsOfThePickedStrategy() throws Exception {
        me = login();
        FundListActivity list = start(FundListActivity.class, "title", "产品超市");
        waitFor(() -> fundNames(list).size() == 5);
        // For each strategy, the expected names are built from the server object's own fund data
        // by matching each fund's ploy to the strategy id. Sets are compared, so order doesn't
        // count.
        for (JsonElement e : server("mobile/fund-ploy.htm").getAsJsonArray("data")) {
            JsonObject strategy = e.getAsJsonObject();
            Set<String> expected = new HashSet<>();
            for (JsonElement f : server.data.getAsJsonArray("funds")) {
                if (f.getAsJsonObject().get("ploy").equals(strategy.get("id"))) {
                    expected.add(f.getAsJsonObject().get("fund_name").getAsString());
                }
            }
            pick(list, strategy.get("strategy").getAsString());
            waitFor(() -> new HashSet<>(fundNames(list)).equals(expected));
            assertTrue(shows(list, strategy.get("strategy").getAsString()));
        }
        pick(list, "全部策略");
        waitFor(() -> fundNames(list).size() == 5);
    }

    @Test
    public void nameFilterIsLocalAndAnEmptyFilterShowsAll() throws Exception {
        me = login();
        FundListActivity list = start(FundListActivity.class, "title", "产品超市");
        waitFor(() -> fundNames(list).size() == 5);
        EditText name = list.findViewById(R.id.edt_fund_list_address);
        View find = list.findViewById(R.id.tv_fund_list_address_check);

        // The name filter works on the list already loaded. "量化" matches two names, a name found
        // nowhere empties the list, and an empty filter brings back all five.
        name.setText("量化");
        find.performClick();
        settle();
        assertEquals(new HashSet<>(Arrays.asList("稳盈一号量化对冲基金", "启明量化多头精选")), new HashSet<>(fundNames(list)));
        name.setText("没有这只基金");
        find.performClick();
        settle();
        assertEquals(0, fundNames(list).size());
        name.setText("");
        find.performClick();
        settle();
        assertEquals(5, fundNames(list).size());
    }

    @Test
    public void annualGrowthSortsDescendingFirstThenToggles() throws Exception {
        me = login();
        FundListActivity list = start(FundListActivity.class, "title", "产品超市");
        waitFor(() -> fundNames(list).size() == 5);
        // The list starts sorted by annual growth from high to low, numbered 1 to 5. The first tap
        // on the column reverses the order and the second tap restores it.
        List<Double> shown = growths(list);
        List<Double> descending = new ArrayList<>(shown);
        descending.sort(Collections.reverseOrder());
        assertEquals(descending, shown);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), texts(list.findViewById(R.id.recycleView), R.id.tv_item_fund_list_order));

        TextView sort = list.findViewById(R.id.tv_year_get_money);
        sort.performClick();
        settle();
        List<Double> ascending = new ArrayList<>(descending);
        Collections.reverse(ascending);
        assertEquals(ascending, growths(list));
        sort.performClick();
        settle();
        assertEquals(descending, growths(list));
    }

    @Test
    public void searchHistoryKeepsEveryKeyInOrderIgnoresAnEmptyKeyAndClears() throws Exception {
        me = login();
        SearchActivity search = start(SearchActivity.class);
        search.findViewById(R.id.iv_clear_history_list).performClick();
        // Clearing first hides the history section, so the keys entered below are the only ones it
        // can show.
        assertFalse(search.findViewById(R.id.rl_history_search).isShown());

        // An empty key starts nothing and leaves the screen open.
        enter(search, "");
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());

        enter(search, "中性");
        // A key with text finishes the screen, so each key is entered on a fresh search screen.
        enter(start(SearchActivity.class), "稳盈");
        SearchActivity again = start(SearchActivity.class);
        assertTrue(again.findViewById(R.id.rl_history_search).isShown());
        // texts with id 0 collects every text view, which gives the keys in the order they were
        // entered.
        assertEquals(Arrays.asList("中性", "稳盈"), texts(again.findViewById(R.id.fl_search_history_list), 0));

        again.findViewById(R.id.iv_clear_history_list).performClick();
        assertFalse(start(SearchActivity.class).findViewById(R.id.rl_history_search).isShown());
    }

    @Test
    public void upsAndDownsAreRedAboveZeroAndGreenOtherwise() throws Exception {
        me = login();
        // the product list: annual growth
        FundListActivity list = start(FundListActivity.class, "title", "产品超市");
        waitFor(() -> fundNames(list).size() == 5);
        Set<Integer> colours = new HashSet<>();
        for (View row : rows(list)) {
            TextView growth = row.findViewById(R.id.tv_item_fund_list_annualIncome);
            double value = Double.parseDouble(growth.getText().toString().replace("%", ""));
            assertEquals(growth.getText().toString(), value > 0 ? RED : GREEN, growth.getCurrentTextColor());
            // Only values above zero carry a "+" in the list.
            assertEquals(value > 0, growth.getText().toString().startsWith("+"));
            colours.add(growth.getCurrentTextColor());
        }
        // Both colours must appear, so the list must hold a fund above zero and one at or below
        // it.
        assertEquals(2, colours.size());

        // the detail: the last day's change
        for (String id : new String[]{"QF1001", "QF1005"}) {
            FundDetailActivity detail = detail(id);
            String change = server("mobile/fund-detail.htm", "fundId", id).getAsJsonObject("data")
                    .getAsJsonObject("fundInfo").get("upsAndDowns").getAsString();
            TextView shown = detail.findViewById(R.id.tv_fund_detail_day_ups_downs);
            assertEquals(Double.parseDouble(change) > 0 ? RED : GREEN, shown.getCurrentTextColor());
            // The detail adds "+" for a change of zero or more, unlike the list's rule: a change
            // of "0.00" shows "+0.00%", yet in green.
            assertEquals((Double.parseDouble(change) >= 0 ? "+" : "") + change + "%", shown.getText().toString());
        }

        // the manager: the return of each fund managed
        FundManagerActivity manager = start(FundManagerActivity.class, "title", "基金经理", "fundId", "QF1003", "managerId", "m3");
        waitFor(() -> texts(manager.findViewById(R.id.ly_manager_funds), R.id.tv_fund_manager_fund_return).size() == 2);
        JsonArray managed = server("mobile/fund-manager.htm", "fundId", "QF1003", "managerId", "m3")
                .getAsJsonObject("data").getAsJsonArray("funds");
        ViewGroup rows = manager.findViewById(R.id.ly_manager_funds);
        for (int i = 0; i < managed.size(); i++) {
            double value = managed.get(i).getAsJsonObject().get("return").getAsDouble();
            TextView shown = rows.getChildAt(i).findViewById(R.id.tv_fund_manager_fund_return);
            assertEquals(value > 0 ? RED : GREEN, shown.getCurrentTextColor());
        }
    }

    @Test
    public void aFundWithoutProspectusSaysSoAndAFailedDownloadIsReported() throws Exception {
        me = login();
        FundDetailActivity detail = detail("QF1003");
        detail.findViewById(R.id.tv_fund_detail_Instructions).performClick();
        // QF1003 has no prospectus, so the tap shows a toast and starts no screen.
        assertEquals("无产品说明书", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // a prospectus whose host can't be reached
        FundInstructionsActivity prospectus = Robolectric.buildActivity(FundInstructionsActivity.class,
                intent(FundInstructionsActivity.class, "title", "产品说明书", "downUrl", "http://127.0.0.1:1/product.pdf")).setup().get();
        waitFor(() -> "产品说明书下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", drawnText(prospectus.findViewById(R.id.pdfview)));
    }

    @Test
    public void collectRefusedByTheServerSaysOperationFailed() throws Exception {
        me = login();
        // QF9999 isn't among the server's funds, so the detail is started without waiting for a
        // name, and the server refuses the collect.
        FundDetailActivity detail = start(FundDetailActivity.class, "title", "基金详情", "fundId", "QF9999");
        settle();
        ImageView heart = detail.findViewById(R.id.iv_fund_detail_is_collected);
        heart.performClick();
        waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap._fund_content_icon_like_inactive, image(heart));
    }

    // ---- helpers ----

    /** The intent as the fund screens build it: the extras in the bundle "data". */
    private static Intent intent(Class<? extends Activity> screen, String... keyValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // keyValues must come in key-value pairs. With no pairs, no "data" bundle is added at all.
        if (keyValues.length > 0) {
            Bundle data = new Bundle();
            for (int i = 0; i < keyValues.length; i += 2) {
                data.putString(keyValues[i], keyValues[i + 1]);
            }
            intent.putExtra("data", data);
        }
        return intent;
    }

    private static <T extends Activity> T start(Class<T> screen, String... keyValues) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(screen, intent(screen, keyValues)).setup().get();
    }

    /** A fund's detail as the lists open it, once its name shows. */
    private static FundDetailActivity detail(String fundId) throws Exception {
        FundDetailActivity detail = start(FundDetailActivity.class, "title", "基金详情", "fundId", fundId);
        // Once loaded, the name view ends with the fund id in brackets, e.g. "…(QF1001)".
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_fund_detail_name)).getText().toString().endsWith("(" + fundId + ")"));
        return detail;
    }

    /** Checks that the activity started the screen with the value in its "data" bundle, and returns the intent. */
    private static Intent assertOpens(Activity from, Class<? extends Activity> screen, String key, String value) {
        // Each call takes the next started activity off the queue, so opens are checked in the
        // order the taps made them.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getBundleExtra("data").getString(key));
        return intent;
    }

    /** The server's reply to the caller. */
    private JsonObject server(String path, String... keyValues) throws Exception {
        // me must be set first; every request carries that user's token.
        return post(path, me.getToken(), keyValues);
    }

    private void collect(String fundId) throws Exception {
        server("mobile/fund-collection.htm", "fundId", fundId, "collection", "1");
    }

    private JsonArray supermarket(String ploy) throws Exception {
        // date "12" and an empty keyword go with every call, and ploy picks the strategy, with
        // "-1" meaning all of them.
        return server("mobile/fund-product_supermarket.htm", "date", "12", "ploy", ploy, "keyword", "").getAsJsonArray("data");
    }

    private JsonObject strategy(String name) throws Exception {
        for (JsonElement e : server("mobile/fund-ploy.htm").getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("strategy").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(name);
    }

    private int quotation(String fundId, String period) throws Exception {
        return server("mobile/fund-quotation.htm", "fundId", fundId, "queryDate", period).getAsJsonArray("data").size();
    }

    /** The fund's change over the months as the detail shows it. */
    private String performance(String fundId, int months) throws Exception {
        for (JsonElement e : server("mobile/fund-performance_ranking.htm", "fundId", fundId).getAsJsonArray("data")) {
            // Performance rows are keyed by date in months. The value gets a "+" only above zero,
            // plus a "%": "5.2" gives "+5.2%", and "-1.1" gives "-1.1%".
            if (e.getAsJsonObject().get("date").getAsInt() == months) {
                String value = e.getAsJsonObject().get("upsAndDowns").getAsString();
                return (Double.parseDouble(value) > 0 ? "+" : "") + value + "%";
            }
        }
        throw new AssertionError(months);
    }

    private static String boardId(String name) {
        // Read from the server object's own data rather than by a request, so no login is needed.
        for (JsonElement e : server.data.getAsJsonArray("boards")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError(name);
    }

    private static List<String> names(JsonArray funds) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : funds) {
            names.add(e.getAsJsonObject().get("fund_name").getAsString());
        }
        return names;
    }

    /** Picks the item of the strategy spinner from its drop-down. */
    private static void pick(FundListActivity list, String item) throws Exception {
        TextView spinner = list.findViewById(R.id.nice_spinner);
        // The spinner is clicked only once it shows text, that is after the strategies have
        // loaded.
        waitFor(() -> spinner.length() > 0);
        spinner.performClick();
        // The drop-down is the latest popup window; the item is found by comparing each adapter
        // item's string value.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(item);
    }

    /** Types the key and presses Enter. */
    private static void enter(SearchActivity search, String key) {
        EditText edit = search.findViewById(R.id.edt_search);
        edit.setText(key);
        // Enter is sent as a down event and then an up event on the edit text.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static List<View> rows(FundListActivity list) {
        RecyclerView recycler = list.findViewById(R.id.recycleView);
        List<View> rows = new ArrayList<>();
        // Only rows the RecyclerView has laid out count as children, which is why the class asks
        // for a tall screen.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    private static List<String> fundNames(FundListActivity list) {
        return texts(list.findViewById(R.id.recycleView), R.id.tv_item_fund_list_name);
    }

    private static List<Double> growths(FundListActivity list) {
        List<Double> growths = new ArrayList<>();
        for (String text : texts(list.findViewById(R.id.recycleView), R.id.tv_item_fund_list_annualIncome)) {
            // The "%" is stripped before parsing, so "+12.5%" parses as 12.5.
            growths.add(Double.parseDouble(text.replace("%", "")));
        }
        return growths;
    }

    private static <T extends Fragment> T fragment(FundDetailActivity detail, Class<T> type) {
        // The first fragment of the type is returned; if there is none, the assertion fails with
        // the type.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /** Taps the period button (0 one month ... 4 since inception) of a chart. */
    private static void period(Fragment chart, int index) {
        ((RadioGroup) chart.getView().findViewById(R.id.rg_choose_date)).getChildAt(index).performClick();
    }

    private static int points(Fragment chart) {
        LineChart lineChart = chart.getView().findViewById(R.id.lineChart);
        // -1 stands for a chart with no data yet, so a wait for a point count can't match before
        // the load.
        return lineChart.getData() == null ? -1 : lineChart.getData().getEntryCount();
    }

    /** The texts of the visible text views under root with the id (0: every text view), in layout order. */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, id, texts);
        return texts;
    }

    private static void collectTexts(View view, int id, List<String> texts) {
        // A view that isn't VISIBLE is skipped along with its whole subtree, so hidden rows and
        // collapsed sections add no texts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A parent's text is added before its children's, which is depth-first layout order.
        if (view instanceof TextView && (id == 0 || view.getId() == id)) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int image(View imageView) {
        // This is the resource id the drawable was created from, as the Robolectric shadow records
        // it; it is compared with R.mipmap ids.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /** The text that the view draws (the PDF view draws its page counter). */
    private static String drawnText(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The canvas is 100 by 100. Robolectric records its drawText calls, and the first recorded
        // text is returned, or "" when nothing was drawn.
        return shadowOf(canvas).getTextHistoryCount() == 0 ? "" : shadowOf(canvas).getDrawnTextEvent(0).text;
    }
}
