package com.syderen.drugshop.data;

/**
 * The company that sells an order.
 */
public class TbAdminBean {
    private String fullname;

    public String getFullname() {
        return fullname;
    }
}
