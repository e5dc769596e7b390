package net.galbemex.syy.bean;

import java.io.Serializable;

/**
 * A picture in an editor grid or the photo viewer (local only, not from the API). path is a file
 * path or URL. status: -2 the "add" tile, 0 picked but not uploaded, 2 uploaded (id is then the
 * attachment id, webpath the small image URL and webpathL the large one). Serializable because
 * lists of it go to the photo viewer in the "paths" extra.
 */
public class ImageVO implements Serializable {

    private String path;

    private int status;

    private String id;

    private String webpath;

    private String webpathL;

    public ImageVO(String path, int status) {
        this.path = path;
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWebpath() {
        return webpath;
    }

    public void setWebpath(String webpath) {
        this.webpath = webpath;
    }

    public String getWebpathL() {
        return webpathL;
    }

    public void setWebpathL(String webpathL) {
        this.webpathL = webpathL;
    }
}
