/*
 * Turns createOrder's six string arguments into a JSON object with snake_case keys and posts it to
 * pay/order through the injected IDCRemoteService, whose reply is parsed as OrderIdWithExtra.
 */
package com.dc.angry.inner.service.helper;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra;
import com.dc.angry.api.service.helper.IPayHelper;
import com.dc.angry.api.service.internal.IDCRemoteService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.task.ITask;

/**
 * Orders of the pay center, from the game's backend.
 */
@ServiceProvider(IPayHelper.class)
public class PayHelper implements IPayHelper {
    /**
     * Filled by the finding in PayHelper's provider; createOrder calls it, so injection must
     * happen before any order is created.
     */
    IDCRemoteService mRemoteService;

    @Override
    public ITask<OrderIdWithExtra> createOrder(String productId, String amount, String currency,
                                               String payDimensionFlag, String serviceProvider, String payload) {
        // The true argument keeps insertion order, so the keys are serialized in the order they
        // are put below.
        JSONObject order = new JSONObject(true);
        order.put("product_id", productId);
        order.put("amount", amount);
        order.put("currency", currency);
        order.put("pay_dimension_flag", payDimensionFlag);
        order.put("service_provider", serviceProvider);
        order.put("payload", payload);
        return mRemoteService.request("pay/order", order, OrderIdWithExtra.class);
    }
}
