/*
 * Default IAccountService registration that adds no members of its own.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.IAccountService;
import com.dc.angry.base.apt.ano.ServiceProvider;

/**
 * No extra key is given, unlike the compress handlers.
 */
@ServiceProvider(IAccountService.class)
public class AccountService implements IAccountService {
}
