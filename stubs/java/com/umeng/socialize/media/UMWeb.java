// Stand-in for Umeng U-Share's web link media (not served; see ShareAction): a link; its title, description
// and thumbnail are taken and not kept, as no share leaves this machine.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
