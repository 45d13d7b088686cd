package com.dc.angry.cross.converter;

import java.lang.reflect.Type;

/**
 * The generic type of a parameter that a script's argument becomes.
 */
public interface IType {
    Type getOriType();
}
