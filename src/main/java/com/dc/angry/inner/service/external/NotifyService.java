/*
 * INotifyService implementation with no members, registered under the default key.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.base.apt.ano.ServiceProvider;

@ServiceProvider(INotifyService.class)
public class NotifyService implements INotifyService {
}
