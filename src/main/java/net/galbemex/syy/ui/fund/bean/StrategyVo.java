package net.galbemex.syy.ui.fund.bean;

/**
 * A fund strategy for the list filter; id "-1" stands for all strategies.
 */
public class StrategyVo extends BaseBean {
    private String id;
    private String strategy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }
}
