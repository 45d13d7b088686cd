/*
 * A function of one argument; the result type R comes first.
 */
package com.dc.angry.base.arch.func;

public interface Func1<R, T> {
    R call(T t);
}
