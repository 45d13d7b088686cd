/*
 * Supplies the inner module's service implementations to the framework without defining any
 * routes. getServiceDefines returns an empty map. getServiceProviders builds one fresh provider
 * object per implementation: 7 external services, 7 internal services, 4 helpers and 3 compress
 * handlers, 21 in all. Each call creates new provider instances rather than reusing earlier ones.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.inner.data.compress.Provider$com$dc$angry$inner$data$compress$GzipCompressHandler;
import com.dc.angry.inner.data.compress.Provider$com$dc$angry$inner$data$compress$NoneCompressHandler;
import com.dc.angry.inner.data.compress.Provider$com$dc$angry$inner$data$compress$ZstdCompressHandler;
import com.dc.angry.inner.service.external.Provider$com$dc$angry$inner$service$external$AccountService;
import com.dc.angry.inner.service.external.Provider$com$dc$angry$inner$service$external$DeviceService;
import com.dc.angry.inner.service.external.Provider$com$dc$angry$inner$service$external$EngineLogService;
import com.dc.angry.inner.service.external.Provider$com$dc$angry$inner$service$external$EventService;
import com.dc.angry.inner.service.external.Provider$com$dc$angry$inner$service$external$NotifyService;
import com.dc.angry.inner.service.external.Provider$com$dc$angry$inner$service$external$PackageService;
import com.dc.angry.inner.service.external.Provider$com$dc$angry$inner$service$external$UtilityService;
import com.dc.angry.inner.service.helper.Provider$com$dc$angry$inner$service$helper$EventDaoHelper;
import com.dc.angry.inner.service.helper.Provider$com$dc$angry$inner$service$helper$LoginHelper;
import com.dc.angry.inner.service.helper.Provider$com$dc$angry$inner$service$helper$MigrateDataHelper;
import com.dc.angry.inner.service.helper.Provider$com$dc$angry$inner$service$helper$PayHelper;
import com.dc.angry.inner.service.internal.Provider$com$dc$angry$inner$service$internal$AndroidService;
import com.dc.angry.inner.service.internal.Provider$com$dc$angry$inner$service$internal$BackendLogService;
import com.dc.angry.inner.service.internal.Provider$com$dc$angry$inner$service$internal$DCEventManagerService;
import com.dc.angry.inner.service.internal.Provider$com$dc$angry$inner$service$internal$DCRemoteService;
import com.dc.angry.inner.service.internal.Provider$com$dc$angry$inner$service$internal$DataProcessorServiceImpl;
import com.dc.angry.inner.service.internal.Provider$com$dc$angry$inner$service$internal$GameInfoCacheService;
import com.dc.angry.inner.service.internal.Provider$com$dc$angry$inner$service$internal$UserService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$inner implements IGenManager {
    @Override
    public Map<Type, String> getServiceDefines() {
        // Empty and freshly allocated on each call, so this module adds no routes of its own.
        return new HashMap<>();
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // The providers are not listed in package order; external, internal, helper and compress
        // entries are mixed. Each call allocates all 21 again, so a caller that needs the same
        // instances has to keep the array it received.
        return new IGenProvider[]{
                new Provider$com$dc$angry$inner$service$external$DeviceService(),
                new Provider$com$dc$angry$inner$service$internal$DataProcessorServiceImpl(), new Provider$com$dc$angry$inner$service$internal$AndroidService(),
                new Provider$com$dc$angry$inner$service$internal$BackendLogService(), new Provider$com$dc$angry$inner$service$external$EventService(),
                new Provider$com$dc$angry$inner$data$compress$GzipCompressHandler(), new Provider$com$dc$angry$inner$service$external$NotifyService(),
                new Provider$com$dc$angry$inner$data$compress$NoneCompressHandler(), new Provider$com$dc$angry$inner$service$external$UtilityService(),
                new Provider$com$dc$angry$inner$service$helper$EventDaoHelper(), new Provider$com$dc$angry$inner$data$compress$ZstdCompressHandler(),
                new Provider$com$dc$angry$inner$service$internal$GameInfoCacheService(), new Provider$com$dc$angry$inner$service$internal$UserService(),
                new Provider$com$dc$angry$inner$service$helper$LoginHelper(), new Provider$com$dc$angry$inner$service$helper$PayHelper(),
                new Provider$com$dc$angry$inner$service$internal$DCRemoteService(), new Provider$com$dc$angry$inner$service$external$AccountService(),
                new Provider$com$dc$angry$inner$service$internal$DCEventManagerService(), new Provider$com$dc$angry$inner$service$external$PackageService(),
                new Provider$com$dc$angry$inner$service$external$EngineLogService(), new Provider$com$dc$angry$inner$service$helper$MigrateDataHelper()};
    }

}
