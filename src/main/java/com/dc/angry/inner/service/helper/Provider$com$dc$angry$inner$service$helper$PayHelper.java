/*
 * Registers IPayHelper at path helper/pay, backed by a PayHelper from an InstanceProvider, and
 * declares one dependency, an IDCRemoteService stored in PayHelper.mRemoteService. The lifecycle
 * hooks are empty, since PayHelper has none.
 */
package com.dc.angry.inner.service.helper;

import com.dc.angry.api.service.helper.IPayHelper;
import com.dc.angry.api.service.internal.IDCRemoteService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$inner$service$helper$PayHelper implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        final InstanceProvider provider = new InstanceProvider<>(PayHelper::new);
        final List findings = new ArrayList<>();
        // The finding names IDCRemoteService with empty path and extra; its curried lambda takes
        // the PayHelper instance and returns a setter that assigns the found service to
        // mRemoteService, a package-private field, so this class must stay in PayHelper's package.
        findings.add(ServiceFindingMetadata.create("", IDCRemoteService.class, "",
                caller -> mRemoteService -> ((PayHelper) caller).mRemoteService = mRemoteService));
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata() {
                {
                    path = "helper/pay";
                    serviceType = IPayHelper.class;
                    extra = "";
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
