/*
 * Registers IPackageService, backed by a PackageService from an InstanceProvider, and wires its
 * lifecycle: at load the instance receives its config, then start and unload are forwarded to it.
 * No services are injected.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$inner$service$external$PackageService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        final InstanceProvider provider = new InstanceProvider<>(PackageService::new);
        final List findings = new ArrayList<>();
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata() {
                {
                    path = "";
                    serviceType = IPackageService.class;
                    extra = "";
                    serviceGetter = provider::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;
                    // The caller must be the PackageService instance, since the cast throws
                    // ClassCastException otherwise; its config is whatever the manager reads under
                    // the key "package" as PackageService.Config.
                    onLoadAction = (caller, manager) -> ((PackageService) caller)
                            .onServiceLoad(manager.read("package", PackageService.Config.class));
                    // Start and unload take only the instance, no config.
                    onStartAction = caller -> ((PackageService) caller).onServiceStart();
                    onUnloadAction = caller -> ((PackageService) caller).onServiceUnload();
                }
            },
        };
    }
}
