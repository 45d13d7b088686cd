/*
 * Plugs a configured product catalog into the quick-pay flow of its base class. The framework
 * first calls onServiceLoad with the parsed Config, and onServiceStart then builds the pay
 * delegate from the product map and prepares it. getPayDelegate returns null until start has run,
 * and start throws a NullPointerException if no config was loaded before it.
 */
package com.dc.angry.plugin_mi.pay;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.abstraction.abs.pay.AbsQuickPayService;
import com.dc.angry.api.bean.pay.ProductItem;
import com.dc.angry.api.interfaces.pay.IPayDelegate;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.apt.ano.ServiceProvider;

import java.util.Map;

@ServiceProvider(extra = "xiaomi", value = IPayService.class)
public class XiaoMiPayService extends AbsQuickPayService
        implements IServiceLifecycle<XiaoMiPayService.Config> {

    private Config config;

    private IPayDelegate mPayDelegate;

    public XiaoMiPayService() {
    }

    @Override
    public void onServiceStart() {
        mPayDelegate = new XiaomiQuickPayDelegate(new ProductCatalog(config.productMap));
        mPayDelegate.onPrepare();
    }

    @Override
    public IPayDelegate getPayDelegate() {
        return mPayDelegate;
    }

    @Override
    public void onServiceLoad(Config conf) {
        this.config = conf;
    }

    @Override
    public void onServiceUnload() {
    }

    /**
     * fastjson builds this through the annotated constructor, taking the product map from the
     * "product_map" JSON key.
     */
    public static class Config {
        private final Map<String, ProductItem> productMap;

        @JSONCreator
        public Config(@JSONField(name = "product_map") Map<String, ProductItem> productMap) {
            this.productMap = productMap;
        }

    }

}
