/*
 * Resolves the device's OAID for any number of concurrent callers while running one lookup at a
 * time. Callers of getMdidOaid are queued as awaits. The first caller starts a lookup that tries
 * the held value, then preferences, then asks MsaOaidService over a bound Messenger or, if binding
 * is refused, OaidHelp in process, racing a four-second timeout. Whichever reply, callback or
 * timeout first claims mIsSuccess answers the whole queue through notifyAwait. Each accepted value
 * that differs from the held one is saved and reported to the monitoring service.
 */
package com.dc.angry.plugin_midid_oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IBigDataMonitorService;
import com.dc.angry.api.service.external.IMsaMdidService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.utils.common.StringUtils;
import com.dc.angry.utils.common.UIHandler;
import com.dc.angry.utils.log.Agl;
import com.dc.angry.utils.sp.PreferManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@ServiceProvider(IMsaMdidService.class)
public class MsaMdidService2 implements IMsaMdidService, IServiceLifecycle<Object> {
    public static final String TAG = "MsaMdidService2";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last accepted OAID, where empty means unknown; volatile because it is written from the reply
     * handler and lookup callbacks and read on the worker thread running getOaid.
     */
    private volatile String mOaid = "";
    /**
     * Claim flag for the current lookup: the reply handler, the in-process callback and the
     * timeout each getAndSet it, and only the one that found it false answers the queue;
     * notifyAwait resets it for the next lookup.
     */
    private final AtomicBoolean mIsSuccess = new AtomicBoolean();
    IAndroidService androidService;
    IBigDataMonitorService mBigDataMonitorService;
    /**
     * Counts finished lookups, answered or timed out; once it reaches 2, getOaid stops starting
     * lookups and answers from the held value.
     */
    private int getOaidCount;

    /**
     * Bound by getOaid; once connected it sends the request whose answer comes back to
     * mClientMessenger.
     */
    private final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Agl.i("MsaMdidService onServiceConnected");
            // 利用接受的Binder对象构造Messenger，从而获得服务端的Messenger
            Messenger messenger = new Messenger(service);
            // 构造用于发送给服务端的Message，将本地的Messenger设置为其replyTo属性
            Message msg = Message.obtain();
            msg.replyTo = mClientMessenger;
            // MsaOaidService only runs a lookup for this request code and ignores others.
            msg.what = 0x11;
            try {
                // 向服务端发送消息
                messenger.send(msg);
            } catch (RemoteException e) {
                // A failed send leaves this lookup to be answered by the four-second timeout
                // already posted in getOaid.
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 连接断开后调用，name参数表示与哪个Service的连接被断开
        }
    };

    /**
     * Handles the service's reply. A value that is not dirty is saved under "oaid_key" and
     * reported only when it fills an empty value or differs from the held one; a dirty value is
     * dropped, and the held value still answers the queue.
     */
    private final Messenger mClientMessenger = new Messenger(new Handler(msg -> {
        String oaid = msg.getData().getString("oaid");
        Agl.i("MsaMdidService client oaid:%s", oaid);
        if (!StringUtils.isDirtyDeviceId(oaid)) {
            PreferManager.set("oaid_key", oaid);
            if (TextUtils.isEmpty(mOaid)) {
                mOaid = oaid;
                sendOaidToBigData();
            } else if (!mOaid.equals(oaid)) {
                mOaid = oaid;
                sendOaidToBigData();
            }
        }
        // Unbinds on every reply, so the next lookup binds afresh.
        androidService.getActivity().unbindService(conn);
        // If the timeout already claimed this lookup, a late reply still updates the stored value
        // above but neither answers the queue again nor counts the attempt.
        if (mIsSuccess.getAndSet(true)) {
            return false;
        }
        notifyAwait(mOaid);
        getOaidCount++;
        return false;
    }));

    /**
     * Fetches the OAID on a worker thread; resolves to an empty string on error.
     */
    @Override
    public ITask<String> getMdidOaid() {
        return Tasker.empty()
                .runOnSubThread(UIHandler.INSTANCE.sub())
                .hookMap((v, await) -> {
                    // The await is not completed here: getOaid queues it and notifyAwait completes
                    // it later, so the task stays pending until a value or the timeout arrives.
                    getOaid(await);
                })
                .doOnError(v -> Tasker.success(""))
                .toTask();
    }

    /**
     * Gives every queued waiter the same value, then empties the queue so the next getOaid starts
     * a new lookup, and drops a pending timeout so that it cannot answer that lookup.
     */
    private synchronized void notifyAwait(String oaid) {
        handler.removeCallbacksAndMessages(null);
        Agl.i("MsaMdidService2 method notifyAwait oaid:%s;  mIAwaitList(%s)", oaid, mAwaitList.size());
        for (IAwait<String> await : mAwaitList) {
            await.onSuccess(oaid);
        }
        mAwaitList.clear();
        mIsSuccess.set(false);
    }

    private final ArrayList<IAwait<String>> mAwaitList = new ArrayList<>();

    /**
     * Runs on the worker thread picked in getMdidOaid. The synchronized block only decides whether
     * this caller starts a lookup, and the slow steps below run outside the lock, so other callers
     * can queue meanwhile.
     */
    private void getOaid(IAwait<String> await) {
        synchronized (this) {
            // A lookup is already in flight, so this caller just waits for its answer.
            if (mAwaitList.size() > 0) {
                mAwaitList.add(await);
                return;
            }
            mAwaitList.add(await);
            Agl.i("MsaMdidService2 method getOaid mAwaitList.size(%s):", mAwaitList.size());
            if (!TextUtils.isEmpty(mOaid)) {
                Agl.i("MsaMdidService2 oaid:  %s", mOaid);
                notifyAwait(mOaid);
                return;
            }
            // Falls back to the value saved by an earlier lookup; a dirty saved value is wiped
            // from the field and the device preferences so it is not served again.
            mOaid = PreferManager.get("oaid_key", "");
            if (StringUtils.isDirtyDeviceId(mOaid)) {
                mOaid = "";
                PreferManager.useDevice().set("oaid_key", "");
            }
        }

        if (!TextUtils.isEmpty(mOaid)) {
            Agl.i("MsaMdidService2 oaid:  %s", mOaid);
            notifyAwait(mOaid);
        }
        // After two finished lookups no binding or SDK call is made; for example, if two lookups
        // in a row time out and nothing was saved, every later call resolves to "" at once.
        if (getOaidCount >= 2) {
            notifyAwait(mOaid);
            return;
        }
        // The timeout runs on the main-thread handler and, unless a reply has claimed the lookup,
        // counts the attempt and answers with "" rather than the held value; notifyAwait removes
        // it when the lookup is answered earlier.
        handler.postDelayed(() -> {
            if (mIsSuccess.getAndSet(true)) {
                return;
            }
            Agl.i("MsaMdidService2 postDelayed oaid:  %s", mOaid);
            getOaidCount++;
            notifyAwait("");
        }, 4000);

        // When the binding is accepted, the answer arrives later through conn and
        // mClientMessenger, so nothing more is done here.
        if (androidService.getActivity().bindService(new Intent(androidService.getActivity(), MsaOaidService.class), conn, Context.BIND_AUTO_CREATE)) {
            return;
        }

        // Binding was refused, so the lookup runs in this process, loading the native library
        // first as the service does.
        OaidHelp.loadLibrary();

        // Uses the same acceptance rules as the Messenger reply, except that the attempt is
        // counted before the claim; a callback that arrives after the timeout therefore counts the
        // lookup a second time.
        OaidHelp.getOaid(androidService.getContext(), oaid -> {
            if (!StringUtils.isDirtyDeviceId(oaid)) {
                PreferManager.set("oaid_key", oaid);
                if (TextUtils.isEmpty(mOaid)) {
                    mOaid = oaid;
                    sendOaidToBigData();
                } else if (!mOaid.equals(oaid)) {
                    mOaid = oaid;
                    sendOaidToBigData();
                }
            }
            getOaidCount++;
            Agl.i("MsaMdidService2 oaid:  %s", mOaid);
            if (mIsSuccess.getAndSet(true)) {
                return;
            }
            notifyAwait(mOaid);
        });
    }

    /**
     * Sends the held value as a "get_oaid" client event, with the payload serialized as a JSON
     * string under "event_payload".
     */
    private void sendOaidToBigData() {
        Agl.i("MsaMdidService2sendOAIDTOBigdata oaid:" + mOaid);
        Map<String, String> extMap = new HashMap<>();
        extMap.put("event_name", "get_oaid");
        JSONObject eventPayloadJSON = new JSONObject();
        eventPayloadJSON.put("oaid", mOaid);
        extMap.put("event_payload", eventPayloadJSON.toJSONString());
        mBigDataMonitorService.doMonitor("client_sdk_event", extMap);
    }

    @Override
    public void onServiceLoad(Object conf) {
    }

    @Override
    public void onServiceStart() {
    }

    @Override
    public void onServiceUnload() {
    }
}
