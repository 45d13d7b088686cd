package com.dc.angry.api.bean.pay;

/**
 * A product of the config's product_map.
 */
public class ProductItem {
    public String amount;
    public String currency;
}
