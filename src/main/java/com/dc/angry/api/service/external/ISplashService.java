package com.dc.angry.api.service.external;

import com.dc.angry.base.arch.action.Action0;

public interface ISplashService {
    boolean isShowing();

    /**
     * The action runs once, when the splash has ended.
     */
    void setSplashEndCallback(Action0 gameAction);

    void stop();
}
