/*
 * Takes the SDK's backend log records, with one dump method each for ANR, crash, interaction and
 * network records, and registers two kinds of callback: one for crashes, one that supplies extra
 * stack text.
 */
package com.dc.angry.api.service.internal;

import com.dc.angry.api.bean.log.AnrLogInfo;
import com.dc.angry.api.bean.log.CrashLogInfo;
import com.dc.angry.api.bean.log.InteractionLogInfo;
import com.dc.angry.api.bean.log.NetworkContextLogInfo;
import com.dc.angry.api.bean.log.NetworkLogInfo;
import com.dc.angry.api.interfaces.log.INetworkLogDetector;
import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.arch.func.Func0;

public interface IBackendLogService {
    INetworkLogDetector getNetworkDetector();

    void dumpAnr(AnrLogInfo log);

    void dumpCrash(CrashLogInfo log);

    void dumpInteraction(InteractionLogInfo log);

    void dumpNetworkBroken(NetworkLogInfo log);

    void dumpNetworkContext(NetworkContextLogInfo log);

    void registerCrashCallback(Action0 callback);

    void registerExtraStackCallback(Func0<String> callback);
}
