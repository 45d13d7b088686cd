/*
 * A pay-center order: its id and an extra string, which AbsOrderQuickPayDelegate hands to
 * platformPay.
 */
package com.dc.angry.api.bean.service.pay.data;

/**
 * The pay center's order.
 */
public class OrderIdWithExtra {
    public String order_id;
    public String extra;

    public String getOrder_id() {
        return order_id;
    }
}
