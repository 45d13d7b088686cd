/*
 * Tells the service framework how to build and wire Wwise: one instance registered for IWwise, its
 * mAndroidService field filled through a service finding, and no load, start or unload work.
 */
package com.dc.angry.plugin_audio_wwise;

import com.dc.angry.api.service.external.IWwise;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$plugin_audio_wwise$Wwise implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        // The constructor reference goes to InstanceProvider, whose getSingleTon serves as the
        // service getter below.
        final InstanceProvider provider = new InstanceProvider<>(Wwise::new);
        final List findings = new ArrayList<>();
        // The curried lambda takes the Wwise instance, then the resolved IAndroidService, and
        // assigns the field; the empty path and extra strings are passed as given.
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "",
                caller -> mAndroidService -> ((Wwise) caller).mAndroidService = mAndroidService));
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata() {
                {
                    path = "";
                    serviceType = IWwise.class;
                    extra = "";
                    serviceGetter = provider::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;

                    // No-op actions, since Wwise defines no lifecycle hooks to call.
                    onLoadAction = (caller, manager) -> {};
                    onStartAction = caller -> {};
                    onUnloadAction = caller -> {};
                }
            },
        };
    }
}
