package org.cocos2dx.lib;

/**
 * Stand-in for the Java side of Cocos2d-x's JS bridge (the host engine is not rebuilt here): it
 * prints each text it is given instead of handing it to the script engine.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        System.out.println("[cocos2d-x js] " + value);
        return 0;
    }
}
