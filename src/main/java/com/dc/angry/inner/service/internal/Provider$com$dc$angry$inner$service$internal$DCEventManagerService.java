/*
 * Registers IBigDataMonitorService, backed by a DCEventManagerService from an InstanceProvider's
 * getSingleTon, with empty path and extra, no injected services and empty lifecycle hooks.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.external.IBigDataMonitorService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$inner$service$internal$DCEventManagerService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        final InstanceProvider provider = new InstanceProvider<>(DCEventManagerService::new);
        // Empty: DCEventManagerService calls AKLogger statically and holds no service fields.
        final List findings = new ArrayList<>();
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata() {
                {
                    path = "";
                    serviceType = IBigDataMonitorService.class;
                    extra = "";
                    serviceGetter = provider::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;
                    // DCEventManagerService does not implement IServiceLifecycle, so there is
                    // nothing to forward at load, start or unload.
                    onLoadAction = (caller, manager) -> {};
                    onStartAction = caller -> {};
                    onUnloadAction = caller -> {};
                }
            },
        };
    }
}
