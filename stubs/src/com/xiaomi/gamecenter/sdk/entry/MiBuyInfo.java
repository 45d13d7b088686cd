package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in (see MiCommplatform): one purchase.
 */
public class MiBuyInfo {
    private int mCount;
    private int mAmount;
    private String mCpOrderId;
    private String mCpUserInfo;

    public void setCount(int count) {
        mCount = count;
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public void setCpOrderId(String cpOrderId) {
        mCpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        mCpUserInfo = cpUserInfo;
    }

    public int getCount() {
        return mCount;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getCpOrderId() {
        return mCpOrderId;
    }

    public String getCpUserInfo() {
        return mCpUserInfo;
    }
}
