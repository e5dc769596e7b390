package net.galbemex.syy.ui.fund.bean;

import java.util.List;

/**
 * Fund search history, kept locally in the cache as a Serializable.
 */
public class HistoryListVo extends BaseBean {
    private List<String> historyList;

    public List<String> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<String> historyList) {
        this.historyList = historyList;
    }
}
