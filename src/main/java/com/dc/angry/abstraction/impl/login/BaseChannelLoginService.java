/*
 * Base of a channel's login service, with four public service fields that nothing in this class
 * sets, so they stay null until assigned from outside.
 */
package com.dc.angry.abstraction.impl.login;

import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IUserService;

/**
 * A channel's login service; the channel's provider sets these fields.
 */
public abstract class BaseChannelLoginService implements ILoginService {
    public IAndroidService mAndroidService;
    public INotifyService mNotifyService;
    public IUserService mUserService;
    public ILoginHelper mLoginHelper;
}
