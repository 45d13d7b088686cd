/*
 * Registers XiaoMiPayService as the IPayService implementation under the extra key "xiaomi",
 * handing out one shared instance with no injected dependencies. The lifecycle hooks go to that
 * instance: load reads the "plugin_lp_mi" configuration as XiaoMiPayService.Config and passes it
 * on, while start and unload are forwarded unchanged.
 */
package com.dc.angry.plugin_mi.pay;

import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$plugin_mi$pay$XiaoMiPayService implements IGenProvider {
  @Override
  public ServiceProviderMetadata[] init() {
    final InstanceProvider<XiaoMiPayService> provider = new InstanceProvider<>(XiaoMiPayService::new);
    final List findings = new ArrayList<>();
    return new ServiceProviderMetadata[]{new ServiceProviderMetadata() {
      {
        path = "";
        serviceType = IPayService.class;
        extra = "xiaomi";
        serviceGetter = provider::getSingleTon;
        initialType = InitialType.JUST;
        serviceFindings = findings;
        // The cast holds because serviceGetter in this same entry only yields XiaoMiPayService
        // instances.
        onLoadAction = (s, manager) -> ((XiaoMiPayService) s).onServiceLoad(manager.read("plugin_lp_mi", XiaoMiPayService.Config.class));
        onStartAction = s -> ((XiaoMiPayService) s).onServiceStart();
        onUnloadAction = s -> ((XiaoMiPayService) s).onServiceUnload();
      }
    }};
  }
}
