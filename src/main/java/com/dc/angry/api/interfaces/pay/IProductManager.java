package com.dc.angry.api.interfaces.pay;

import com.dc.angry.api.bean.pay.ProductItem;

import java.util.Map;

/**
 * The products on sale, by product id.
 */
public interface IProductManager {
    Map<String, ProductItem> getProducts();
}
