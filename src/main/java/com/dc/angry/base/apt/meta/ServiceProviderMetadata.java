package com.dc.angry.base.apt.meta;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.action.Action2;
import com.dc.angry.base.arch.func.Func0;
import com.dc.angry.base.global.InitialType;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Describes one service: where it is registered (path, serviceType, extra), how it is created,
 * what is injected into it and its load, start and unload hooks. Each hook gets the service.
 */
public class ServiceProviderMetadata {
    public String path;
    public Type serviceType;
    public String extra;
    public Func0<Object> serviceGetter;
    public InitialType initialType;
    public List<ServiceFindingMetadata> serviceFindings;
    public Action2<Object, ConfigReader> onLoadAction;
    public Action1<Object> onStartAction;
    public Action1<Object> onUnloadAction;

    /**
     * Reads one section of the SDK config; a missing section reads as null.
     */
    public interface ConfigReader {
        <T> T read(String key, Class<T> type);
    }
}
