/*
 * Drives the community screens end to end under Robolectric against the test server. Each test
 * logs in and seeds state with direct server posts or createCommunity. It then starts an activity
 * with start, taps through it, and checks both what the screen shows and what the server returns
 * afterwards. Screens are read through their lists with row, which scrolls each position into view
 * and matches rows by shown text, and through the dialogs and toasts shown so far. Navigation is
 * checked by reading the next started intent from the activity's shadow, and the test starts that
 * intent itself only where it goes on to the next screen.
 */
package net.galbemex.syy.community;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.module.community.activity.AddCommunityActivity;
import net.galbemex.syy.module.community.activity.CommunityDetailActivity;
import net.galbemex.syy.module.community.activity.CommunityEditActivity;
import net.galbemex.syy.module.community.activity.CommunitySecretActivity;
import net.galbemex.syy.module.community.activity.CommunitySquareActivity;
import net.galbemex.syy.module.community.activity.FollowedCommunitiesActivity;
import net.galbemex.syy.module.community.activity.MemberManageActivity;
import net.galbemex.syy.module.community.activity.MemberManageDetailActivity;
import net.galbemex.syy.module.community.activity.MyCommunityActivity;
import net.galbemex.syy.module.community.activity.SearchCommunityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The communities: square and join, search, followed and quit, mine, create, detail with the manager's
 * menu, members (rename, invite, remove) and the secret circle.
 */
public class CommunitiesTest extends CommunityBase {

    @Test
    public void joinACommunityFromTheSquare() throws Exception {
        login();
        CommunitySquareActivity square = start(new Intent(app(), CommunitySquareActivity.class));
        RecyclerView list = square.findViewById(R.id.rlv_community_recommend);
        // The recommended list loads asynchronously, so the test waits for the row before checking
        // its follow label.
        waitFor(() -> row(list, "以太坊社区") != null);
        assertTrue(shows(row(list, "以太坊社区"), "+加入"));

        // Tapping the row's follow view joins the community, which then leaves the recommended
        // list, so row returns null for it.
        tap(row(list, "以太坊社区").findViewById(R.id.tv_follow));
        waitFor(() -> ShadowToast.showedToast("加入成功"));
        assertNull(row(list, "以太坊社区"));
        // The first join completes the user's "关注社区" mission.
        assertTrue(dialogShows("恭喜您完成“关注社区”任务，获得一个红包"));

        // The followed-communities button only fires an intent; the test starts that intent itself
        // to see the joined community listed there.
        tap(square.findViewById(R.id.tv_followed_community));
        Intent followed = shadowOf(square).getNextStartedActivity();
        assertEquals(FollowedCommunitiesActivity.class.getName(), followed.getComponent().getClassName());
        Activity mine = start(followed);
        RecyclerView rows = mine.findViewById(R.id.rv_communities);
        waitFor(() -> row(rows, "以太坊社区") != null);
    }

    @Test
    public void searchCommunitiesByNameOrBrief() throws Exception {
        UserVO user = login();
        SearchCommunityActivity search = start(new Intent(app(), SearchCommunityActivity.class));
        RecyclerView list = search.findViewById(R.id.rlv_community_recommend);
        EditText keyword = search.findViewById(R.id.et_search);
        // The search is triggered by the keyboard's search action rather than a button, so
        // onEditorAction with IME_ACTION_SEARCH is how the test runs it.
        keyword.setText("量化");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> row(list, "量化交易") != null);
        // Each search replaces the list, so a community that doesn't match the keyword is absent.
        assertNull(row(list, "比特币圈"));

        // This keyword is not part of the expected community's name, so the match comes through
        // the brief, and the earlier result must be gone.
        keyword.setText("矿机");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> row(list, "矿业交流") != null);
        assertNull(row(list, "量化交易"));

        // a found community is joined from its row
        assertTrue(shows(row(list, "矿业交流"), "+加入"));
        tap(row(list, "矿业交流").findViewById(R.id.tv_follow));
        waitFor(() -> ShadowToast.showedToast("加入成功"));
        // The join is checked on the server too: the followed list for the user's token must
        // contain the community.
        assertTrue(post("mobile/forum-follow.htm", user.getToken(), "page", "1", "pageSize", "20").toString().contains("矿业交流"));

        // Tapping the row body, not its follow view, opens the detail with the community's id 4 as
        // the cid extra.
        tap(row(list, "矿业交流"));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("cid", -1));
    }

    @Test
    public void quitAFollowedCommunity() throws Exception {
        UserVO me = login();
        // Both joins go straight to the server, so the followed list starts with two entries and
        // quitting one must leave the other.
        post("mobile/forum-join.htm", me.getToken(), "cid", "2");
        post("mobile/forum-join.htm", me.getToken(), "cid", "3");
        FollowedCommunitiesActivity followed = start(new Intent(app(), FollowedCommunitiesActivity.class));
        RecyclerView list = followed.findViewById(R.id.rv_communities);
        waitFor(() -> row(list, "以太坊社区") != null && row(list, "量化交易") != null);

        // The row's cancel view quits at once; the toast and the row's removal show it took effect
        // in the UI, and the server list below confirms it.
        tap(row(list, "以太坊社区").findViewById(R.id.tv_cancel_follow));
        waitFor(() -> ShadowToast.showedToast("取消关注成功"));
        assertNull(row(list, "以太坊社区"));
        assertNotNull(row(list, "量化交易"));
        List<String> names = names(post("mobile/forum-follow.htm", me.getToken(), "page", "1", "pageSize", "10"));
        assertFalse(names.contains("以太坊社区"));
        assertTrue(names.contains("量化交易"));
    }

    @Test
    public void myCommunitiesShowTheirReviewAndOpen() throws Exception {
        UserVO me = login();
        // The uid prefix keeps the name unique to this user, so the row found is this test's
        // community.
        String name = me.getUid() + "号的社区";
        int cid = createCommunity(me, name);
        MyCommunityActivity mine = start(new Intent(app(), MyCommunityActivity.class));
        RecyclerView list = mine.findViewById(R.id.rv_communities);
        waitFor(() -> row(list, name) != null);
        // A newly created community already shows the passed-review status in the user's list.
        assertTrue(shows(row(list, name), "审核成功"));

        tap(row(list, name));
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(cid, detail.getIntExtra("cid", -1));
        // On this screen img_right leads to creating a community.
        tap(mine.findViewById(R.id.img_right));
        assertEquals(AddCommunityActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createACommunityWithALogo() throws Exception {
        UserVO me = login();
        String name = me.getUid() + "号新社区";
        AddCommunityActivity add = start(new Intent(app(), AddCommunityActivity.class));
        ((EditText) add.findViewById(R.id.et_edit_title)).setText(name);
        ((EditText) add.findViewById(R.id.et_edit_detail)).setText("一起聊聊");
        // pickImage answers the picker's intent with the file; once a logo is set, its removal
        // mark iv_false becomes visible.
        pickImage(add, add.findViewById(R.id.iv_select_photo), image("logo.png", 300));
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_false).getVisibility());

        // Publishing shows the success toast and finishes the activity.
        tap(add.findViewById(R.id.tv_right));
        waitFor(() -> ShadowToast.showedToast("社区创建成功"));
        assertTrue(add.isFinishing());
        // The newest of the user's communities comes first in forum-my's data, which is how the
        // created one is read back here and in createCommunity.
        JsonObject created = post("mobile/forum-my.htm", me.getToken(), "page", "1", "pageSize", "10")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(name, created.get("name").getAsString());
        assertEquals("一起聊聊", created.get("brief").getAsString());
        assertTrue(created.get("icon").getAsString().endsWith("logo.png"));
    }

    @Test
    public void createRefusesAnEmptyNameBriefOrLogoAndALogoOver5MB() throws Exception {
        UserVO me = login();
        AddCommunityActivity add = start(new Intent(app(), AddCommunityActivity.class));
        EditText name = add.findViewById(R.id.et_edit_title);
        EditText brief = add.findViewById(R.id.et_edit_detail);
        // Validation runs in a fixed order: name, then brief, then logo. Each step is refused by a
        // toast and checked before the next field is filled.
        tap(add.findViewById(R.id.tv_right));
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText(me.getUid() + "号空社区");
        tap(add.findViewById(R.id.tv_right));
        assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
        brief.setText("简介");
        tap(add.findViewById(R.id.tv_right));
        assertEquals("logo不能为空", ShadowToast.getTextOfLatestToast());
        // A logo picked and then removed again counts as none.
        pickImage(add, add.findViewById(R.id.iv_select_photo), image("small.png", 300));
        tap(add.findViewById(R.id.iv_false));
        tap(add.findViewById(R.id.tv_right));
        assertEquals("logo不能为空", ShadowToast.getTextOfLatestToast());

        // 6 * 1024 * 1024 + 1 = 6291457 bytes of zeros. The size check refuses it after the tap,
        // so settle lets that finish before the latest toast is read.
        pickImage(add, add.findViewById(R.id.iv_select_photo), image("big.png", 6 * 1024 * 1024 + 1));
        tap(add.findViewById(R.id.tv_right));
        settle();
        assertEquals("图片大小超过限制，暂不支持上传", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The server shows that no community was created for the user.
        assertEquals(0, post("mobile/forum-my.htm", me.getToken(), "page", "1").getAsJsonArray("data").size());
    }

    @Test
    public void managerPinsHighlightsAndDeletesPostsInTheDetail() throws Exception {
        UserVO me = login();
        String name = me.getUid() + "号管理社区";
        // Both posts are written through the server as the creator, who is the community's
        // manager.
        int cid = createCommunity(me, name);
        write(me, cid, "第一帖");
        write(me, cid, "第二帖");
        CommunityDetailActivity detail = start(CommunityDetailActivity.class, cid);
        RecyclerView list = detail.findViewById(R.id.rv_moment);
        // The wait also requires the header to show the name, so the detail and the list have both
        // loaded.
        waitFor(() -> row(list, "第一帖") != null && shows(detail, name));
        assertTrue(shows(detail, me.getNick()));
        // Only the creator is a member, so the count reads 1, and the follow button already offers
        // to quit.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_community_member)).getText().toString());
        assertEquals("取消关注", ((TextView) detail.findViewById(R.id.tv_cancel_follow)).getText().toString());

        // manage opens the row's more menu and taps its pin item.
        manage(row(list, "第一帖"), R.id.tv_top);
        waitFor(() -> ShadowToast.showedToast("置顶成功"));
        // The list reloads after the pin, so the row is looked up again until its pin label view
        // appears.
        waitFor(() -> row(list, "第一帖") != null && row(list, "第一帖").findViewById(R.id.tv_top) != null);
        assertTrue(shows(row(list, "第一帖"), "置顶"));

        manage(row(list, "第二帖"), R.id.tv_highlight);
        waitFor(() -> ShadowToast.showedToast("加精成功"));
        waitFor(() -> row(list, "第二帖").findViewById(R.id.iv_highlight).getVisibility() == View.VISIBLE);

        // Deleting removes the row, and the server then holds just one thread for the community.
        manage(row(list, "第二帖"), R.id.tv_delete);
        waitFor(() -> ShadowToast.showedToast("删除成功"));
        assertNull(row(list, "第二帖"));
        List<String> titles = titles(me, cid);
        assertEquals(1, titles.size());

        // The pin of a pinned post takes it back.
        tap(row(list, "第一帖").findViewById(R.id.tv_top));
        waitFor(() -> ShadowToast.showedToast("已取消置顶"));
        // The wait ends when the reloaded row shows its more button.
        waitFor(() -> row(list, "第一帖") != null && row(list, "第一帖").findViewById(R.id.iv_more) != null);
    }

    @Test
    public void followAndUnfollowFromTheDetailGatePosting() throws Exception {
        login();
        // A fresh user does not follow community 3, so the button starts with the follow label.
        CommunityDetailActivity detail = start(CommunityDetailActivity.class, 3);
        TextView follow = detail.findViewById(R.id.tv_cancel_follow);
        waitFor(() -> "+关注".contentEquals(follow.getText()));
        // Until the user follows, the posting button only shows a toast and starts no editor.
        tap(detail.findViewById(R.id.iv_edit));
        assertEquals("请先关注社区", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Following shows the success toast and the mission dialog of the first join.
        tap(follow);
        waitFor(() -> "取消关注".contentEquals(follow.getText()));
        assertTrue(ShadowToast.showedToast("关注成功"));
        assertTrue(dialogShows("恭喜您完成“关注社区”任务"));
        tap(detail.findViewById(R.id.iv_edit));
        // The editor gets type 3 and the community's id as cid, the same extras CommunityPostTest
        // gives with openEditor(3, cid).
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommunityEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("type", 0));
        assertEquals(3, edit.getIntExtra("cid", 0));

        tap(follow);
        waitFor(() -> "+关注".contentEquals(follow.getText()));
        assertTrue(ShadowToast.showedToast("取消关注成功"));
        // A later join earns no second packet.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // dialogs marks how many dialogs were shown before the rejoin; dialogShows searches only
        // those shown after it.
        tap(follow);
        waitFor(() -> "取消关注".contentEquals(follow.getText()));
        assertFalse(dialogShows(dialogs, "关注社区"));
    }

    @Test
    public void theManagerCanNotQuitTheirOwnCommunity() throws Exception {
        UserVO me = login();
        // The creator is the manager, so the detail starts in the joined state and quitting is
        // refused with a toast while the label stays unchanged.
        int cid = createCommunity(me, me.getUid() + "号不退社区");
        CommunityDetailActivity detail = start(CommunityDetailActivity.class, cid);
        TextView follow = detail.findViewById(R.id.tv_cancel_follow);
        waitFor(() -> "取消关注".contentEquals(follow.getText()));
        tap(follow);
        waitFor(() -> ShadowToast.showedToast("管理员不能退出自己的社区"));
        assertEquals("取消关注", follow.getText().toString());
    }

    @Test
    public void managerRenamesTheCommunity() throws Exception {
        UserVO me = login();
        int cid = createCommunity(me, me.getUid() + "号旧名");
        // openMembers reaches the members page through the detail's button, as a user would.
        MemberManageActivity members = openMembers(cid);
        EditText name = members.findViewById(R.id.et_community_name);
        assertEquals(me.getUid() + "号旧名", name.getText().toString());
        // The name field is focusable for the manager; for an ordinary member it is not, as a
        // later test checks.
        assertTrue(name.isFocusable());

        name.setText(me.getUid() + "号新名");
        // The rename is sent on the keyboard's done action.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> ShadowToast.showedToast("修改成功"));
        // The server's detail confirms the new name.
        assertEquals(me.getUid() + "号新名", detail(me, cid).get("name").getAsString());

        // The app sends an empty name too; the server refuses it and the field shows the name again.
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> ShadowToast.showedToast("社区名称不能为空"));
        // The field gets back the last saved name, and the server keeps it as well.
        assertEquals(me.getUid() + "号新名", name.getText().toString());
        assertEquals(me.getUid() + "号新名", detail(me, cid).get("name").getAsString());
    }

    @Test
    public void inviteAFriendIntoTheCommunity() throws Exception {
        // The first login is the friend. me follows the friend on the server so the friend appears
        // among those who can be invited.
        UserVO friend = login();
        UserVO me = login();
        post("mobile/my-user_follow.htm", me.getToken(), "uid", friend.getUid());
        int cid = createCommunity(me, me.getUid() + "号邀请社区");
        MemberManageActivity members = openMembers(cid);
        // The invite tile is found by its icon among the grid's items; its intent carries type 0,
        // and that page labels its button with the confirm text.
        tap(tile(members, R.mipmap.shop_icon_photo));
        Intent intent = shadowOf(members).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("type", -1));
        MemberManageDetailActivity invite = start(intent);
        RecyclerView list = invite.findViewById(R.id.rv_member_list);
        waitFor(() -> row(list, friend.getNick()) != null);
        assertEquals("确定", ((TextView) invite.findViewById(R.id.tv_right)).getText().toString());

        // The confirm button shows only while someone is checked.
        View confirm = invite.findViewById(R.id.tv_right);
        // Each tap on the row toggles its check, so the button goes visible, invisible, then
        // visible again.
        tap(row(list, friend.getNick()));
        assertEquals(View.VISIBLE, confirm.getVisibility());
        tap(row(list, friend.getNick()));
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        tap(row(list, friend.getNick()));
        assertEquals(View.VISIBLE, confirm.getVisibility());
        tap(confirm);
        waitFor(() -> ShadowToast.showedToast("已发送邀请"));
        // The friend's pending invitations list this community's id first.
        JsonElement invites = post("mobile/cir-invite_in_list.htm", friend.getToken()).get("data");
        assertEquals(cid, invites.getAsJsonArray().get(0).getAsJsonObject().get("circle_id").getAsInt());
    }

    @Test
    public void managerRemovesAMember() throws Exception {
        UserVO member = login();
        UserVO me = login();
        // The member joins through the server before the grid opens, so they are listed in it.
        int cid = createCommunity(me, me.getUid() + "号踢人社区");
        post("mobile/forum-join.htm", member.getToken(), "cid", String.valueOf(cid));
        MemberManageActivity members = openMembers(cid);
        RecyclerView grid = members.findViewById(R.id.rv_member_list);
        waitFor(() -> row(grid, member.getNick()) != null);
        // The remove tile's intent carries type 1, and that page labels its button with the delete
        // text.
        tap(tile(members, R.mipmap.shop_icon_less));
        Intent intent = shadowOf(members).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("type", -1));
        MemberManageDetailActivity remove = start(intent);
        RecyclerView list = remove.findViewById(R.id.rv_member_list);
        // The remove list includes the manager as well as the member.
        waitFor(() -> row(list, member.getNick()) != null && row(list, me.getNick()) != null);
        assertEquals("删除", ((TextView) remove.findViewById(R.id.tv_right)).getText().toString());

        // The member is checked, then the delete button sends the removal.
        tap(row(list, member.getNick()));
        tap(remove.findViewById(R.id.tv_right));
        waitFor(() -> ShadowToast.showedToast("已删除"));
        // pageSize 100 fits all members on one page, so membership is judged on the full list.
        List<String> nicks = nicks(post("mobile/forum-members.htm", me.getToken(), "cid", String.valueOf(cid), "pageSize", "100"));
        assertFalse(nicks.contains(member.getNick()));
        assertTrue(nicks.contains(me.getNick()));
    }

    @Test
    public void aMemberWithoutTheManagersRightsMayOnlyInvite() throws Exception {
        // The manager creates the community, and a second login joins it as an ordinary member.
        UserVO manager = login();
        int cid = createCommunity(manager, manager.getUid() + "号普通成员社区");
        UserVO me = login();
        post("mobile/forum-join.htm", me.getToken(), "cid", String.valueOf(cid));
        MemberManageActivity members = openMembers(cid);
        EditText name = members.findViewById(R.id.et_community_name);
        // For a non-manager the name can't be edited and the grid has the invite tile but no
        // remove tile; tile returns null when its icon is not among the adapter's items.
        assertFalse(name.isFocusable());
        assertNotNull(tile(members, R.mipmap.shop_icon_photo));
        assertNull(tile(members, R.mipmap.shop_icon_less));
        // The server keeps the manager's rights too.
        assertEquals("只有社区管理员可以操作", post("mobile/cir-kick_out.htm", me.getToken(), "cid", String.valueOf(cid),
                "u_ids", manager.getUid()).get("message").getAsString());
        assertEquals("只有社区管理员可以操作", post("mobile/forum-update.htm", me.getToken(), "cid", String.valueOf(cid),
                "name", "改名").get("message").getAsString());
        // Inviting stays open to members, so the server answers code 0.
        assertEquals(0, post("mobile/cir-invite_in.htm", me.getToken(), "cid", String.valueOf(cid),
                "u_ids", manager.getUid()).get("code").getAsInt());
    }

    @Test
    public void theSecretCircleListsItsPostsAndOpensPosting() throws Exception {
        login();
        CommunitySecretActivity secret = start(new Intent(app(), CommunitySecretActivity.class));
        RecyclerView list = secret.findViewById(R.id.rv_secret);
        // The secret circle's list comes from the server; the anonymous post shows the anonymous
        // author label and no follow button, while a named author's post shows one.
        waitFor(() -> row(list, "悄悄话：大家都用什么记账") != null);
        View anonymous = row(list, "匿名说说心里话");
        assertTrue(shows(anonymous, "匿名用户"));
        assertFalse(shows(anonymous, "+关注"));
        assertTrue(shows(row(list, "悄悄话：大家都用什么记账"), "+关注"));
        // An anonymous author can't be opened.
        tap(anonymous.findViewById(R.id.iv_avatar));
        assertNull(shadowOf(secret).getNextStartedActivity());

        // The editor opens with type 1 and cid 0, that is, with no community.
        tap(secret.findViewById(R.id.iv_edit));
        Intent edit = shadowOf(secret).getNextStartedActivity();
        assertEquals(CommunityEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("type", 0));
        assertEquals(0, edit.getIntExtra("cid", -1));
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The activity class is taken from the intent's component name, so any intent read from
        // getNextStartedActivity can be started as it is; setup brings the activity to a resumed,
        // visible state, and settle lets its first loads run.
        T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        settle();
        return activity;
    }

    /** The detail as CommunityDetailActivity.toCommunityDetailActivity starts it. */
    private static CommunityDetailActivity start(Class<CommunityDetailActivity> detail, int cid) throws Exception {
        return start(new Intent(app(), detail).putExtra("cid", cid));
    }

    /** Opens the members page as the detail's "more" button does. */
    private static MemberManageActivity openMembers(int cid) throws Exception {
        // Waiting for the member count ensures the detail has loaded before its button is tapped.
        CommunityDetailActivity detail = start(CommunityDetailActivity.class, cid);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_community_member)).getText().length() > 0);
        tap(detail.findViewById(R.id.img_right));
        MemberManageActivity members = start(shadowOf(detail).getNextStartedActivity());
        RecyclerView grid = members.findViewById(R.id.rv_member_list);
        // The grid is waited on until it holds more than two items, so callers can look up tiles
        // and members right away.
        waitFor(() -> grid.getAdapter().getItemCount() > 2);
        return members;
    }

    /** The action tile (an icon) of the members grid, or null. */
    private static View tile(MemberManageActivity members, int icon) {
        RecyclerView grid = members.findViewById(R.id.rv_member_list);
        // The adapter's items mix members with the action icons' resource ids; the int autoboxes
        // to Integer, so indexOf finds the icon by equality, and an absent icon gives -1 and so
        // null.
        int position = ((MultiTypeAdapter) grid.getAdapter()).getItems().indexOf(icon);
        // findViewByPosition also gives null if that position is not laid out.
        return position < 0 ? null : grid.getLayoutManager().findViewByPosition(position);
    }

    /** Opens the manager's menu of a post row and taps an item of it. */
    private static void manage(View row, int item) {
        // The more view opens a PopupWindow, and the application shadow's latest popup is that
        // menu; the item is looked up inside the menu's content view.
        tap(row.findViewById(R.id.iv_more));
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(item));
    }

    /** Picks the image through the picker as the user would: tap, the picker opens, its result comes back. */
    private static void pickImage(Activity activity, View button, File image) {
        // Both permissions are granted before the tap so the tap can go straight to the picker,
        // which is asserted next.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(button);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // The result is built as ImagePicker returns it: a list of ImageItem with only path set,
        // under RESULT_CODE_ITEMS.
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Idling the main looper runs the work the result queued; unlike CommunityPostTest's
        // version, this one does not wait for an upload.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list that shows the text (scrolled into view where needed), or null. */
    private static View row(RecyclerView list, String text) {
        // Rows are matched by adapter position. A position with no view is scrolled to and the
        // looper idled to lay it out before looking again, so a text that is never found costs a
        // scroll through the whole list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row == null) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                row = list.getLayoutManager().findViewByPosition(i);
            }
            if (row != null && shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    private static boolean dialogShows(String text) {
        // From 0 means every dialog shown during the test is searched, though only those still
        // showing can match.
        return dialogShows(0, text);
    }

    /** Whether a dialog shown after the first `from` ones is showing the text. */
    private static boolean dialogShows(int from, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = from; i < dialogs.size(); i++) {
            // Dismissed dialogs stay in getShownDialogs, so isShowing filters them out before
            // their window's views are searched.
            if (dialogs.get(i).isShowing() && shows(dialogs.get(i).getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the name of each entry in the reply's data array, in the server's order.
     */
    private static List<String> names(JsonObject reply) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonArray("data")) {
            names.add(e.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /**
     * Collects the nick of each entry in the reply's data array.
     */
    private static List<String> nicks(JsonObject reply) {
        List<String> nicks = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonArray("data")) {
            nicks.add(e.getAsJsonObject().get("nick").getAsString());
        }
        return nicks;
    }

    private static List<String> titles(UserVO user, int cid) throws IOException {
        List<String> titles = new ArrayList<>();
        // Reads the titles from the first page of the community's threads.
        for (JsonElement e : post("mobile/forum-threads.htm", user.getToken(), "cid", String.valueOf(cid), "page", "1",
                "pageSie", "100").getAsJsonArray("data")) {
            titles.add(e.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    private static JsonObject detail(UserVO user, int cid) throws IOException {
        // Returns the data object of the server's community detail.
        return post("mobile/forum-detail.htm", user.getToken(), "cid", String.valueOf(cid)).getAsJsonObject("data");
    }

    private static void write(UserVO user, int cid, String title) throws IOException {
        JsonObject reply = post("mobile/cir-create_message.htm", user.getToken(), "cid", String.valueOf(cid),
                "title", title, "message", title + "的内容", "closed", "0");
        // The reply text is the assertion message, so a refused post shows the server's reason.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
    }
}
