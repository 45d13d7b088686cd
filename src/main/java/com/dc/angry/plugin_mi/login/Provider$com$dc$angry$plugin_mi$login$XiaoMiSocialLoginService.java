/*
 * Builds the registration metadata that offers XiaoMiSocialLoginService as the ISocialLoginService
 * under extra "xiaomi". The extra is the key the login service provider asks for when it injects
 * its social login field. The one finding injects the login helper from "helper/login". The
 * lifecycle actions are empty.
 */
package com.dc.angry.plugin_mi.login;

import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$plugin_mi$login$XiaoMiSocialLoginService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        InstanceProvider<XiaoMiSocialLoginService> provider = new InstanceProvider<>(XiaoMiSocialLoginService::new);
        List<ServiceFindingMetadata> findings = new ArrayList<>();
        {
            // The curried setter takes the service object and returns a function that stores the
            // helper in its mLoginHelper field.
            findings.add(ServiceFindingMetadata.create(
                "helper/login",
                ILoginHelper.class,
                "",
                (o)->(mLoginHelper)->((XiaoMiSocialLoginService)o).mLoginHelper = mLoginHelper
            ));
        }
        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = ISocialLoginService.class;
                        extra = "xiaomi";
                        serviceGetter = provider::getSingleTon;
                        initialType = InitialType.JUST;
                        serviceFindings = findings;
                        // The actions are empty, so the service needs no load, start or unload
                        // step.
                        onLoadAction = (o, manager)->{
                        };
                        onStartAction = (o)->{
                        };
                        onUnloadAction = (o)->{
                        };
                    }
                }
        };
    }
}
