/*
 * Sends each pay call, with all its arguments unchanged, to the delegate that getPayDelegate
 * returns.
 */
package com.dc.angry.abstraction.abs.pay;

import android.app.Activity;

import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.interfaces.pay.IPayDelegate;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.task.ITask;

/**
 * A pay service that hands each payment to its channel's delegate.
 */
public abstract class AbsQuickPayService implements IPayService {
    /**
     * Called anew on every pay, so the subclass decides which delegate handles each payment.
     */
    public abstract IPayDelegate getPayDelegate();

    @Override
    public ITask<PayOrderInfo> pay(Activity activity, Role role, String productId, String payload) {
        return getPayDelegate().pay(activity, role, productId, payload);
    }
}
