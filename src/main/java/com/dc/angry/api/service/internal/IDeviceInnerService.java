package com.dc.angry.api.service.internal;

import com.dc.angry.base.arch.func.Func0;

public interface IDeviceInnerService {
    /**
     * The monitor runs on the game's exit request; answering TRUE means it has taken over the exit.
     */
    void registerExitMonitor(Func0<Boolean> monitor);
}
