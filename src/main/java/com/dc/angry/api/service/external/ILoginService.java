/*
 * A login service names its sender and provider and gives its social login.
 */
package com.dc.angry.api.service.external;

public interface ILoginService {
    String getSender();

    String getServiceProvider();

    ISocialLoginService getSocialLoginService();
}
