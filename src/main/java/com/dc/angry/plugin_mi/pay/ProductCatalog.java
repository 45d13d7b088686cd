/*
 * Serves IProductManager with the product map passed to its constructor.
 */
package com.dc.angry.plugin_mi.pay;

import com.dc.angry.api.bean.pay.ProductItem;
import com.dc.angry.api.interfaces.pay.IProductManager;

import java.util.Map;

/**
 * The products of the config's product_map.
 */
public class ProductCatalog implements IProductManager {
    private final Map<String, ProductItem> mProducts;

    public ProductCatalog(Map<String, ProductItem> products) {
        // The map is stored as given, not copied, so later changes by the caller show through
        // getProducts.
        mProducts = products;
    }

    @Override
    public Map<String, ProductItem> getProducts() {
        return mProducts;
    }
}
