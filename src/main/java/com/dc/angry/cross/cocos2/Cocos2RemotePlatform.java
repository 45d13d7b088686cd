package com.dc.angry.cross.cocos2;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.base.arch.func.Func1;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The script side: objects of the script reach Java as proxies whose calls go out through the
 * Cocos engine's JS bridge, one JSON text a call: {"ref", "method", "args"}.
 */
public class Cocos2RemotePlatform {
    private volatile int mGeneration;

    /**
     * A proxy of iface for the script's object under ref; each argument goes out as the text that
     * toText makes of it.
     */
    public Object proxy(Class<?> iface, int ref, Func1<String, Object> toText) {
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, new RemoteCall(ref, toText));
    }

    /**
     * Drops every proxy made so far: a call through one of them sends nothing.
     */
    public void clearAll() {
        mGeneration++;
    }

    private class RemoteCall implements InvocationHandler {
        private final int mRef;
        private final Func1<String, Object> mToText;
        private final int mMadeIn = mGeneration;

        RemoteCall(int ref, Func1<String, Object> toText) {
            mRef = ref;
            mToText = toText;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            if (mMadeIn != mGeneration) {
                return null;
            }
            List<String> texts = new ArrayList<>();
            for (Object arg : args == null ? new Object[0] : args) {
                texts.add(mToText.call(arg));
            }
            JSONObject call = new JSONObject(true);
            call.put("ref", mRef);
            call.put("method", method.getName());
            call.put("args", texts);
            Cocos2dxJavascriptJavaBridge.evalString(call.toJSONString());
            return null;
        }
    }
}
