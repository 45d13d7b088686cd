/*
 * The result of a payment task: order id, restore flag, amount and currency, all final; isRestore
 * is boxed, so it may be null.
 */
package com.dc.angry.api.bean.service.pay.data;

public class PayOrderInfo {
    public final String orderId;
    public final Boolean isRestore;
    public final String amount;
    public final String currency;

    public PayOrderInfo(String orderId, Boolean isRestore, String amount, String currency) {
        this.orderId = orderId;
        this.isRestore = isRestore;
        this.amount = amount;
        this.currency = currency;
    }
}
