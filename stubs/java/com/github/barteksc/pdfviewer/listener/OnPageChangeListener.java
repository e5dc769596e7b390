// Stand-in for the barteksc PDF viewer (its native renderer cannot run here): called when the shown page changes.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
