/*
 * Pays for one product through the Xiaomi game SDK as a suspending call. platformPay builds a
 * single-unit MiBuyInfo from the pay center order id and the configured amount, then starts
 * miUniPay. It stays suspended until the SDK callback reaches onPurchaseResult, which resumes the
 * continuation with either an exception or a PayOrderInfo.
 */
package com.dc.angry.plugin_mi.pay

import android.app.Activity
import android.text.TextUtils
import com.dc.angry.abstraction.abs.pay.AbsOrderQuickPayDelegate
import com.dc.angry.api.bean.pay.NativeProductInfo
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import com.dc.angry.api.interfaces.pay.IProductManager
import com.dc.angry.api.service.external.IPayService
import com.dc.angry.utils.common.MapUtils
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 *  小米的快速下单支付代理实现类
 */
class XiaomiQuickPayDelegate(productManager: IProductManager) : AbsOrderQuickPayDelegate(productManager) {

    override suspend fun platformPay(
        activity: Activity?,
        role: IPayService.Role,
        nativeProduct: NativeProductInfo,
        payCenterResponse: OrderIdWithExtra,
        payload: String
    ): PayOrderInfo {
        return MapUtils.suspendWithTryCatch { continuation: Continuation<PayOrderInfo> ->
            val cpOrderId = payCenterResponse.getOrder_id()
            val miBuyInfo = MiBuyInfo()
            miBuyInfo.setCount(1)
            miBuyInfo.setAmount(nativeProduct.configAmount.toInt())
            miBuyInfo.setCpOrderId(cpOrderId)
            // The pay center order id fills both the CP order id and the CP user info.
            miBuyInfo.setCpUserInfo(cpOrderId)
            // The activity is passed on even if null, and the result code from the SDK callback
            // decides how the suspended call ends.
            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo) { code ->
                onPurchaseResult(cpOrderId, continuation, nativeProduct, code)
            }
        }
    }

    override fun getPayDimensionFlag(): String {
        return "170"
    }

    /**
     * Resumes the continuation exactly once per call: -18004 ends it as canceled, any other
     * non-zero code ends it as a purchase error, and only 0 reaches the delivery report and the
     * result.
     */
    private fun onPurchaseResult(
        orderId: String?,
        continuation: Continuation<PayOrderInfo>,
        nativeProduct: NativeProductInfo,
        code: Int
    ) {
        // -18004 表示用户取消支付
        if (code == -18004) {
            continuation.resumeWithException(IPayService.PayExFactory.PAY_PURCHASE_CANCELED.create(null, code, ""))
            return
        } else if (code != 0) {
            continuation.resumeWithException(IPayService.PayExFactory.PAY_PURCHASE_ERROR.create(null, code, ""))
            return
        }
        // On success the order is reported to Xiaomi as delivered before the caller is resumed.
        val miReportOrder = MiReportOrder()
        miReportOrder.setCpOrderId(orderId)
        miReportOrder.setDelivery(true)
        miReportOrder.setErrMsg("发货成功")
        MiCommplatform.getInstance().miReportOrder(miReportOrder)
        // Currency falls back to remoteCurrency when configCurrency is null or empty, so a
        // configCurrency of "" gives remoteCurrency.
        val payOrderInfo = PayOrderInfo(
            orderId, false,
            nativeProduct.configAmount,
            if (TextUtils.isEmpty(nativeProduct.configCurrency)) nativeProduct.remoteCurrency else  nativeProduct.configCurrency
        )
        continuation.resume(payOrderInfo)
    }

    override fun getServiceProvider(): String {
        return "xiaomi"
    }
}
