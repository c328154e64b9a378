/*
 * Plain holder filled from JSON by field name, as MainActivity does with Gson. It has getters
 * only, so its values come only from deserialization. Orderbutton lists the action buttons an
 * order can show, each with its label.
 */
package com.syderen.drugshop.data;

import java.util.List;

/**
 * One order as the shop's JSON gives it; createdate is "yyyy-MM-dd HH:mm:ss".
 */
public class UserOrderInfoBean {
    private String ordercode;
    private String status;
    private String createdate;
    private String paytype;
    private String settletype;
    private double total;
    private double yunfei;
    private int productnumber;
    /**
     * May be null when the JSON has no tbAdmin object, since Gson leaves missing fields unset.
     */
    private TbAdminBean tbAdmin;
    /**
     * May be null when the JSON has no orderItems field.
     */
    private List<OrderItemBean> orderItems;

    public String getOrdercode() {
        return ordercode;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getSettletype() {
        return settletype;
    }

    public double getTotal() {
        return total;
    }

    public double getYunfei() {
        return yunfei;
    }

    public int getProductnumber() {
        return productnumber;
    }

    public TbAdminBean getTbAdmin() {
        return tbAdmin;
    }

    public List<OrderItemBean> getOrderItems() {
        return orderItems;
    }

    /**
     * The action buttons of an order, each with the words shown on it.
     */
    public enum Orderbutton {
        /**
         * ItemFrameButtonAdapter sends CANCELORDER, BUYAGAIN and CONFIRMORDER to their own
         * callbacks and every other constant to orderPay. A new constant is therefore handled as a
         * payment unless it gets its own case there.
         */
        CANCELORDER("取消订单"),
        BUYAGAIN("再次购买"),
        WAITPAY("立即付款"),
        CONFIRMORDER("确认收货"),
        WAITSETTLEBILL("账期结算");

        /**
         * The label that ItemFrameButtonAdapter writes on the button.
         */
        private final String text;

        Orderbutton(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
