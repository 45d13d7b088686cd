/*
 * Builds the registration metadata that offers XiaoMiLoginService as the ILoginService under extra
 * "xiaomi". A single InstanceProvider creates the service, and the service getter reads through
 * it. Five findings name the dependencies to inject, each with a curried setter that writes one
 * field of the service. Unlike the third-party SDK provider, its load, start and unload actions
 * are all empty.
 */
package com.dc.angry.plugin_mi.login;

import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$plugin_mi$login$XiaoMiLoginService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        // The service getter reads from this one provider, so it is the only place the login
        // service object comes from.
        InstanceProvider<XiaoMiLoginService> provider = new InstanceProvider<>(XiaoMiLoginService::new);
        List<ServiceFindingMetadata> findings = new ArrayList<>();
        {
            // This is the only finding here with a non-empty extra; "xiaomi" selects the social
            // login service registered under that extra, which XiaoMiLoginService returns from
            // getSocialLoginService.
            findings.add(ServiceFindingMetadata.create(
                "",
                ISocialLoginService.class,
                "xiaomi",
                (o)->(mMiSocialLoginService)->((XiaoMiLoginService)o).mMiSocialLoginService = mMiSocialLoginService
            ));
        }
        {
            // The Android, notify and user service findings use an empty path and an empty extra.
            findings.add(ServiceFindingMetadata.create(
                "",
                IAndroidService.class,
                "",
                (o)->(mAndroidService)->((XiaoMiLoginService)o).mAndroidService = mAndroidService
            ));
        }
        {
            findings.add(ServiceFindingMetadata.create(
                "",
                INotifyService.class,
                "",
                (o)->(mNotifyService)->((XiaoMiLoginService)o).mNotifyService = mNotifyService
            ));
        }
        {
            findings.add(ServiceFindingMetadata.create(
                "",
                IUserService.class,
                "",
                (o)->(mUserService)->((XiaoMiLoginService)o).mUserService = mUserService
            ));
        }
        {
            // The login helper is looked up under the path "helper/login", the same path the
            // social login provider uses.
            findings.add(ServiceFindingMetadata.create(
                "helper/login",
                ILoginHelper.class,
                "",
                (o)->(mLoginHelper)->((XiaoMiLoginService)o).mLoginHelper = mLoginHelper
            ));
        }
        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = ILoginService.class;
                        extra = "xiaomi";
                        serviceGetter = provider::getSingleTon;
                        initialType = InitialType.JUST;
                        serviceFindings = findings;
                        // The lifecycle actions do nothing, so the service gets only field
                        // injection.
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
