/*
 * Holds a product's amount and currency strings, which AbsOrderQuickPayDelegate copies from
 * ProductItem.
 */
package com.dc.angry.api.bean.pay;

public class NativeProductInfo {
    public String configAmount;
    public String configCurrency;
    public String remoteCurrency;
}
