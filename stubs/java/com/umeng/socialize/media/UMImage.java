// Stand-in for Umeng U-Share's image media (not served; see ShareAction): the image to share, a file, a bitmap
// or an image URL, taken and not kept, as no share leaves this machine.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
