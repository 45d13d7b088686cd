/*
 * Static bridge that lets Cocos2 script code call into a CrossFacade. bind creates the single
 * adapter, its Cocos2RemotePlatform and the facade, and registers converters that turn Throwables
 * and Maps into strings and JSON back into Maps. invoke sends a target and JSON-encoded string
 * arguments to the facade's local platform and answers with a JSON pair of result and error.
 * deference releases an object reference on that platform. invoke and deference need bind to have
 * run first, because they reach the facade through getInstance.
 */
package com.dc.angry.cross.cocos2;

import com.alibaba.fastjson.JSON;
import com.dc.angry.base.arch.func.Func1;
import com.dc.angry.base.arch.func.Func2;
import com.dc.angry.base.arch.tuple.Tuple2;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.cross.CrossFacade;
import com.dc.angry.cross.converter.IType;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class Cocos2CrossAdapter {
    /**
     * Null until bind sets it; getInstance treats an existing adapter with a null facade as
     * unbound and throws.
     */
    private CrossFacade         mCrossFacade;
    /**
     * Created by bind and handed to the facade; cleanEnvironment clears its cache on every bind
     * and on destroy.
     */
    private Cocos2RemotePlatform mRemotePlatform;

    private static Cocos2CrossAdapter sCocosAdapter;

    /**
     * When no adapter exists it creates one and returns it still unbound, without throwing; on
     * later calls it throws until bind has set the facade.
     */
    private static Cocos2CrossAdapter getInstance() {
        if (sCocosAdapter == null) {
            synchronized (Cocos2RemotePlatform.class) {
                sCocosAdapter = new Cocos2CrossAdapter();
            }
        } else if (sCocosAdapter.mCrossFacade == null) {
            throw new RuntimeException("please bind router entry before you do any thing!!!");
        }

        return sCocosAdapter;
    }

    private Cocos2CrossAdapter() {

    }

    /**
     * Only the first call builds the facade and registers converters, also on an instance that a
     * call before it created. Every call, including later ones, clears the remote platform cache.
     */
    public static void bind(final Type routerExecuteEntry, final Object entryObj) {
        // True on the first bind, and also when getInstance created an adapter earlier that was
        // never bound; later binds skip straight to clearing the cache.
        if (sCocosAdapter == null || sCocosAdapter.mCrossFacade == null) {
            // An existing unbound adapter is reused directly, because getInstance would throw for
            // it.
            final Cocos2CrossAdapter instance = sCocosAdapter != null ? sCocosAdapter : getInstance();
            instance.mRemotePlatform = new Cocos2RemotePlatform();
            instance.mCrossFacade = new CrossFacade(instance.mRemotePlatform, routerExecuteEntry, entryObj);
            // Any Class assignable to Throwable is turned into text through DcEx.dump.
            instance.mCrossFacade.getAddCustomToStringConverter()
                    .call(new Tuple2<Func1<Boolean, Type>, Func1<String, Object>>(
                            type         -> type instanceof Class && Throwable.class.isAssignableFrom((Class<?>) type),
                            throwableObj -> DcEx.dump((Throwable) throwableObj))
                    );

            // Map values are wrapped in Cocos2MapWrapper before JSON serialization.
            instance.mCrossFacade.getAddCustomToStringConverter()
                    .call(new Tuple2<Func1<Boolean, Type>, Func1<String, Object>>(
                            type  -> type instanceof Class && Map.class.isAssignableFrom((Class<?>) type),
                            mapObj -> JSON.toJSONString(new Cocos2MapWrapper(mapObj)))
                    );

            // Reverse of the Map converter: the JSON is parsed as a Cocos2MapWrapper whose type
            // argument is the target's original type, and the wrapper's data field is returned.
            instance.mCrossFacade.getAddCustomToObjectConverters()
                    .call(new Tuple2<Func1<Boolean, Class>, Func2<Object, IType, String>>(
                            Map.class::isAssignableFrom,
                            (IType itype, String json) ->
                                    ((Cocos2MapWrapper) JSON.parseObject(json, new ParameterizedType() {
                                        // Describes Cocos2MapWrapper<T> with T taken from itype,
                                        // so the parser can build the wrapped data with that type.
                                        @Override
                                        public Type[] getActualTypeArguments() {
                                            return new Type[] { itype.getOriType() };
                                        }

                                        @Override
                                        public Type getRawType() {
                                            return Cocos2MapWrapper.class;
                                        }

                                        @Override
                                        public Type getOwnerType() {
                                            return null;
                                        }
                                    })).data));
        }

        // note : clean cache in every cycle.
        cleanEnvironment();
    }
    /**
     * Arguments arrive as a JSON array of strings, so ["a","1"] becomes the array {"a","1"}. On
     * success the reply is [result, null]. When anything throws, including bad argument JSON, the
     * reply is [null, dump], so errors come back as text.
     */
    public static String invoke(int clientRef, String target, String args) {
        try {
            return JSON.toJSONString(new String[] { getInstance().mCrossFacade
                    .getLocalPlatform()
                    .invoke(clientRef,
                            target,
                            JSON.parseArray(args, String.class).toArray(new String[0])),
                    null });
        } catch (Throwable e) {
            return JSON.toJSONString(new String[] { null, DcEx.dump(e) });
        }
    }

    /**
     * Passes the reference to the local platform's unref; it throws through getInstance if the
     * adapter exists but is unbound.
     */
    public static void deference(int objRef) {
        getInstance().mCrossFacade.getLocalPlatform().unref(objRef);
    }

    public static void destroy() {
        cleanEnvironment();
    }

    /**
     * Reads the static adapter directly, so bind must have created it first.
     */
    private static void cleanEnvironment() {
        sCocosAdapter.mRemotePlatform.clearAll();
    }
}
