package com.dc.angry.api.service.external;

import android.app.Activity;

import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.base.task.ITask;

public interface IPayService {
    /**
     * Buys one product for the role; payload is handed to the pay center with the order.
     */
    ITask<PayOrderInfo> pay(Activity activity, Role role, String productId, String payload);

    /**
     * The player's role that pays.
     */
    class Role {
        public String roleId;
        public String roleName;
        public String serverId;
    }

    enum PayExFactory implements DcEx.Factory {
        PAY_PURCHASE_CANCELED, PAY_PURCHASE_ERROR
    }
}
