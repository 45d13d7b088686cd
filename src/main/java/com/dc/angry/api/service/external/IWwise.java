/*
 * Drives a sound engine from the game: set it up with initialize and a base path, load banks,
 * register game objects and listeners, post events, set states, switches and parameters, then
 * suspend, wake or term it.
 */
package com.dc.angry.api.service.external;

public interface IWwise {
    int addBasePath(String path);

    boolean initialize();

    int loadBank(String bankName);

    int postEvent(String eventName, int gameObjectId);

    int registerGameObj(int gameObjectId, String name);

    void renderAudio();

    int setDefaultListeners(int listenerId);

    int setDistanceProbe(int listenerId, int probeId);

    int setListeners(int gameObjectId, int listenerId);

    /**
     * Front and top are two orientation vectors, three floats each.
     */
    int setPosition(int gameObjectId, double posX, double posY, double posZ, float frontX, float frontY, float frontZ, float topX, float topY, float topZ);

    int setRTPCValue(String name, float value, int gameObjectId);

    int setState(String stateGroup, String state);

    int setSwitch(String switchGroup, String switchState, int gameObjectId);

    int setVolumeThreshold(float threshold);

    void stopAll(int gameObjectId);

    void suspend();

    void term();

    int unloadBank(String bankName);

    int unregisterAllGameObj();

    int unregisterGameObj(int gameObjectId);

    void wakeupFromSuspend();
}
