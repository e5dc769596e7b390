package net.galbemex.syy.ui.fund.fundList;

import android.os.Bundle;

import net.galbemex.syy.ui.mine.PublicWebActivity;

/**
 * Shows a web page (fund banner links): a PublicWebActivity whose "title" and "url" come in the
 * "data" bundle extra.
 */
public class WebViewActivity extends PublicWebActivity {

    @Override
    protected Bundle pageExtras() {
        return getIntent().getBundleExtra("data");
    }
}
