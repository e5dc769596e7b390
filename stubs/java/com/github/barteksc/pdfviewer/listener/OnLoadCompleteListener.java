// Stand-in for the barteksc PDF viewer (its native renderer cannot run here): called when the document has been read.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
