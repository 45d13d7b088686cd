/*
 * Tells the service framework how to build and wire CrashSightService for ICrashService. Its
 * Android and device service fields are filled through findings, and its config is read from the
 * plugin_crash_crashsight section at load. Start and unload are forwarded to the service's own
 * lifecycle methods.
 */
package com.dc.angry.plugin_crash_sight;

import com.dc.angry.api.service.external.ICrashService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$plugin_crash_sight$CrashSightService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        final InstanceProvider provider = new InstanceProvider<>(CrashSightService::new);
        final List findings = new ArrayList<>();
        // Each curried lambda takes the service instance, then the resolved dependency, and writes
        // the matching public field.
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "",
                caller -> mAndroidService -> ((CrashSightService) caller).mAndroidService = mAndroidService));
        findings.add(ServiceFindingMetadata.create("", IDeviceService.class, "",
                caller -> mDeviceService -> ((CrashSightService) caller).mDeviceService = mDeviceService));
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata() {
                {
                    path = "";
                    serviceType = ICrashService.class;
                    extra = "";
                    serviceGetter = provider::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;

                    // Load reads the config before start, which gives onServiceStart the app id it
                    // needs.
                    onLoadAction = (caller, manager) -> ((CrashSightService) caller)
                            .onServiceLoad(manager.read("plugin_crash_crashsight", CrashSightService.Config.class));
                    // Starting only subscribes to the agree-protocol event; CrashReport is
                    // initialized later, when that event fires.
                    onStartAction = caller -> ((CrashSightService) caller).onServiceStart();
                    onUnloadAction = caller -> ((CrashSightService) caller).onServiceUnload();
                }
            },
        };
    }
}
