/*
 * Drives MyLikeListActivity, titled 我的赞, whose rows are circles. The test waits for two circles,
 * joins one with btn_add and leaves it again with is_add, checking membership after each step
 * through cir-circle_head.htm. It then taps the other row and expects CircleMainActivity to start.
 * isMember reads is_join for a circle id and counts only 1 as joined.
 */
package net.galbemex.syy.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.circle.CircleMainActivity;
import net.galbemex.syy.ui.user.MyLikeListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MyLikeListActivity ("我的赞"), in the manifest though nothing starts it: circles to join or quit. */
public class MyLikeListTest extends UserCentreTest {

    @Test
    public void theCirclesAreListedAndJoinedOrQuitFromTheirRows() throws Exception {
        UserVO me = login();
        MyLikeListActivity likes = Robolectric.buildActivity(MyLikeListActivity.class).setup().get();
        assertEquals("我的赞", text(root(likes), R.id.tv_title));
        RecyclerView list = likes.findViewById(R.id.recycleView);
        // Both circles must be laid out before any row is used.
        waitFor(() -> row(list, "矿业交流") != null && row(list, "比特币圈") != null);

        View row = row(list, "矿业交流");
        assertTrue(row.findViewById(R.id.btn_add).isShown());
        click(row, R.id.btn_add);
        waitFor(() -> row(list, "矿业交流").findViewById(R.id.is_add).isShown());
        // The test checks circle 4 for the 矿业交流 row; after the tap the server reports me as
        // joined.
        assertTrue(isMember(me, "4"));

        // The is_add label quits the circle, and the row offers btn_add again.
        click(row(list, "矿业交流"), R.id.is_add);
        waitFor(() -> row(list, "矿业交流").findViewById(R.id.btn_add).isShown());
        assertFalse(isMember(me, "4"));

        click(row(list, "比特币圈"));
        assertEquals(CircleMainActivity.class.getName(), started(likes));
    }

    private static boolean isMember(UserVO user, String cid) throws Exception {
        return post("mobile/cir-circle_head.htm", user.getToken(), "cid", cid).getAsJsonObject("data")
                .get("is_join").getAsInt() == 1;
    }
}
