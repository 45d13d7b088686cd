package com.dc.angry.api.service.external;

public interface IDeviceService {
    String getClientVersion();

    int getClientVersionCode();

    boolean isChineseMainland();

    String getDcDeviceId();

    /**
     * The game asks to exit: the exit monitors run, and the app exits unless one takes it over.
     */
    void exitGame();
}
