package net.galbemex.syy.ui.fund.fundList;

/**
 * Progress of a DownloadUtil download.
 */
public interface DownloadListener {

    void onStart();

    /**
     * @param currentLength percentage written so far, 0 to 100
     */
    void onProgress(int currentLength);

    /**
     * @param path the file the download was written to
     */
    void onFinish(String path);

    void onFailure();
}
