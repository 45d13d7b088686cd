/*
 * Pays by first getting an order from the pay helper, then running the channel's suspending
 * platformPay with it. onPrepare fills the product map that pay reads, so it has to run first, or
 * pay finds no product id.
 */
package com.dc.angry.abstraction.abs.pay

import android.app.Activity
import com.dc.angry.api.bean.pay.NativeProductInfo
import com.dc.angry.api.bean.service.pay.data.OrderIdWithExtra
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import com.dc.angry.api.interfaces.pay.IPayDelegate
import com.dc.angry.api.interfaces.pay.IProductManager
import com.dc.angry.api.service.ServiceFinderProxy
import com.dc.angry.api.service.external.IPayService
import com.dc.angry.api.service.helper.IPayHelper
import com.dc.angry.base.task.IAwait
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * Pays in two steps: an order from the pay center, then the channel's own payment of it.
 */
abstract class AbsOrderQuickPayDelegate(private val productManager: IProductManager) : IPayDelegate {

    /**
     * Keyed by product id; pay throws IllegalArgumentException for any id missing here.
     */
    private val nativeProducts = HashMap<String, NativeProductInfo>()

    /**
     * What this returns or throws becomes the outcome of pay.
     */
    abstract suspend fun platformPay(
        activity: Activity?,
        role: IPayService.Role,
        nativeProduct: NativeProductInfo,
        payCenterResponse: OrderIdWithExtra,
        payload: String
    ): PayOrderInfo

    /**
     * Sent with every createOrder call, as is getServiceProvider.
     */
    abstract fun getPayDimensionFlag(): String

    abstract fun getServiceProvider(): String

    override fun onPrepare() {
        // Entries are only put, never removed: a repeat call refreshes known ids and keeps ids the
        // manager no longer lists.
        productManager.products.forEach { (id, item) ->
            nativeProducts[id] = NativeProductInfo().apply {
                configAmount = item.amount
                configCurrency = item.currency
            }
        }
    }

    override fun pay(activity: Activity?, role: IPayService.Role, productId: String, payload: String): ITask<PayOrderInfo> =
        Tasker.empty<Any>().hookMap<PayOrderInfo> { _, await ->
            val product = nativeProducts[productId] ?: throw IllegalArgumentException("unknown product $productId")
            ServiceFinderProxy.findService(IPayHelper::class.java)
                .createOrder(productId, product.configAmount, product.configCurrency, getPayDimensionFlag(), getServiceProvider(), payload)
                .await(object : IAwait<OrderIdWithExtra> {
                    override fun onSuccess(order: OrderIdWithExtra) {
                        // With EmptyCoroutineContext the coroutine starts on the thread of this
                        // callback; the continuation passes success to await.onSuccess and any
                        // exception to await.onError.
                        suspend { platformPay(activity, role, product, order, payload) }
                            .startCoroutine(Continuation(EmptyCoroutineContext) { result ->
                                result.fold({ await.onSuccess(it) }, { await.onError(it) })
                            })
                    }

                    // A failed order skips platformPay and fails the payment with that error.
                    override fun onError(e: Throwable) {
                        await.onError(e)
                    }
                })
        }.toTask()
}
