package com.dc.angry.cross.cocos2;

/**
 * A map crossing to or from the script, as {"data": ...}.
 */
public class Cocos2MapWrapper<T> {
    public T data;

    public Cocos2MapWrapper() {
    }

    public Cocos2MapWrapper(T data) {
        this.data = data;
    }
}
