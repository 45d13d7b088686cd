package com.dc.angry.base.global;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The running SDK's services, from the providers of the generated registries. Each service is
 * registered under (path, serviceType, extra); a lookup with an empty path takes the path that
 * the registries declare for the type, if any.
 */
public class ServiceRegistry implements ServiceProviderMetadata.ConfigReader {
    private static volatile ServiceRegistry sCurrent;

    private final JSONObject mConfig;
    private final Map<Type, String> mDefines = new HashMap<>();
    private final List<ServiceProviderMetadata> mMetadata = new ArrayList<>();
    private final List<Object> mInstances = new ArrayList<>();
    private final Map<String, Object> mServices = new HashMap<>();

    public ServiceRegistry(JSONObject config, IGenManager... managers) {
        mConfig = config;
        for (IGenManager manager : managers) {
            mDefines.putAll(manager.getServiceDefines());
            for (IGenProvider provider : manager.getServiceProviders()) {
                Collections.addAll(mMetadata, provider.init());
            }
        }
    }

    /**
     * The registry that started last.
     */
    public static ServiceRegistry current() {
        return sCurrent;
    }

    /**
     * Creates every service, hands each its findings, then loads all of them with their config
     * and starts them. From here on this is the current registry.
     */
    public void start() {
        sCurrent = this;
        for (ServiceProviderMetadata meta : mMetadata) {
            Object service = meta.serviceGetter.call();
            mInstances.add(service);
            mServices.put(key(meta.path, meta.serviceType, meta.extra), service);
        }
        for (int i = 0; i < mMetadata.size(); i++) {
            for (ServiceFindingMetadata finding : mMetadata.get(i).serviceFindings) {
                finding.finder.call(mInstances.get(i)).call(find(finding.path, finding.type, finding.extra));
            }
        }
        for (int i = 0; i < mMetadata.size(); i++) {
            mMetadata.get(i).onLoadAction.call(mInstances.get(i), this);
        }
        for (int i = 0; i < mMetadata.size(); i++) {
            mMetadata.get(i).onStartAction.call(mInstances.get(i));
        }
    }

    public void unload() {
        for (int i = 0; i < mMetadata.size(); i++) {
            mMetadata.get(i).onUnloadAction.call(mInstances.get(i));
        }
    }

    /**
     * The service registered at (path, type, extra), or null.
     */
    public <T> T find(String path, Class<T> type, String extra) {
        return type.cast(mServices.get(key(path, type, extra)));
    }

    /**
     * The service registered for type under extra "", else the first one that a module registered
     * for it under its own extra, or null.
     */
    public <T> T findForType(Class<T> type) {
        T service = find("", type, "");
        for (int i = 0; service == null && i < mMetadata.size(); i++) {
            if (mMetadata.get(i).serviceType == type) {
                service = type.cast(mInstances.get(i));
            }
        }
        return service;
    }

    @Override
    public <T> T read(String key, Class<T> type) {
        String section = mConfig.getString(key);
        return section == null ? null : JSON.parseObject(section, type);
    }

    private String key(String path, Type type, String extra) {
        if (path.isEmpty() && mDefines.containsKey(type)) {
            path = mDefines.get(type);
        }
        return path + "|" + type.getTypeName() + "|" + extra;
    }
}
