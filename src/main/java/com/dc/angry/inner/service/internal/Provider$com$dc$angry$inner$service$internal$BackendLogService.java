/*
 * Registers IBackendLogService, backed by a BackendLogService from an InstanceProvider, declares
 * three dependencies to be stored in its fields and forwards load, start and unload to the
 * instance. Each finding's curried lambda takes the BackendLogService instance and returns a
 * setter for one field.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IBackendLogService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$inner$service$internal$BackendLogService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        final InstanceProvider provider = new InstanceProvider<>(BackendLogService::new);
        final List findings = new ArrayList<>();
        // IAndroidService goes into mAndroidService; like the other findings, it uses empty path
        // and extra strings.
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "",
                caller -> mAndroidService -> ((BackendLogService) caller).mAndroidService = mAndroidService));
        findings.add(ServiceFindingMetadata.create("", IDeviceService.class, "",
                caller -> mDeviceService -> ((BackendLogService) caller).mDeviceService = mDeviceService));
        // The lambdas assign these fields directly, so they must remain accessible from this
        // package or this class stops compiling.
        findings.add(ServiceFindingMetadata.create("", IPackageService.class, "",
                caller -> mPackageService -> ((BackendLogService) caller).mPackageService = mPackageService));
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata() {
                {
                    path = "";
                    serviceType = IBackendLogService.class;
                    extra = "";
                    serviceGetter = provider::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;
                    // The value read under the empty key as an Object is passed to onServiceLoad;
                    // each hook casts the caller, so it must be the BackendLogService instance.
                    onLoadAction = (caller, manager) -> ((BackendLogService) caller).onServiceLoad(manager.read("", Object.class));
                    onStartAction = caller -> ((BackendLogService) caller).onServiceStart();
                    onUnloadAction = caller -> ((BackendLogService) caller).onServiceUnload();
                }
            },
        };
    }
}
