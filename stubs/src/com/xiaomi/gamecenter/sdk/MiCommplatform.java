package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Xiaomi game SDK (a channel's sign-in and billing service, not rebuilt here). It
 * shows nothing: a login succeeds (code 0) with an account that it makes, the exit dialog answers
 * 10001 (exit confirmed) and a payment answers unpaid, each unless a caller set the next code.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    /** The code of a payment that was not made. */
    public static final int PAY_UNPAID = -18003;
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private static Integer sNextLoginCode;
    private static Integer sNextExitCode;
    private static Integer sNextPayCode;

    /** The activity of the last onUserAgreed. */
    public static volatile Activity agreedActivity;
    /** The purchase of the last miUniPay. */
    public static volatile MiBuyInfo lastBuyInfo;
    public static final List<MiReportOrder> reportedOrders = new CopyOnWriteArrayList<>();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public static synchronized void setNextLoginCode(int code) {
        sNextLoginCode = code;
    }

    public static synchronized void setNextExitCode(int code) {
        sNextExitCode = code;
    }

    public static synchronized void setNextPayCode(int code) {
        sNextPayCode = code;
    }

    public void miLogin(Activity activity, LoginCallback callback) {
        int code;
        synchronized (MiCommplatform.class) {
            code = sNextLoginCode == null ? 0 : sNextLoginCode;
            sNextLoginCode = null;
        }
        Account account = code == 0 ? new Account(String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits())),
                UUID.randomUUID().toString()) : null;
        Log.i(TAG, "miLogin -> " + code + (account == null ? "" : " uid " + account.getUid()));
        callback.onResult(code, account);
    }

    public void miAppExit(Activity activity, ExitCallback callback) {
        int code;
        synchronized (MiCommplatform.class) {
            code = sNextExitCode == null ? 10001 : sNextExitCode;
            sNextExitCode = null;
        }
        Log.i(TAG, "miAppExit -> " + code);
        callback.onResult(code);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, PayCallback callback) {
        int code;
        synchronized (MiCommplatform.class) {
            code = sNextPayCode == null ? PAY_UNPAID : sNextPayCode;
            sNextPayCode = null;
        }
        lastBuyInfo = buyInfo;
        Log.i(TAG, "miUniPay " + buyInfo.getCpOrderId() + " amount " + buyInfo.getAmount() + " -> " + code);
        callback.onResult(code);
    }

    public void miReportOrder(MiReportOrder order) {
        Log.i(TAG, "miReportOrder " + order.getCpOrderId() + " delivered " + order.isDelivery());
        reportedOrders.add(order);
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed " + activity);
        agreedActivity = activity;
    }

    public interface LoginCallback {
        void onResult(int code, Account account);
    }

    public interface ExitCallback {
        void onResult(int code);
    }

    public interface PayCallback {
        void onResult(int code);
    }

    public static class Account {
        private final String mUid;
        private final String mSessionId;

        Account(String uid, String sessionId) {
            mUid = uid;
            mSessionId = sessionId;
        }

        public String getUid() {
            return mUid;
        }

        public String getSessionId() {
            return mSessionId;
        }
    }
}
