package com.dc.angry.plugin_libs_wwise;

import android.app.Activity;

public class DCWwiseHelper {
    static {
        // If the library cannot be found, this throws UnsatisfiedLinkError and initialization of
        // the class fails, so no method here is usable.
        System.loadLibrary("DCWwiseAudio");
    }

    public static final DCWwiseHelper I = new DCWwiseHelper();

    private DCWwiseHelper() {
    }

    public native boolean init(Activity activity);

    public native void term();

    public native void suspend();

    public native void wakeupFromSuspend();

    public native void renderAudio();

    public native int addBasePath(String path);

    public native int loadBank(String filename);

    public native int unloadBank(String filename);

    public native int postEvent(String pszEventName, int gameObjID);

    public native int registerGameObj(int gameObj, String name);

    public native int unregisterGameObj(int gameObj);

    public native int unregisterAllGameObj();

    public native void stopAll(int gameObj);

    public native int setPosition(int gameObj,
                                  double x, double y, double z,
                                  float fx, float fy, float fz,
                                  float tx, float ty, float tz);

    public native int setState(String stateGroup, String state);

    public native int setSwitch(String switchGroup, String switchState, int gameObject);

    public native int setRTPCValue(String pszRtpcName, float in_value, int in_gameObjectID);

    public native int setVolumeThreshold(float threshold);

    public native int setDefaultListeners(int gameObj);

    public native int setListeners(int emitter, int listener);

    public native int setDistanceProbe(int listener, int probe);
}
