/*
 * Registers MsaMdidService2 as the IMsaMdidService implementation with no extra key, handing out
 * one shared instance. Two findings inject the Android service and the big-data monitor service
 * into the instance's package-private fields, which getOaid and sendOaidToBigData rely on. Load
 * reads an unnamed configuration as a plain Object that onServiceLoad ignores, and start and
 * unload are forwarded unchanged.
 */
package com.dc.angry.plugin_midid_oaid2;

import com.dc.angry.api.service.external.IBigDataMonitorService;
import com.dc.angry.api.service.external.IMsaMdidService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$plugin_midid_oaid2$MsaMdidService2 implements IGenProvider {
  @Override
  public ServiceProviderMetadata[] init() {
    final InstanceProvider<MsaMdidService2> ip = new InstanceProvider<>(MsaMdidService2::new);
    final List findings = new ArrayList<>();
    // Each finding is a curried setter: given the instance, it returns a consumer that stores the
    // located service in the matching field.
    findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "", v -> androidService -> ((MsaMdidService2) v).androidService = androidService));
    findings.add(ServiceFindingMetadata.create("", IBigDataMonitorService.class, "", v -> bigDataMonitorService -> ((MsaMdidService2) v).mBigDataMonitorService = bigDataMonitorService));
    return new ServiceProviderMetadata[]{new ServiceProviderMetadata() {
      {
        path = "";
        serviceType = IMsaMdidService.class;
        extra = "";
        serviceGetter = ip::getSingleTon;
        initialType = InitialType.JUST;
        serviceFindings = findings;
        onLoadAction = (s, manager) -> ((MsaMdidService2) s).onServiceLoad(manager.read("", Object.class));
        onStartAction = s -> ((MsaMdidService2) s).onServiceStart();
        onUnloadAction = s -> ((MsaMdidService2) s).onServiceUnload();
      }
    }};
  }
}
