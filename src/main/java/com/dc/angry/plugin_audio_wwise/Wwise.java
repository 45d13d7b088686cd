/*
 * Exposes the IWwise audio operations by forwarding each call to DCWwiseHelper.I with the same
 * arguments and returning its int or boolean result unchanged. The only state held is the injected
 * IAndroidService, which only initialize uses, to supply the current activity. The methods keep no
 * state of their own, so ordering and validity of calls rest entirely on DCWwiseHelper.I.
 */
package com.dc.angry.plugin_audio_wwise;

import com.dc.angry.api.service.external.IWwise;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.plugin_libs_wwise.DCWwiseHelper;

/**
 * The generated provider class in this package builds and wires this instance for IWwise lookups.
 */
@ServiceProvider(IWwise.class)
public class Wwise implements IWwise {

    /**
     * Package-private so the generated provider in this package can assign it; it is null until
     * that finding runs.
     */
    IAndroidService mAndroidService;

    @Override
    public int addBasePath(String path) {
        return DCWwiseHelper.I.addBasePath(path);
    }

    @Override
    public boolean initialize() {
        // Needs mAndroidService injected first, and passes whatever activity the Android service
        // reports at the moment of the call.
        return DCWwiseHelper.I.init(mAndroidService.getActivity());
    }

    @Override
    public int loadBank(String bankName) {
        return DCWwiseHelper.I.loadBank(bankName);
    }

    @Override
    public int postEvent(String eventName, int gameObjectId) {
        return DCWwiseHelper.I.postEvent(eventName, gameObjectId);
    }

    @Override
    public int registerGameObj(int gameObjectId, String name) {
        return DCWwiseHelper.I.registerGameObj(gameObjectId, name);
    }

    @Override
    public void renderAudio() {
        DCWwiseHelper.I.renderAudio();
    }

    @Override
    public int setDefaultListeners(int listenerId) {
        return DCWwiseHelper.I.setDefaultListeners(listenerId);
    }

    @Override
    public int setDistanceProbe(int listenerId, int probeId) {
        return DCWwiseHelper.I.setDistanceProbe(listenerId, probeId);
    }

    @Override
    public int setListeners(int gameObjectId, int listenerId) {
        return DCWwiseHelper.I.setListeners(gameObjectId, listenerId);
    }

    @Override
    public int setPosition(int gameObjectId, double posX, double posY, double posZ, float frontX, float frontY, float frontZ, float topX, float topY, float topZ) {
        // Position arrives as doubles and the front and top vectors as floats, passed on in the
        // same order.
        return DCWwiseHelper.I.setPosition(gameObjectId, posX, posY, posZ, frontX, frontY, frontZ, topX, topY, topZ);
    }

    @Override
    public int setRTPCValue(String name, float value, int gameObjectId) {
        return DCWwiseHelper.I.setRTPCValue(name, value, gameObjectId);
    }

    @Override
    public int setState(String stateGroup, String state) {
        return DCWwiseHelper.I.setState(stateGroup, state);
    }

    @Override
    public int setSwitch(String switchGroup, String switchState, int gameObjectId) {
        return DCWwiseHelper.I.setSwitch(switchGroup, switchState, gameObjectId);
    }

    @Override
    public int setVolumeThreshold(float threshold) {
        return DCWwiseHelper.I.setVolumeThreshold(threshold);
    }

    @Override
    public void stopAll(int gameObjectId) {
        DCWwiseHelper.I.stopAll(gameObjectId);
    }

    @Override
    public void suspend() {
        DCWwiseHelper.I.suspend();
    }

    @Override
    public void term() {
        DCWwiseHelper.I.term();
    }

    @Override
    public int unloadBank(String bankName) {
        return DCWwiseHelper.I.unloadBank(bankName);
    }

    @Override
    public int unregisterAllGameObj() {
        return DCWwiseHelper.I.unregisterAllGameObj();
    }

    @Override
    public int unregisterGameObj(int gameObjectId) {
        return DCWwiseHelper.I.unregisterGameObj(gameObjectId);
    }

    @Override
    public void wakeupFromSuspend() {
        DCWwiseHelper.I.wakeupFromSuspend();
    }
}
