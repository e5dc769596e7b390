package net.galbemex.syy.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.galbemex.syy.R;
import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.main.UserFragment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of the user centre share: taps, texts, list rows and set-up calls as other users make them. */
abstract class UserCentreTest extends ServerTest {

    /** A tap, then the main looper runs (ButterKnife takes one tap per frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        click(root.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The shown row of the list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        if (!list.isShown()) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The class name of the screen that the activity started last (and drops it from the queue). */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The view of the activity's fragment of the class whose "type" argument is the given one (null: any). */
    static View fragment(FragmentActivity activity, Class<?> type, String typeArgument) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (typeArgument == null || typeArgument.equals(f.getArguments().get("type") + ""))) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + typeArgument);
    }

    /** Taps "我的" and returns the user tab's view. */
    static View openUserTab(MainActivity main) throws Exception {
        settle();
        main.findViewById(R.id.rl_home_5).performClick();
        settle();
        return fragment(main, UserFragment.class, null);
    }

    /** Drops the screens that the activity has started so far. */
    static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** A new logged-in user with this nick, who is not the app's user (the app's user is logged in last). */
    UserVO user(String nick) throws IOException {
        UserVO user = login();
        post("mobile/my-info_edit.htm", user.getToken(), "nick", nick);
        return user;
    }

    /** The user joins the circle and posts there; returns the post's tid. */
    static String postIn(UserVO user, String cid, String title) throws IOException {
        post("mobile/cir-join_circle.htm", user.getToken(), "cid", cid);
        post("mobile/cir-create_message.htm", user.getToken(), "cid", cid, "title", title, "message", title + "，大家怎么看");
        return post("mobile/my-dynamics.htm", user.getToken()).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("tid").getAsString();
    }

    /** The user creates a community (forum-create.htm, its logo a multipart part) and returns its id. */
    static String community(UserVO manager, String name) throws IOException {
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "logo.png", image).build();
        Request request = new Request.Builder().url(server.url() + "mobile/forum-create.htm?name=" + name + "&brief=" + name + "的简介")
                .header("Authorization", manager.getToken()).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (reply.get("code").getAsInt() != 0) {
                throw new AssertionError(reply.toString());
            }
        }
        for (com.google.gson.JsonElement row : post("mobile/forum-my.htm", manager.getToken()).getAsJsonArray("data")) {
            if (name.equals(row.getAsJsonObject().get("name").getAsString())) {
                return row.getAsJsonObject().get("circle_id").getAsString();
            }
        }
        throw new AssertionError("no community " + name);
    }
}
