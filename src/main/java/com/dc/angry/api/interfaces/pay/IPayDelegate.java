/*
 * A channel's payment: onPrepare readies the delegate, then each pay call runs one purchase as a
 * task.
 */
package com.dc.angry.api.interfaces.pay;

import android.app.Activity;

import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.task.ITask;

/**
 * A channel's way to pay.
 */
public interface IPayDelegate {
    void onPrepare();

    ITask<PayOrderInfo> pay(Activity activity, IPayService.Role role, String productId, String payload);
}
