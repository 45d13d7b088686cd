/*
 * Registers IAndroidService, backed by an AndroidService from an InstanceProvider, and forwards
 * load, start and unload to the instance's IServiceLifecycle methods.
 */
package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$inner$service$internal$AndroidService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        final InstanceProvider provider = new InstanceProvider<>(AndroidService::new);
        // Empty: AndroidService needs no other service.
        final List findings = new ArrayList<>();
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata() {
                {
                    path = "";
                    serviceType = IAndroidService.class;
                    extra = "";
                    serviceGetter = provider::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;
                    // Reads the config under the empty key as a plain Object, which
                    // AndroidService.onServiceLoad ignores.
                    onLoadAction = (caller, manager) -> ((AndroidService) caller).onServiceLoad(manager.read("", Object.class));
                    // Start is the hook that matters here: onServiceStart registers the activity
                    // callbacks that supply getActivity.
                    onStartAction = caller -> ((AndroidService) caller).onServiceStart();
                    onUnloadAction = caller -> ((AndroidService) caller).onServiceUnload();
                }
            },
        };
    }
}
