package com.dc.angry.base.global;

/**
 * When a service is created: JUST creates it as the registry starts.
 */
public enum InitialType {
    JUST
}
