/*
 * A function of two arguments; the result type R comes first.
 */
package com.dc.angry.base.arch.func;

public interface Func2<R, T1, T2> {
    R call(T1 t1, T2 t2);
}
