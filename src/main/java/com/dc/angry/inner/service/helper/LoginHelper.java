/*
 * Empty ILoginHelper implementation, registered under path helper/login by its provider.
 */
package com.dc.angry.inner.service.helper;

import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.base.apt.ano.ServiceProvider;

@ServiceProvider(ILoginHelper.class)
public class LoginHelper implements ILoginHelper {
}
