/*
 * Static helpers for display metrics, for rendering a WebView or ScrollView into a bitmap, and for
 * shrinking that bitmap. Others save a bitmap as a JPEG in the app's external Pictures folder and
 * turn a file into a MediaStore content Uri. Capture output can feed compressImage and savePic,
 * which turn a null bitmap into null or an empty path. getImageContentUri reuses an existing media
 * row before inserting one.
 */
package net.galbemex.syy.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.ScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 屏幕尺寸、截图和分享图片的保存
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * metrics.density + 0.5f);
    }

    /** 截取 WebView 的整页内容，页面还没有内容（或 WebView 没有渲染器）时返回 null */
    public static Bitmap captureWebView1(WebView webView) {
        Picture picture = webView.capturePicture();
        if (picture == null || picture.getWidth() <= 0 || picture.getHeight() <= 0) {
            return null;
        }
        // RGB_565 uses 2 bytes per pixel and has no alpha, which halves memory compared with
        // ARGB_8888 for a tall page.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        picture.draw(canvas);
        return bitmap;
    }

    /** 截取 ScrollView 的全部内容（含屏幕外部分），白底 */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        // Summing the child heights gives the full scrollable content height, not just the visible
        // part.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first, so areas the views leave undrawn do not come out black.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /** 按 JPEG 质量压缩到 100KB 以内；没有截图（null）时返回 null */
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Steps quality down by 10 while the integer KB size exceeds 100, stopping at 10 even if
        // the data is still larger. 103,000 bytes counts as 100 KB and passes.
        while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Returns a newly decoded bitmap and leaves the input bitmap as it was.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /** 存成 JPEG（应用外部存储的 Pictures 目录），返回文件路径，失败（或没有图）返回空字符串 */
    public static String savePic(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Each share file is named by the current time in milliseconds.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // Closed in finally, so the stream is released even when compress or flush throws.
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    /** 媒体库里该路径图片的 content Uri，不在媒体库时返回 null */
    public static Uri getUri(Context context, String path) {
        // Looks up the row whose DATA column equals the absolute path, fetching only the _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                // The row id is appended to the images collection Uri.
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
            cursor.close();
        }
        return uri;
    }

    /** 图片文件的 content Uri：已在媒体库就直接用，否则先加入媒体库 */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();
        Uri uri = getUri(context, path);
        if (uri != null) {
            return uri;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Registers the file as a JPEG row and returns the Uri of that new row.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
