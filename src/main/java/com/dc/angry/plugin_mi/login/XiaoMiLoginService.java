/*
 * Fills the Xiaomi-specific parts of BaseChannelLoginService: a sender tag, the provider name
 * "xiaomi" and the injected Xiaomi social login service.
 */
package com.dc.angry.plugin_mi.login;

import com.dc.angry.abstraction.impl.login.BaseChannelLoginService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.base.apt.ano.ServiceProvider;

@ServiceProvider(extra = "xiaomi", value = ILoginService.class)
public class XiaoMiLoginService extends BaseChannelLoginService {

    ISocialLoginService mMiSocialLoginService;

    @Override
    public String getSender() {
        return "MI";
    }

    @Override
    public String getServiceProvider() {
        return "xiaomi";
    }

    @Override
    public ISocialLoginService getSocialLoginService() {
        // Returns whatever the provider's setter stored, and null before injection.
        return mMiSocialLoginService;
    }
}
