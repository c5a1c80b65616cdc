/*
 * One-argument callback that returns nothing and may throw any exception; Func is its
 * value-returning form.
 */
package com.lanvavia.sdk.mpacc;

public interface Action<T> {
    void invoke(T t) throws Exception;
}
