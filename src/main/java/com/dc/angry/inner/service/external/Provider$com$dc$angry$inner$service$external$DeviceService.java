/*
 * Builds two metadata entries, one for IDeviceService and one for IDeviceInnerService. Both have
 * an empty path and extra and no-op hooks. They read their service from the same provider object
 * and hand over the same findings list. They differ only in serviceType.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IDeviceInnerService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the one DeviceService as IDeviceService and as IDeviceInnerService.
 */
public class Provider$com$dc$angry$inner$service$external$DeviceService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        // One provider object is captured by both entries below.
        final InstanceProvider provider = new InstanceProvider<>(DeviceService::new);
        // Both entries receive this same list instance.
        final List findings = new ArrayList<>();
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata() {
                {
                    path = "";
                    // The external interface the service answers to.
                    serviceType = IDeviceService.class;
                    extra = "";
                    serviceGetter = provider::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;
                    onLoadAction = (caller, manager) -> {};
                    onStartAction = caller -> {};
                    onUnloadAction = caller -> {};
                }
            },
            new ServiceProviderMetadata() {
                {
                    path = "";
                    // The internal interface is registered through the same provider.
                    serviceType = IDeviceInnerService.class;
                    extra = "";
                    // Same provider::getSingleTon reference as the first entry.
                    serviceGetter = provider::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;
                    onLoadAction = (caller, manager) -> {};
                    onStartAction = caller -> {};
                    onUnloadAction = caller -> {};
                }
            },
        };
    }
}
