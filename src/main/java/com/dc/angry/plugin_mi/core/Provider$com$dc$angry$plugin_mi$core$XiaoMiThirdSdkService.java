/*
 * Builds the registration metadata that offers XiaoMiThirdSdkService as the IThirdSdkService under
 * extra "xiaomi". One InstanceProvider creates the service, and the service getter reads through
 * it. Three findings describe the dependencies to inject, each with a setter that writes a field
 * of the service. The load, start and unload actions forward to the service's matching lifecycle
 * methods.
 */
package com.dc.angry.plugin_mi.core;

import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IDeviceInnerService;
import com.dc.angry.api.service.internal.IThirdSdkService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$plugin_mi$core$XiaoMiThirdSdkService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        // The service getter reads from this one provider, so it is the only place the service
        // object comes from.
        InstanceProvider<XiaoMiThirdSdkService> provider = new InstanceProvider<>(XiaoMiThirdSdkService::new);
        List<ServiceFindingMetadata> findings = new ArrayList<>();
        {
            // Each finding takes an empty path, a dependency type, an empty extra and a curried
            // setter: given the service object, it returns a function that stores the found
            // dependency in the matching package-private field.
            findings.add(ServiceFindingMetadata.create(
                "",
                IAndroidService.class,
                "",
                (o)->(mAndroidService)->((XiaoMiThirdSdkService)o).mAndroidService = mAndroidService
            ));
        }
        {
            findings.add(ServiceFindingMetadata.create(
                "",
                IDeviceInnerService.class,
                "",
                (o)->(mDeviceInnerService)->((XiaoMiThirdSdkService)o).mDeviceInnerService = mDeviceInnerService
            ));
        }
        {
            findings.add(ServiceFindingMetadata.create(
                "",
                IDeviceService.class,
                "",
                (o)->(mDeviceService)->((XiaoMiThirdSdkService)o).mDeviceService = mDeviceService
            ));
        }
        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IThirdSdkService.class;
                        // This extra matches the extra in the service's @ServiceProvider
                        // annotation.
                        extra = "xiaomi";
                        serviceGetter = provider::getSingleTon;
                        initialType = InitialType.JUST;
                        serviceFindings = findings;
                        // The manager is read with an empty path and type Object, and the result
                        // is passed to onServiceLoad, which ignores it.
                        onLoadAction = (o, manager)->{
                            ((XiaoMiThirdSdkService)o).onServiceLoad(manager.read("", Object.class));
                        };
                        onStartAction = (o)->{
                            ((XiaoMiThirdSdkService)o).onServiceStart();
                        };
                        onUnloadAction = (o)->{
                            ((XiaoMiThirdSdkService)o).onServiceUnload();
                        };
                    }
                }
        };
    }
}
