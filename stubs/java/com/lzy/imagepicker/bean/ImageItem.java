// Stand-in for lzy ImagePicker 0.6.x (com.lzy.imagepicker, not served by Maven Central): one picked image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
