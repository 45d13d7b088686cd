/*
 * Contributes four providers from the plugin_mi packages, named XiaoMiLoginService,
 * XiaoMiThirdSdkService, XiaoMiPayService and XiaoMiSocialLoginService, and defines no routes.
 * getServiceDefines returns a new empty map, and each getServiceProviders call creates new
 * provider instances.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.plugin_mi.core.Provider$com$dc$angry$plugin_mi$core$XiaoMiThirdSdkService;
import com.dc.angry.plugin_mi.login.Provider$com$dc$angry$plugin_mi$login$XiaoMiLoginService;
import com.dc.angry.plugin_mi.login.Provider$com$dc$angry$plugin_mi$login$XiaoMiSocialLoginService;
import com.dc.angry.plugin_mi.pay.Provider$com$dc$angry$plugin_mi$pay$XiaoMiPayService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_lp_mi implements IGenManager {
    @Override
    public Map<Type, String> getServiceDefines() {
        return new HashMap<>();
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // The login and social-login providers come from the login package, pay from pay, and the
        // third-party SDK service from core. The array order does not group them by package.
        return new IGenProvider[]{new Provider$com$dc$angry$plugin_mi$login$XiaoMiLoginService(), new Provider$com$dc$angry$plugin_mi$core$XiaoMiThirdSdkService(),
                new Provider$com$dc$angry$plugin_mi$pay$XiaoMiPayService(), new Provider$com$dc$angry$plugin_mi$login$XiaoMiSocialLoginService()};
    }

}
