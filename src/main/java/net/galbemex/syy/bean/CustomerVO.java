package net.galbemex.syy.bean;

/**
 * A customer picked on the map: its id and name.
 */
public class CustomerVO {

    private String id;

    private String customer_name;

    public CustomerVO(String id, String customer_name) {
        this.id = id;
        this.customer_name = customer_name;
    }
}
