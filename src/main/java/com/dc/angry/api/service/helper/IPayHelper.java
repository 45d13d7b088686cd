package com.dc.angry.api.service.helper;

import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra;
import com.dc.angry.base.task.ITask;

public interface IPayHelper {
    /**
     * An order of the pay center for one product.
     */
    ITask<OrderIdWithExtra> createOrder(String productId, String amount, String currency,
                                        String payDimensionFlag, String serviceProvider, String payload);
}
