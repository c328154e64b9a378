package com.syderen.drugshop.data;

/**
 * One product of an order.
 */
public class OrderItemBean {
    private String productname;
    private double number;
    private double price;

    public String getProductname() {
        return productname;
    }

    public double getNumber() {
        return number;
    }

    public double getPrice() {
        return price;
    }

    /**
     * The quantity without a trailing ".0": 2.0 gives "2", 1.5 gives "1.5".
     */
    public String showNumber() {
        if (number == (long) number) {
            return String.valueOf((long) number);
        }
        return String.valueOf(number);
    }
}
