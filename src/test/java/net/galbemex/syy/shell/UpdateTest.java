/*
 * Runs the app update from start to install. The test edits the server's "version" JSON so that
 * MainActivity's start-up check sees a newer version, then accepts the dialog and checks the
 * DownloadManager request. It then plays the system's part: fetch() reads the package over HTTP,
 * the bytes go to the request's destination, and complete() sends the completion broadcast.
 * grantStartPermissions and restoreVersion share the version object: a deep copy taken before the
 * test is written back into the same object afterwards. The download id ties three places
 * together: the preference under "refernece", the shadow request, and the broadcast's extra. Only
 * the matching id leads to an install intent whose content uri the provider resolves to the
 * written file.
 */
package net.galbemex.syy.shell;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.google.gson.JsonObject;

import net.galbemex.syy.ServerTest;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The app update from the main screen's start: SystemUtils' version check against the server, the download of
 * the server's package through CmnHelper and DownloadManager, and DownLoadBroadcastReceiver's install through
 * SyyProvider when the download completes. */
public class UpdateTest extends ServerTest {
    /**
     * This is the object the server answers from; the test edits it in place and the next start of
     * MainActivity sees the change.
     */
    private JsonObject version;
    /**
     * A deep copy, so the edits below do not reach it.
     */
    private JsonObject before;

    @Before
    public void grantStartPermissions() {
        // The permissions are granted before any activity is built in the test.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        version = server.data.getAsJsonObject("version");
        before = version.deepCopy();
    }

    @After
    public void restoreVersion() {
        // The entries are cleared and re-added instead of reassigning the field, because
        // server.data still holds this same object; a new object would leave the server's version
        // edited.
        version.entrySet().clear();
        before.entrySet().forEach(e -> version.add(e.getKey(), e.getValue()));
    }

    @Test
    public void downloadsTheNewVersionAndInstallsIt() throws Exception {
        // up to date: the start's check stays silent
        Robolectric.buildActivity(MainActivity.class).setup();
        // settle() lets the start's check finish; with the unchanged version it must raise neither
        // dialog nor toast.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // versionCode 2 makes the server's version newer; versionName gives the dialog title
        // "发现新版本 1.1"; versionCode also names the file, syy_2.apk.
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "1.1");
        version.addProperty("content", "新增行情提醒");
        // A fresh MainActivity, because the check runs on start and must run again against the
        // edited version.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", String.valueOf(shadowOf(dialog).getTitle()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在后台下载新版本", ShadowToast.getTextOfLatestToast());

        // the download manager gets the server's package, to the app's download folder
        DownloadManager downloads = (DownloadManager) getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        assertEquals(1, shadowDownloads.getRequestCount());
        // The id stored under "refernece" is the one the request was enqueued with; the default 0
        // would match no request.
        long id = SharePreferenceUtils.getLong("refernece", 0);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowDownloads.getRequest(id));
        assertEquals(server.url() + "app/syy.apk", request.getUri().toString());
        assertEquals("application/vnd.android.package-archive", String.valueOf(request.getMimeType()));
        // The destination follows from versionCode 2: syy_2.apk in the app's external downloads
        // folder.
        File apk = new File(getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "syy_2.apk");
        assertEquals(Uri.fromFile(apk), request.getDestination());
        // the system downloads it
        byte[] served = fetch(request.getUri().toString());
        Files.write(apk.toPath(), served);

        // another app's download completing installs nothing
        complete(id + 1);
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        complete(id);
        Intent install = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("net.galbemex.syy.apkprovider", install.getData().getAuthority());
        // Without the read grant the installer could not open the content uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the provider gives the installer the downloaded file
        try (Cursor file = getApplication().getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("syy_2.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(served.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** The system's broadcast when a download is done. */
    private static void complete(long id) {
        // Only the id extra is sent; idling lets the receiver run before the caller checks for a
        // started activity.
        getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] fetch(String url) throws Exception {
        // The status and MIME type checks make a wrong URL fail here instead of writing an error
        // page as the package.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            assertEquals("application/vnd.android.package-archive", response.header("Content-Type"));
            return response.body().bytes();
        }
    }
}
