/*
 * Helpers for image files on device storage. getSavePath and getFileName together name a new JPEG
 * that bitmapToFile writes with bitmapToByteArray. fileTofile chains decodeFile and bitmapToFile
 * to save a downsampled copy of an image path. Separate helpers shrink a bitmap by JPEG quality,
 * draw a text watermark, and copy a bundled asset to external storage.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * 获取一个文件名
     *
     * @return
     */
    public static String getFileName() {
        // The name is the current time down to milliseconds, then an underscore and a random
        // integer from 0 to 99.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmssSSS",
                Locale.getDefault());
        String fileName = dateFormat.format(date) + "_"
                + (int) (Math.random() * 100);
        return fileName;
    }

    /**
     * 获取一个文件的后缀名 如 jpg,png,pdf,txt,pptx,docx,ppt ..
     *
     * @param file
     * @return
     */
    public static String getFileSuffix(File file) {
        String fileName = file.getName();
        // Takes the text after the last dot, so "a.tar.gz" gives "gz". A name without a dot gives
        // lastIndexOf -1, so the whole name is returned.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 检查sdcard是否存在
     *
     * @return
     */
    public static boolean hasSDCard() {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // When storage is mounted, the external root is also marked readable and writable
            // before true is returned; the results of those calls are ignored.
            Environment.getExternalStorageDirectory().setReadable(true);
            Environment.getExternalStorageDirectory().setWritable(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取存取路径
     *
     * @param context
     * @return
     */
    public static String getSavePath(Context context) {
        // Uses "syy/image/" under external storage when it is mounted, or "data/syy/image/" under
        // the app cache otherwise. Missing directories are created, and the returned path ends
        // with a slash.
        String savePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            savePath = Environment.getExternalStorageDirectory().getPath() + "/syy/image/";
        } else {
            savePath = context.getCacheDir() + "/data/syy/image/";
        }

        File file = new File(savePath);
        if (!file.exists()) {
            new File(savePath).mkdirs();
        }
        return savePath;
    }

    public static String bitmapToFile(Context context, Bitmap b) {
        String path = null;

        try {
            File file = new File(getSavePath(context), getFileName() + ".jpg");
            file.createNewFile();
            // The path is recorded before the bytes are written, so a write failure still returns
            // it. Only a failure before this point returns null.
            path = file.getPath();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] bytes = bitmapToByteArray(b);
                out.write(bytes);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 将Bitmap转换为JPEG格式的byte[]
     *
     * @param b
     * @return
     */
    public static byte[] bitmapToByteArray(Bitmap b) {
        // 实例化字节数组输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at JPEG quality 80 into memory; the bitmap itself is unchanged.
        b.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] byteArray = baos.toByteArray();
        return byteArray;
    }

    public static String fileTofile(Context context, String path) {
        Bitmap b;
        String result = "";
        try {
            File file = new File(path);
            // If the file cannot be opened, decodeFile returns null and bitmapToFile then fails
            // inside its own catch. Any exception here leaves the result as an empty string.
            b = decodeFile(file);
            result = bitmapToFile(context, b);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 压缩图片
     *
     * @param f
     * @return
     * @throws Exception
     */
    public static Bitmap decodeFile(File f) throws Exception {
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 600;

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(f);

            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass reads only the dimensions. The stream is then consumed, which is why
            // a second stream is opened below.
            o.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            int widthApart = o.outWidth;
            int heightApart = o.outHeight;
            // Doubles the scale until halving once more would drop either side below 600. For
            // 4000x3000, scale 2 still gives 1000x750 after halving, so it becomes 4; then
            // 4000/4/2 = 500 stops the loop. If the bounds could not be read, outWidth is -1 and
            // the scale stays 1.
            while (true) {
                if ((widthApart / scale / 2 < IMAGE_MAX_SIZE)
                        || (heightApart / scale / 2 < IMAGE_MAX_SIZE)) {
                    break;
                }
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return b;
    }

    /**
     * 质量压缩方法 image压缩图片 maxSize 最大比例
     *
     * @param image
     * @param maxSize
     * @param quality
     * @return
     */
    public static Bitmap compressImage(Bitmap image, int maxSize, int quality) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass always uses quality 80, whatever quality is passed.
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);//质量压缩方法，这里压缩80，100表示不压缩，把压缩后的数据存放到baos中（1KB=1024）

        int options = quality;

        // Size is compared in whole kilobytes. Each pass lowers quality by 10, floored at 0, so
        // with quality 50 the retries use 40, 30, 20, 10, 0. It stops there even if the result is
        // still larger than maxSize.
        while (baos.toByteArray().length / 1024 > maxSize && options > 0) { //循环判断压缩后图片是否大于maxSize(KB),大于继续压缩
            options = Math.max(options - 10, 0);//每次都减少10
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options，把压缩后的数据存放到baos中         

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

        return bitmap;
    }

    /**
     * 加文字水印图
     *
     * @param src
     * @param title
     * @return
     */
    public static Bitmap watermarkBitmap(Bitmap src, String title) {
        if (src == null)
            return null;
        int w = src.getWidth();
        int h = src.getHeight();
        // Draws onto a new ARGB_8888 copy of the same size, leaving src untouched. A null title
        // yields a plain copy.
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        // 加入文字
        cv.translate(25, 25);
        if (title != null) {
            String familyName = "黑体";
            Typeface font = Typeface.create(familyName, Typeface.NORMAL);
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.RED);
            textPaint.setTypeface(font);
            textPaint.setTextSize(15);
            // 这里是自动换行的
            StaticLayout layout = new StaticLayout(title, textPaint, w,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            // StaticLayout wraps the red 15-pixel text to the bitmap width, starting 25 pixels in
            // from the top-left after the translate.
            layout.draw(cv);
        }
        cv.save(Canvas.ALL_SAVE_FLAG);// 保存
        cv.restore();// 存储
        return newb;
    }

    public static String copyFileFromRawToSDCard(Context context, int id) {
        // The target directory is Android/data/<package>/image/ under external storage.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "Android" + File.separator +
                "data" + File.separator + context.getPackageName() + File.separator +"image"+ File.separator;

        // Any earlier copy is deleted first so the asset always replaces it.
        File olaFile = new File(path + "qrcode.png");
        if (olaFile.exists() && olaFile.isFile()) {
            olaFile.delete();
        }
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File result = new File(path, "qrcode.png");
        try {
            InputStream is = context.getAssets().open("qrcode.png");
            try {
                FileOutputStream fos = new FileOutputStream(result);
                try {
                    // Copies in 512-byte chunks until read() returns no more bytes.
                    byte[] buffer = new byte[512];
                    int byteCount;
                    //循环从输入流读取buffer字节
                    while ((byteCount = is.read(buffer)) > 0) {
                        //将读取的输入流写入到输出流
                        fos.write(buffer, 0, byteCount);
                    }
                } finally {
                    //关闭流
                    fos.close();
                }
            } finally {
                is.close();
            }

            //修改文件权限
            try {
                // Runs chmod through the shell to make the copied file readable and writable by
                // all; exec does not wait for it to finish.
                String command = "chmod " + "666" + " " + path + "/qrcode.png";
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command);
            } catch (IOException e) {
                LogUtils.error("FileUtils","出错1");
                e.printStackTrace();
            }
        }catch (Exception e){
            LogUtils.error("FileUtils","出错2");
        }

        // The path is returned even when copying failed, since both catches only log.
        return path +"qrcode.png";
    }
}
