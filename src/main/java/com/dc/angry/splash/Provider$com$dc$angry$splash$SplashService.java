/*
 * Registers ISplashService, backed by a SplashService from an InstanceProvider, injects two
 * services into its fields and forwards load, start and unload to the instance. At load, the
 * instance receives the value read under the key plugin_extra_splash as SplashService.Config.
 */
package com.dc.angry.splash;

import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.ISplashService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$splash$SplashService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        // The InstanceProvider wraps the no-argument constructor; serviceGetter reads instances
        // through its getSingleTon.
        final InstanceProvider provider = new InstanceProvider<>(SplashService::new);
        final List findings = new ArrayList<>();
        // Each finding's lambda takes the SplashService instance and returns a setter for one
        // field: IAndroidService into mAndroidService here, IPackageService into mPackageService
        // next.
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "",
                caller -> mAndroidService -> ((SplashService) caller).mAndroidService = mAndroidService));
        findings.add(ServiceFindingMetadata.create("", IPackageService.class, "",
                caller -> mPackageService -> ((SplashService) caller).mPackageService = mPackageService));
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata() {
                {
                    path = "";
                    serviceType = ISplashService.class;
                    extra = "";
                    serviceGetter = provider::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;
                    // Each hook casts caller to SplashService, which throws ClassCastException for
                    // any other object.
                    onLoadAction = (caller, manager) -> ((SplashService) caller)
                            .onServiceLoad(manager.read("plugin_extra_splash", SplashService.Config.class));
                    onStartAction = caller -> ((SplashService) caller).onServiceStart();
                    onUnloadAction = caller -> ((SplashService) caller).onServiceUnload();
                }
            },
        };
    }
}
