package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in (see MiCommplatform): the report of an order's delivery.
 */
public class MiReportOrder {
    private String mCpOrderId;
    private boolean mDelivery;
    private String mErrMsg;

    public void setCpOrderId(String cpOrderId) {
        mCpOrderId = cpOrderId;
    }

    public void setDelivery(boolean delivery) {
        mDelivery = delivery;
    }

    public void setErrMsg(String errMsg) {
        mErrMsg = errMsg;
    }

    public String getCpOrderId() {
        return mCpOrderId;
    }

    public boolean isDelivery() {
        return mDelivery;
    }

    public String getErrMsg() {
        return mErrMsg;
    }
}
