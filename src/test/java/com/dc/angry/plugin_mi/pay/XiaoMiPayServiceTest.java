/*
 * Checks channel payment end to end: pay creates an order through the remote backend at TestApp's
 * address, asks MiCommplatform to buy it, and on a paid result reports delivery. The pay helper
 * collects the first outcome into a list and waits with TestApp.idleUntil, which runs the main
 * looper and sleeps so other threads can finish.
 */
package com.dc.angry.plugin_mi.pay;

import android.app.Activity;

import com.dc.angry.TestApp;
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.internal.IDCRemoteService;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.base.global.ServiceRegistry;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.inner.service.internal.DCRemoteService;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiPayServiceTest {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The pay service is registered under the channel extra xiaomi.
     */
    private final IPayService mPay = ServiceRegistry.current().find("", IPayService.class, "xiaomi");

    private Object pay(String productId) {
        // Copy-on-write, so the callback may add from another thread while idleUntil polls
        // isEmpty.
        List<Object> results = new CopyOnWriteArrayList<>();
        IPayService.Role role = new IPayService.Role();
        role.roleId = "role-1";
        mPay.pay(mActivity, role, productId, "payload-1").await(new IAwait<PayOrderInfo>() {
            @Override
            public void onSuccess(PayOrderInfo info) {
                results.add(info);
            }

            @Override
            public void onError(Throwable e) {
                results.add(e);
            }
        });
        TestApp.idleUntil(() -> !results.isEmpty());
        // Only the first outcome is returned; if none came within 10 s, get(0) throws.
        return results.get(0);
    }

    @Test
    public void aPaidOrderOfThePayCenterIsDeliveredAndReported() {
        MiCommplatform.setNextPayCode(0);
        PayOrderInfo info = (PayOrderInfo) pay("gem_60");
        // gem_60 sells for 6 CNY: the backend's order id is sent as both cp order id and cp user
        // info, with amount 6 and count 1.
        assertTrue(info.orderId.startsWith("order-"));
        assertEquals(List.of("6", "CNY", false), List.of(info.amount, info.currency, info.isRestore));
        assertEquals(List.of(info.orderId, info.orderId, 6, 1), List.of(MiCommplatform.lastBuyInfo.getCpOrderId(),
                MiCommplatform.lastBuyInfo.getCpUserInfo(), MiCommplatform.lastBuyInfo.getAmount(), MiCommplatform.lastBuyInfo.getCount()));
        // The last reported order carries that same id, marked delivered.
        MiReportOrder report = MiCommplatform.reportedOrders.get(MiCommplatform.reportedOrders.size() - 1);
        assertEquals(List.of(info.orderId, true), List.of(report.getCpOrderId(), report.isDelivery()));
    }

    @Test
    public void cancelAndUnpaidFailWithTheirOwnKinds() {
        // Pay code -18004 makes the first payment fail as canceled; the second, for gem_300, ends
        // unpaid and keeps PAY_UNPAID as its code.
        MiCommplatform.setNextPayCode(-18004);
        DcEx canceled = (DcEx) pay("gem_60");
        DcEx unpaid = (DcEx) pay("gem_300");
        assertEquals(List.of("PAY_PURCHASE_CANCELED", -18004, "PAY_PURCHASE_ERROR", MiCommplatform.PAY_UNPAID),
                List.of(canceled.kind, canceled.code, unpaid.kind, unpaid.code));
    }

    @Test
    public void anUnknownProductOrAnUnreachablePayCenterFailsThePayment() throws Exception {
        // An unknown product id fails the payment with the id named in the message.
        assertTrue(((Throwable) pay("no_such_product")).getMessage().contains("no_such_product"));

        int closedPort;
        // Opening and closing a server socket on port 0 yields a local port with nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ((DCRemoteService) ServiceFinderProxy.findService(IDCRemoteService.class))
                .onServiceLoad(new DCRemoteService.Config("http://127.0.0.1:" + closedPort));
        // Reloaded with that address, the remote service cannot connect, and the ConnectException
        // itself becomes the outcome.
        MiCommplatform.setNextPayCode(0);
        assertTrue(pay("gem_60") instanceof java.net.ConnectException);
    }
}
