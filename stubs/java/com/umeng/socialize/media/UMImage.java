// Stand-in for Umeng U-Share's image media (not served; see ShareAction): holds the image to share,
// a file, a bitmap or an image URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

    private final Object image;

    public UMImage(Context context, File file) {
        this.image = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.image = bitmap;
    }

    public UMImage(Context context, String url) {
        this.image = url;
    }
}
