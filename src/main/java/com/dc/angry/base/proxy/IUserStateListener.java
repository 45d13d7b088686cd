/*
 * Declares no members, so implementing it requires no methods.
 */
package com.dc.angry.base.proxy;

public interface IUserStateListener {
}
