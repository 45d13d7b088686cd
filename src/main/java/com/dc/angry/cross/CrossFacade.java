package com.dc.angry.cross;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.func.Func1;
import com.dc.angry.base.arch.func.Func2;
import com.dc.angry.base.arch.tuple.Tuple2;
import com.dc.angry.cross.cocos2.Cocos2RemotePlatform;
import com.dc.angry.cross.converter.IType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Calls from a script into Java objects held under integer refs. Values cross as JSON text: strings,
 * numbers, booleans and plain data (fields by name); any other object crosses as a new ref, held
 * until unref. A parameter of type Activity takes the game's current Activity.
 */
public class CrossFacade {
    /**
     * The ref of the bound entry object.
     */
    public static final int ROOT_REF = 0;

    private final List<Tuple2<Func1<Boolean, Type>, Func1<String, Object>>> mToStringConverters = new CopyOnWriteArrayList<>();
    private final List<Tuple2<Func1<Boolean, Class>, Func2<Object, IType, String>>> mToObjectConverters = new CopyOnWriteArrayList<>();
    private final Cocos2RemotePlatform mRemotePlatform;
    private final Class<?> mEntryType;
    private final Map<Integer, Object> mRefs = new ConcurrentHashMap<>();
    private final AtomicInteger mNextRef = new AtomicInteger(ROOT_REF + 1);
    private final LocalPlatform mLocalPlatform = new LocalPlatform();

    public CrossFacade(Cocos2RemotePlatform remotePlatform, Type routerExecuteEntry, Object entryObj) {
        mRemotePlatform = remotePlatform;
        mEntryType = (Class<?>) routerExecuteEntry;
        mRefs.put(ROOT_REF, entryObj);
    }

    /**
     * Adds a converter of results to text, tried before the default ones: (accepts type, to text).
     */
    public Action1<Tuple2<Func1<Boolean, Type>, Func1<String, Object>>> getAddCustomToStringConverter() {
        return mToStringConverters::add;
    }

    /**
     * Adds a converter of arguments to objects, tried before the default ones: (accepts class,
     * (type, json) to object).
     */
    public Action1<Tuple2<Func1<Boolean, Class>, Func2<Object, IType, String>>> getAddCustomToObjectConverters() {
        return mToObjectConverters::add;
    }

    public LocalPlatform getLocalPlatform() {
        return mLocalPlatform;
    }

    private String toText(Object value) {
        if (value == null) {
            return null;
        }
        for (Tuple2<Func1<Boolean, Type>, Func1<String, Object>> converter : mToStringConverters) {
            if (converter.first.call(value.getClass())) {
                return converter.second.call(value);
            }
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean || isData(value.getClass())) {
            return JSON.toJSONString(value);
        }
        int ref = mNextRef.getAndIncrement();
        mRefs.put(ref, value);
        return String.valueOf(ref);
    }

    /**
     * Plain data: neither the class nor a superclass implements an interface outside java.*.
     */
    private static boolean isData(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Class<?> api : c.getInterfaces()) {
                if (!api.getName().startsWith("java.")) {
                    return false;
                }
            }
        }
        return true;
    }

    private Object toObject(Class<?> type, Type genericType, String json) {
        for (Tuple2<Func1<Boolean, Class>, Func2<Object, IType, String>> converter : mToObjectConverters) {
            if (converter.first.call(type)) {
                return converter.second.call(() -> genericType, json);
            }
        }
        if (type == Activity.class) {
            return ServiceFinderProxy.findService(IAndroidService.class).getActivity();
        }
        if (type.isInterface() && !type.getName().startsWith("java.")) {
            return mRemotePlatform.proxy(type, Integer.parseInt(json.trim()), this::toText);
        }
        return JSON.parseObject(json, genericType);
    }

    /**
     * The Java side: the objects that scripts call.
     */
    public class LocalPlatform {
        /**
         * Calls the public method named target with as many parameters as there are args on the
         * object under clientRef (the entry object through the bound type), and gives its result
         * as text.
         */
        public String invoke(int clientRef, String target, String[] args) throws Throwable {
            Object obj = mRefs.get(clientRef);
            if (obj == null) {
                throw new IllegalArgumentException("unknown ref " + clientRef);
            }
            Method method = findMethod(clientRef == ROOT_REF ? mEntryType : obj.getClass(), target, args.length);
            Object[] params = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                params[i] = toObject(method.getParameterTypes()[i], method.getGenericParameterTypes()[i], args[i]);
            }
            if (!Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
                method.setAccessible(true);
            }
            try {
                return toText(method.invoke(obj, params));
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        public void unref(int ref) {
            mRefs.remove(ref);
        }

        private Method findMethod(Class<?> type, String name, int paramCount) throws NoSuchMethodException {
            for (Method method : type.getMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == paramCount) {
                    return method;
                }
            }
            throw new NoSuchMethodException(type.getName() + "." + name + " with " + paramCount + " parameters");
        }
    }
}
