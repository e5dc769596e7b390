package net.galbemex.syy.community;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import net.galbemex.syy.ServerTest;
import net.galbemex.syy.bean.UserVO;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the community module's tests share. */
abstract class CommunityBase extends ServerTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A file of the size in the app's cache folder. */
    static File image(String name, int size) throws IOException {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** A user's tap; the next frame comes before the next tap (ButterKnife's clicks ignore taps within one frame). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates a community with a small logo, as AddCommunityActivity sends it; returns its id. */
    static int createCommunity(UserVO user, String name) throws IOException {
        HttpUrl url = HttpUrl.parse(server.url() + "mobile/forum-create.htm").newBuilder()
                .addQueryParameter("name", name).addQueryParameter("brief", name + "的简介").build();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "logo.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))
                .build();
        Request request = new Request.Builder().url(url).header("Authorization", user.getToken()).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":0"));
        }
        return post("mobile/forum-my.htm", user.getToken(), "page", "1", "pageSize", "10")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("circle_id").getAsInt();
    }
}
