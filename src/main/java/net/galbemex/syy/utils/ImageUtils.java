/*
 * Glide helpers. The File overload without a size is static, and the other two go through the
 * lazily created instance from getInstance().
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 用 Glide 显示网络图片和本地图片
 */
public class ImageUtils {

    private static ImageUtils instance;

    public static ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /** 显示本地图片 */
    public static void displayImage(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    /** 显示网络图片，加载中和失败时分别显示 placeholder 和 error */
    public void displayImage(String url, Context context, ImageView imageView, int placeholder, int error) {
        // placeholder and error are drawable resource ids.
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /** 按 width x height 裁剪显示本地图片 */
    public void displayImage(Context context, File file, ImageView imageView, int width, int height) {
        // override asks Glide to decode to width x height, and centerCrop fills that box and trims
        // the overflow: a 400x300 image in a 100x100 box loses its sides.
        Glide.with(context).load(file).override(width, height).centerCrop().into(imageView);
    }
}
