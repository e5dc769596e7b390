package net.galbemex.syy.bean;

/**
 * Legacy adviser list reply; status and detail come from BaseEntity. DataBean is one adviser,
 * named only as the element type of DeliverEditEntity's cc_ids.
 */
public class Adviser extends BaseEntity {

    public static class DataBean {
    }
}
