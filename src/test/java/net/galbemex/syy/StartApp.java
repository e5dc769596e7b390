/*
 * Single test that starts the in-process server on any free port and points the app at it through
 * the syy.server system property. It then launches whatever activity the package manager reports
 * as the launcher and pumps the main looper. Finally it prints every visible non-empty text by
 * walking the view tree, optionally renders the decor view to a PNG, and stops the server.
 */
package net.galbemex.syy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.galbemex.syy.server.SyyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the replacement server on a free port of 127.0.0.1, the app pointed at it, then the
 * launcher activity under Robolectric, the host here. Prints the texts on the screen and, where native graphics
 * loads (-Drobolectric.graphicsMode=NATIVE), writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SyyServer server = new SyyServer(SyyServer.dataFile()).start(0);
        System.setProperty("syy.server", server.url());
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class is looked up at run time from the package's launch intent rather than
        // named in the test.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Thirty rounds of a 100 ms sleep plus a looper idle give background work about three
        // seconds to post its results to the main thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (server " + server.url() + ")");
        printTexts(root);
        // The screenshot is written only when this property equals NATIVE. The bitmap takes root's
        // width and height from the layout done during setup.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        }
        // This server is a local one started by the test itself, so it is stopped here.
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children, so only visible
        // text is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
